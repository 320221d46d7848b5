package api;

import android.content.Context;

import com.daldatec.transporte.Comunication.ApiMethods$RaizApi$Usuario$Get;
import com.daldatec.transporte.Comunication.ApiMethods$RaizApi$Usuario$Post;
import com.daldatec.transporte.app.core.localization.Lang;

import config.AppPaths;

import retrofit2.Retrofit;

public abstract class ApiClient2 {
    /**
     * Uses the USUARIO client type, whose interceptor, unlike the others, is built without the
     * context.
     */
    public static ApiMethods$RaizApi$Usuario$Get createUserGetApi(Context context) {
        // The language goes into the {idioma} placeholder, as in ApiClient.
        String baseUrl = AppPaths.apiUrl.replace("{idioma}", Lang.getLanguage(context));
        Retrofit retrofit = RetrofitFactory.createRetrofit(context, RetrofitFactory.HttpMethod.GET, baseUrl, RetrofitFactory.ClientType.USUARIO);
        return retrofit.create(ApiMethods$RaizApi$Usuario$Get.class);
    }

    public static ApiMethods$RaizApi$Usuario$Post createUserPostApi(Context context) {
        String baseUrl = AppPaths.apiUrl.replace("{idioma}", Lang.getLanguage(context));
        Retrofit retrofit = RetrofitFactory.createRetrofit(context, RetrofitFactory.HttpMethod.POST, baseUrl, RetrofitFactory.ClientType.USUARIO);
        return retrofit.create(ApiMethods$RaizApi$Usuario$Post.class);
    }
}
