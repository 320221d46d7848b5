/*
 * Funnels Retrofit's two callbacks into one listener call: transport errors and non-2xx codes
 * report FAIL, 2xx reports OK, and any error body is passed as text.
 */
package api;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ApiCallback<T> implements Callback<T>, LaravelResponseListener<T> {
    private LaravelResponseListener laravelResponse = this;

    @Override
    public void onFailure(Call call, Throwable error) {
        // No response exists on this path, so response and body text are null and only the
        // Throwable is passed.
        laravelResponse.onResponse(ResponseStatus.FAIL, call, null, error, null);
    }

    @Override
    public void onResponse(Call call, Response response) {
        String errorBody = null;
        if (response.errorBody() != null) {
            try {
                errorBody = new String(response.errorBody().string());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // For example, 204 reports OK, while 304 or 404 report FAIL but still pass the response.
        if (response.code() >= 200 && response.code() < 300) {
            laravelResponse.onResponse(ResponseStatus.OK, call, response, null, errorBody);

        } else {
            laravelResponse.onResponse(ResponseStatus.FAIL, call, response, null, errorBody);
        }
    }
}
