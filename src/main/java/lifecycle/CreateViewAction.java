/*
 * Queued step of order 2 that builds the state's view and puts it into the FrameLayout that
 * onCreateView has already returned to the caller.
 */
package lifecycle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

final class CreateViewAction implements PendingAction {
    final Bundle bundle;
    final FrameLayout layout;
    final LayoutInflater inflater;
    final LifecycleDelegate outer;
    final ViewGroup group;

    CreateViewAction(LifecycleDelegate delegate, FrameLayout frameLayout, LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.outer = delegate;
        this.layout = frameLayout;
        this.inflater = layoutInflater;
        this.group = viewGroup;
        this.bundle = bundle;
    }



    public final int getOrder() {
        return 2;
    }

    public final void run(LifecycleState lifecycleState) {
        // Clears the container first, which removes the error layout that was added while the
        // state was still missing.
        this.layout.removeAllViews();
        this.layout.addView(LifecycleDelegate.stateOf(this.outer).createView(this.inflater, this.group, this.bundle));
    }
}
