package app.util3;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;

/**
 * Factory for coroutine scopes.
 */
public abstract class ScopeFactory {

    /**
     * Creates a new scope from a fresh job on the IO dispatcher; callers switch to the main thread
     * themselves before touching views.
     */
    public static final CoroutineScope createIoScope() {

        // A fresh job gives this scope its own lifecycle, so cancelling it leaves other scopes
        // untouched.
        return CoroutineScopeKt.CoroutineScope(JobKt.Job(null).plus(Dispatchers.getIO()));
    }

    /**
     * Returns a scope built by the coroutines library's own factory.
     */
    public static final CoroutineScope mainScope() {
        return CoroutineScopeKt.MainScope();
    }
}
