/*
 * Builds a new OkHttp client and Retrofit on every call and caches nothing, so a language change
 * shows up in the next one built.
 */
package network

import com.daldatec.transporte.app.Fgv
import com.daldatec.transporte.app.core.localization.Lang
import config.AppPaths
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

/**
 * Builds a Retrofit on the API root in the current app language, with the given converter and
 * the same read, connect and write timeout in seconds.
 */
object RetrofitProvider {

    @JvmStatic
    fun createRetrofit(converterFactory: Converter.Factory, timeout: Long): Retrofit {
        val client = OkHttpClient.Builder()
            .readTimeout(timeout, TimeUnit.SECONDS)
            .connectTimeout(timeout, TimeUnit.SECONDS)
            .writeTimeout(timeout, TimeUnit.SECONDS)
            .addNetworkInterceptor(NetworkInterceptors.create())
            .build()
        return Retrofit.Builder()
            .baseUrl(AppPaths.apiUrl.replace("{idioma}", Lang.getLanguage(Fgv.getAppContext())))
            .addConverterFactory(converterFactory)
            .client(client)
            .build()
    }
}
