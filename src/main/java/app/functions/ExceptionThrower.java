/*
 * DataStore corruption handler that gives up: it rethrows the CorruptionException unchanged, so
 * the read fails instead of the data being replaced.
 */
package app.functions;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.core.CorruptionHandler;

import kotlin.coroutines.Continuation;

public final class ExceptionThrower implements CorruptionHandler {

    @Override
    public Object handleCorruption(CorruptionException error, Continuation continuation) {
        try {
            throw error;
        } catch (Throwable throwable) {
            // sneakyThrow always throws; the throw keyword only marks the statement as ending the
            // method.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
