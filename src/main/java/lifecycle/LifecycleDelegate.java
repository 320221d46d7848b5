/*
 * Defers lifecycle calls until a LifecycleState is available. Each forwarding method either calls
 * the state directly or, when there is none, queues a PendingAction, merges the incoming bundle
 * into savedState and asks the subclass for a state through onStateReady. ReadyCallback later
 * stores the state, replays the queue in order and clears it. Pause, resume, stop and detach are
 * never queued; without a state they only trim queued actions from the end. Until a state exists,
 * onCreateView returns a container that shows a Google Play services error layout.
 */
package lifecycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.GoogleApiAvailability;

import com.google.android.gms.common.internal.zac;

import java.util.LinkedList;

public abstract class LifecycleDelegate {
    private LifecycleState state;
    private final StateCallback callback = new ReadyCallback(this);
    /**
     * Created on the first queued action; it stays null if a state is present before any call.
     */
    private LinkedList pendingActions = null;
    /**
     * Bundles received before the state exists. The first one is cloned and later ones are merged
     * into it, so a later value wins for the same key.
     */
    private Bundle savedState = null;

    static LifecycleState stateOf(LifecycleDelegate delegate) {
        return delegate.state;
    }

    static LinkedList pendingActionsOf(LifecycleDelegate delegate) {
        return delegate.pendingActions;
    }

    static void setState(LifecycleDelegate delegate, LifecycleState lifecycleState) {
        delegate.state = lifecycleState;
    }

    static void clearSavedState(LifecycleDelegate delegate, Bundle bundle) {
        delegate.savedState = null;
    }

    // Drops queued actions whose order is at or beyond the given step.
    private final void dropPendingActions(int i) {
        // Only the tail is examined. With [ActivityAction 0, CreateAction 1, CreateViewAction 2],
        // a limit of 2 drops just the last action and a limit of 1 leaves only order 0. Removal
        // stops at the first action from the end whose order is below the limit.
        while (!this.pendingActions.isEmpty() && ((PendingAction) this.pendingActions.getLast()).getOrder() >= i) {
            this.pendingActions.removeLast();
        }
    }

    private final void runOrQueue(Bundle bundle, PendingAction pendingAction) {
        LifecycleState lifecycleState = this.state;
        if (lifecycleState != null) {
            // When a state is present the action runs at once and its bundle is not kept.
            pendingAction.run(lifecycleState);
            return;
        }
        if (this.pendingActions == null) {
            this.pendingActions = new LinkedList();
        }
        this.pendingActions.add(pendingAction);
        if (bundle != null) {
            Bundle bundle2 = this.savedState;
            if (bundle2 == null) {
                this.savedState = (Bundle) bundle.clone();
            } else {
                bundle2.putAll(bundle);
            }
        }
        // Called for every queued action, so the subclass may be asked for a state more than once
        // before it delivers one.
        onStateReady(this.callback);
    }

    public LifecycleState getCurrentState() {
        return this.state;
    }

    protected abstract void onStateReady(StateCallback stateCallback);

    public void onCreate(Bundle bundle) {
        runOrQueue(bundle, new CreateAction(this, bundle));
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        FrameLayout frameLayout = new FrameLayout(layoutInflater.getContext());
        runOrQueue(bundle, new CreateViewAction(this, frameLayout, layoutInflater, viewGroup, bundle));
        // Checked after runOrQueue because onStateReady may deliver the state synchronously; in
        // that case the view was already added and no error layout is needed.
        if (this.state == null) {
            addErrorLayout(frameLayout);
        }
        return frameLayout;
    }

    public void onDestroy() {
        runOrQueue(null, new ResumeAction(this));
    }

    public void onDestroyView() {
        runOrQueue(null, new StopAction(this));
    }

    public void onInflate(Activity activity, Bundle bundle, Bundle bundle2) {
        runOrQueue(bundle2, new ActivityAction(this, activity, bundle, bundle2));
    }

    public void onSaveInstanceState(Bundle bundle) {
        LifecycleState lifecycleState = this.state;
        if (lifecycleState != null) {
            lifecycleState.saveState(bundle);
            return;
        }
        // Without a state, any bundles that were queued are copied into the outgoing bundle so
        // they survive another save.
        Bundle bundle2 = this.savedState;
        if (bundle2 != null) {
            bundle.putAll(bundle2);
        }
    }

    public void onDetach() {
        LifecycleState lifecycleState = this.state;
        if (lifecycleState != null) {
            lifecycleState.onDetach();
        } else {
            dropPendingActions(4);
        }
    }

    public void onPause() {
        LifecycleState lifecycleState = this.state;
        if (lifecycleState != null) {
            lifecycleState.onPause();
        } else {
            dropPendingActions(2);
        }
    }

    public void onStop() {
        LifecycleState lifecycleState = this.state;
        if (lifecycleState != null) {
            lifecycleState.onStop();
        } else {
            dropPendingActions(5);
        }
    }

    public void trimMemory() {
        LifecycleState lifecycleState = this.state;
        if (lifecycleState != null) {
            lifecycleState.onLowMemory();
        }
    }

    public void onResume() {
        LifecycleState lifecycleState = this.state;
        if (lifecycleState != null) {
            lifecycleState.onResume();
        } else {
            dropPendingActions(1);
        }
    }

    /**
     * Builds a vertical layout with a message for the device's Play services availability code.
     * Only when GoogleApiAvailability offers a resolution intent for that code does it add a
     * button with id android.R.id.button1, whose clicks go to a ResolutionClickListener.
     */
    public static void showErrorLayout(FrameLayout frameLayout)
    {
        GoogleApiAvailability playServices = GoogleApiAvailability.getInstance();
        Context context            = frameLayout.getContext();
        int errorCode              = playServices.isGooglePlayServicesAvailable(context);
        String errorMessage        = zac.zac(context, errorCode);
        String action              = zac.zab(context, errorCode);
        LinearLayout main = new LinearLayout(frameLayout.getContext());
        main.setOrientation(LinearLayout.VERTICAL);
        main.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        frameLayout.addView(main);

        TextView message = new TextView(frameLayout.getContext());
        message.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        message.setText(errorMessage);
        main.addView(message);

        Intent resolutionIntent = playServices.getErrorResolutionIntent(context, errorCode, null);
        if(resolutionIntent != null)
        {

            Button button = new Button(context);
            button.setId(android.R.id.button1);
            button.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            button.setText(action);
            main.addView(button);

            button.setOnClickListener(new ResolutionClickListener(context, resolutionIntent));
        }
    }

    /**
     * Hook that lets subclasses replace the placeholder shown while no state exists.
     */
    protected void addErrorLayout(FrameLayout frameLayout) {
        showErrorLayout(frameLayout);
    }
}
