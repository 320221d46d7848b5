/*
 * Empty static hooks with a private constructor: init and clear have no effect and need no
 * particular order.
 */
package state;

/**
 * Process-wide session state, set up at start (Fgv.onCreate) and reset at logout
 * (Fgv.clearSession). The app keeps no such state in memory besides what Fgv holds, so both
 * steps have nothing to do.
 */
public final class AppState {

    private AppState() {
    }

    public static void init() {
    }

    public static void clear() {
    }
}
