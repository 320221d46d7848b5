/*
 * Builds a new Retrofit on every call: an OkHttp client with the configured read, connect and
 * write timeout, one application interceptor chosen by client type, a network interceptor from
 * NetworkInterceptors, and a Gson converter for yyyy-MM-dd HH:mm:ss dates.
 */
package api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import config.AppPaths;

import java.util.concurrent.TimeUnit;

import network.NetworkInterceptors;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class RetrofitFactory {
    static Retrofit createRetrofit(Context context, HttpMethod httpMethod, String baseUrl, ClientType clientType) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(AppPaths.timeoutSeconds, TimeUnit.SECONDS);
        builder.connectTimeout(AppPaths.timeoutSeconds, TimeUnit.SECONDS);
        builder.writeTimeout(AppPaths.timeoutSeconds, TimeUnit.SECONDS);
        // Only NORMAL, USUARIO, LOGIN and GUEST get an interceptor; the other types reach default
        // and get none.
        switch (clientType) {
            case USUARIO:
                builder.addInterceptor(new UserInterceptor());
                break;
            case LOGIN:
                builder.addInterceptor(new LoginInterceptor(context));
                break;
            case GUEST:
                builder.addInterceptor(new GuestInterceptor(context));
                break;
            case NORMAL:
                builder.addInterceptor(new NormalInterceptor(context));
                break;
            default:
                break;
        }
        // Added through networkInterceptors(), so it runs after the application interceptor above,
        // on the request as sent over the network.
        builder.networkInterceptors().add(NetworkInterceptors.create());
        OkHttpClient client = builder.build();

        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();

        return retrofit;
    }
    enum HttpMethod {GET, POST}

    enum ClientType {
        NORMAL, USUARIO, LOGIN, GUEST,


        REGISTRO,
        SUGERENCIA,
        PLACE_DETAILS,
        DIRECTIONS
    }
}
