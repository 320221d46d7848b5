package app.functions;

import f4.Continuation;

public final class ExceptionThrower implements N.CorruptionHandler {

    @Override
    public Object handleCorruption(N.CorruptionException error, Continuation continuation) {
        try {
            throw error;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and never checked. The RuntimeException return type only lets
        // callers write throw.
        throw (T) thrown;
    }
}
