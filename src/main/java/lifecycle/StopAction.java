/*
 * Queued step of order 4 that calls onStart on the delegate's state when it is replayed.
 */
package lifecycle;

final class StopAction implements PendingAction {
    final LifecycleDelegate outer;

    StopAction(LifecycleDelegate delegate) {
        this.outer = delegate;
    }



    public final int getOrder() {
        return 4;
    }

    public final void run(LifecycleState lifecycleState) {
        LifecycleDelegate.stateOf(this.outer).onStart();
    }
}
