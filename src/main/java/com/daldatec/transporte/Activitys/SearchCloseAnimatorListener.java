/*
 * Holds the saved state listener until the fade ends, then gives it back to the activity's app
 * bar. Because it is restored only at the end, the bar does not fade the titles while the
 * animation is still running.
 */
package com.daldatec.transporte.Activitys;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.daldatec.transporte.CustomViews.MyAppBarLayout;

/**
 * End of the station detail's search-close fade: the app bar fades the titles again through the
 * state listener the search had set aside.
 */
class SearchCloseAnimatorListener extends AnimatorListenerAdapter {

    private final EstacionFichaActivity activity;
    private final MyAppBarLayout.OnStateChangedListener stateListener;

    SearchCloseAnimatorListener(EstacionFichaActivity activity, MyAppBarLayout.OnStateChangedListener stateListener) {
        this.activity = activity;
        this.stateListener = stateListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // If the stored listener is null, the app bar is left with no state listener.
        activity.appBarLayout.setOnAppBarLayoutStateChangedListener(stateListener);
    }
}
