package app.util3;

import D5.K_2;
import D5.L_2;
import D5.N0_2;
import D5.Z_2;

/**
 * Factory for coroutine scopes.
 */
public abstract class ScopeFactory {

    /**
     * Creates a new scope from a fresh job combined with a dispatcher.
     */
    public static final K_2 createMainScope() {

        // A fresh job gives this scope its own lifecycle, so cancelling it leaves other scopes
        // untouched.
        return L_2.a(N0_2.b(null, 1, null).P(Z_2.b()));
    }

    /**
     * Returns a scope built by the coroutines library's own factory.
     */
    public static final K_2 mainScope() {
        return L_2.b();
    }
}
