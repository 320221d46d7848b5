/*
 * Queued step of order 0 that forwards an onInflate call, with its activity and both bundles, to
 * the delegate's state once that state exists.
 */
package lifecycle;

import android.app.Activity;
import android.os.Bundle;

final class ActivityAction implements PendingAction {
    final Activity activity;
    final LifecycleDelegate outer;
    final Bundle bundle;
    final Bundle savedBundle;

    ActivityAction(LifecycleDelegate delegate, Activity activity, Bundle bundle, Bundle savedBundle) {
        this.outer = delegate;
        this.activity = activity;
        this.bundle = bundle;
        this.savedBundle = savedBundle;
    }



    public final int getOrder() {
        return 0;
    }

    public final void run(LifecycleState lifecycleState) {
        // Reads the state through the delegate; runOrQueue and ReadyCallback both pass that same
        // object as the argument.
        LifecycleDelegate.stateOf(this.outer).onInflate(this.activity, this.bundle, this.savedBundle);
    }
}
