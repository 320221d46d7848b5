/*
 * OkHttp interceptor for the user client; it has no state and returns whatever the rest of the
 * chain produces.
 */
package api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Interceptor of the USUARIO API client. The user's token travels in the form fields and paths,
 * so it hands each request on unchanged.
 */
class UserInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Exceptions from proceed propagate to the caller.
        return chain.proceed(chain.request());
    }
}
