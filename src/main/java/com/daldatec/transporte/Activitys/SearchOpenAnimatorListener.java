/*
 * Pairs with SearchCloseAnimatorListener. When the opening fade ends, it clears the app bar's
 * state listener, which the close listener later restores.
 */
package com.daldatec.transporte.Activitys;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * End of the station detail's search-open fade: the titles stay hidden and the app bar stops
 * fading them while the search field is shown.
 */
class SearchOpenAnimatorListener extends AnimatorListenerAdapter {

    private final EstacionFichaActivity activity;

    SearchOpenAnimatorListener(EstacionFichaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.appBarLayout.setOnAppBarLayoutStateChangedListener(null);
        // GONE rather than INVISIBLE, so the title also gives up its layout space.
        activity.titleFirst.setVisibility(View.GONE);
    }
}
