/*
 * Receives the state from the delegate's subclass, stores it, runs every queued action in queue
 * order, then empties the queue and forgets the saved bundles.
 */
package lifecycle;

import java.util.Iterator;

final class ReadyCallback implements StateCallback {
    final LifecycleDelegate outer;

    ReadyCallback(LifecycleDelegate delegate) {
        this.outer = delegate;
    }

    @Override // lifecycle.StateCallback
    public final void onReady(LifecycleState lifecycleState) {
        // Set before the replay because each action reads the state through the delegate.
        LifecycleDelegate.setState(this.outer, lifecycleState);
        Iterator it = LifecycleDelegate.pendingActionsOf(this.outer).iterator();
        while(it.hasNext()) {
            ((PendingAction)it.next()).run(LifecycleDelegate.stateOf(this.outer));
        }
        LifecycleDelegate.pendingActionsOf(this.outer).clear();
        LifecycleDelegate.clearSavedState(this.outer, null);
    }
}
