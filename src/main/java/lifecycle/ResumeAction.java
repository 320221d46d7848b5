/*
 * Queued step of order 5 that calls onResume on the delegate's state when it is replayed.
 */
package lifecycle;

final class ResumeAction implements PendingAction {
    final LifecycleDelegate outer;

    ResumeAction(LifecycleDelegate delegate) {
        this.outer = delegate;
    }



    public final int getOrder() {
        return 5;
    }

    public final void run(LifecycleState lifecycleState) {
        LifecycleDelegate.stateOf(this.outer).onResume();
    }
}
