/*
 * OkHttp interceptor for the normal client that passes the chain's request to proceed and returns
 * the response as received.
 */
package api;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Interceptor of the NORMAL API client. The API takes its requests as they are, so it hands each
 * one on unchanged.
 */
class NormalInterceptor implements Interceptor {
    private final Context context;

    NormalInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // An IOException from a later interceptor or from the network reaches the caller
        // unchanged.
        return chain.proceed(chain.request());
    }
}
