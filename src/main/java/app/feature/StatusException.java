/*
 * Checked exception that carries a numeric error code in a public field.
 */
package app.feature;

public final class StatusException extends Exception {
    public final int errorCode;

    public StatusException(int errorCode) {
        this.errorCode = errorCode;
    }
}
