package api;

import android.content.Context;

import com.daldatec.transporte.Comunication.ApiMethods$RaizApi$Normal$Get;
import com.daldatec.transporte.Comunication.ApiMethods$RaizApi$Normal$Post;
import com.daldatec.transporte.app.core.localization.Lang;

import config.AppPaths;

import network.RetrofitClient;

import retrofit2.Retrofit;

public abstract class ApiClient {
    /**
     * Each call builds a fresh client using the NORMAL interceptor.
     */
    public static ApiMethods$RaizApi$Normal$Get createNormalGetApi(Context context) {
        // Replaces the {idioma} placeholder with the current language. Without a placeholder the
        // URL is used unchanged.
        String baseUrl = AppPaths.apiUrl.replace("{idioma}", Lang.getLanguage(context));
        Retrofit retrofit = RetrofitFactory.createRetrofit(context, RetrofitFactory.HttpMethod.GET, baseUrl, RetrofitFactory.ClientType.NORMAL);
        return retrofit.create(ApiMethods$RaizApi$Normal$Get.class);
    }

    public static ApiMethods$RaizApi$Normal$Post createNormalPostApi(Context context) {
        String baseUrl = AppPaths.apiUrl.replace("{idioma}", Lang.getLanguage(context));
        Retrofit retrofit = RetrofitFactory.createRetrofit(context, RetrofitFactory.HttpMethod.POST, baseUrl, RetrofitFactory.ClientType.NORMAL);
        return retrofit.create(ApiMethods$RaizApi$Normal$Post.class);
    }

    /**
     * Retrofit on the API root in the app language, reading JSON with Moshi.
     */
    public static Retrofit retrofit() {
        return RetrofitClient.retrofit(AppPaths.timeoutSeconds);
    }
}
