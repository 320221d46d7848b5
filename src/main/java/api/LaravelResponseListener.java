/*
 * A single callback through which ApiCallback reports each outcome, combining status, call,
 * response, any throwable and error body text.
 */
package api;

import retrofit2.Call;
import retrofit2.Response;

public interface LaravelResponseListener<T> {

    /**
     * On response.
     *
     * @param status   response status: ok/fail
     * @param call     call data
     * @param response http response
     * @param error    error data
     * @param jsonData error body text, if any
     */
    void onResponse(ResponseStatus status, Call<T> call, Response<T> response, Throwable error, String jsonData);

}
