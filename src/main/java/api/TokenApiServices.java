/*
 * Creates the token service on AppPaths.tokenUrl rather than the language-specific API root, using
 * the LOGIN client type and its interceptor.
 */
package api;

import android.content.Context;

import com.daldatec.transporte.Comunication.RaizTokenUsuarioPost;

import config.AppPaths;

import retrofit2.Retrofit;

public abstract class TokenApiServices {
    public static RaizTokenUsuarioPost createTokenPostApi(Context context) {
        Retrofit retrofit = RetrofitFactory.createRetrofit(context, RetrofitFactory.HttpMethod.POST, AppPaths.tokenUrl, RetrofitFactory.ClientType.LOGIN);
        return retrofit.create(RaizTokenUsuarioPost.class);
    }
}
