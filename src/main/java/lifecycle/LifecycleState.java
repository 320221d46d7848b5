/*
 * Receiver that LifecycleDelegate forwards lifecycle calls to once it has one. createView's result
 * is placed inside the delegate's FrameLayout, and saveState and restoreState exchange instance
 * state through a Bundle.
 */
package lifecycle;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface LifecycleState {
    View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle);

    void onDestroy();

    void onDetach();

    void onInflate(Activity activity, Bundle bundle, Bundle bundle2);

    void onLowMemory();

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    void restoreState(Bundle bundle);

    void saveState(Bundle bundle);



}
