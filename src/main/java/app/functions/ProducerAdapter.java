package app.functions;

import f4.Continuation;

import m4.Function1;

import n4.Intrinsics;

/**
 * Passes each corruption error to produceNewData and returns whatever it yields.
 */
public final class ProducerAdapter implements N.CorruptionHandler {

    private final Function1<N.CorruptionException, Object> produceNewData;

    public ProducerAdapter(Function1<N.CorruptionException, Object> produceNewData) {
        Intrinsics.f(produceNewData, "produceNewData");
        this.produceNewData = produceNewData;
    }

    @Override
    public Object handleCorruption(N.CorruptionException error, Continuation continuation) {
        // The continuation is ignored; the function runs directly on the calling thread.
        return this.produceNewData.invoke(error);
    }
}
