/*
 * The result arrives as a plain Object, so each receiver casts it.
 */
package callbacks;

/**
 * Receives the result of a picker or a background lookup.
 */
public interface DateCallback {
    void onResult(Object result);
}
