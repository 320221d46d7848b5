/*
 * Queued step of order 1 that replays onCreate by handing its bundle to the state's restoreState.
 */
package lifecycle;

import android.os.Bundle;

final class CreateAction implements PendingAction {
    final Bundle bundle;
    final LifecycleDelegate outer;

    CreateAction(LifecycleDelegate delegate, Bundle bundle) {
        this.outer = delegate;
        this.bundle = bundle;
    }



    public final int getOrder() {
        return 1;
    }

    public final void run(LifecycleState lifecycleState) {
        LifecycleDelegate.stateOf(this.outer).restoreState(this.bundle);
    }
}
