/*
 * Holds one Moshi instance with a BigDecimal adapter and plugs it into a Retrofit that
 * RetrofitProvider builds on each call.
 */
package network

import com.daldatec.transporte.app.core.communication.moshi.adapter.BigDecimalAdapter
import com.squareup.moshi.Moshi
import config.AppPaths
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Retrofit on the API root reading JSON with Moshi (the generated *JsonAdapter classes).
 */
object RetrofitClient {

    private val moshi: Moshi = Moshi.Builder().add(BigDecimalAdapter).build()

    /**
     * JvmOverloads gives Java a no-argument retrofit() that uses the configured timeoutSeconds.
     */
    @JvmStatic
    @JvmOverloads
    fun retrofit(timeout: Long = AppPaths.timeoutSeconds.toLong()): Retrofit =
        RetrofitProvider.createRetrofit(MoshiConverterFactory.create(moshi), timeout)
}
