/*
 * Factory of a pass-through interceptor: each call proceeds with its own request, and the response
 * is returned untouched.
 */
package network;

import okhttp3.Interceptor;

/**
 * Network interceptor of the API clients. It hands each request on unchanged.
 */
public final class NetworkInterceptors {
    private NetworkInterceptors() {
    }

    public static Interceptor create() {
        return chain -> chain.proceed(chain.request());
    }
}
