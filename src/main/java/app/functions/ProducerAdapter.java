/*
 * DataStore corruption handler that recovers: it passes the CorruptionException to the supplied
 * function and returns that function's result as the replacement data, without using the
 * continuation.
 */
package app.functions;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.core.CorruptionHandler;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class ProducerAdapter implements CorruptionHandler {

    private final Function1<CorruptionException, Object> produceNewData;

    public ProducerAdapter(Function1<CorruptionException, Object> produceNewData) {
        // A null function fails here at construction, not later when corruption is handled.
        Intrinsics.checkNotNullParameter(produceNewData, "produceNewData");
        this.produceNewData = produceNewData;
    }

    @Override
    public Object handleCorruption(CorruptionException error, Continuation continuation) {
        return this.produceNewData.invoke(error);
    }
}
