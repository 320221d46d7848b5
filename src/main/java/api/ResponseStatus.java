/*
 * A two-valued result, OK or FAIL, for an operation's outcome.
 */
package api;

public enum ResponseStatus {
    OK, FAIL
}
