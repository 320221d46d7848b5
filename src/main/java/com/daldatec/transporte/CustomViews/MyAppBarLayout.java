/*
 * Turns the raw vertical offsets that AppBarLayout reports into a coarse ScrollState and passes it
 * to one optional listener. The constructor registers the layout as its own offset listener, so
 * state tracking starts as soon as the view is built. Setting a listener later only changes who is
 * told.
 */
package com.daldatec.transporte.CustomViews;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

public class MyAppBarLayout extends AppBarLayout implements AppBarLayout.OnOffsetChangedListener
{
    public enum ScrollState
    {
        EXPANDED,
        COLLAPSED,
        IDLE_EXPANDING,
        IDLE_COLLAPSING,
    }

    private ScrollState state = ScrollState.EXPANDED;

    public MyAppBarLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initOffsetListener();
    }

    private void initOffsetListener()
    {
        addOnOffsetChangedListener(this);
    }

    public interface OnStateChangedListener
    {
        void onStateChanged(AppBarLayout appBarLayout, int offset, ScrollState scrollState);
    }

    private OnStateChangedListener stateListener;

    public void setOnAppBarLayoutStateChangedListener(OnStateChangedListener listener)
    {
        this.stateListener = listener;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset)
    {
        // An offset of 0 means fully open. EXPANDED and COLLAPSED are reported only on entering
        // them, so repeated offsets at either end produce a single callback.
        if (verticalOffset == 0)
        {
            if (!state.equals(ScrollState.EXPANDED))
            {
                state = ScrollState.EXPANDED;

                if (stateListener != null)
                    stateListener.onStateChanged(appBarLayout, verticalOffset, state);
            }
        }
        else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange())
        {
            if (!state.equals(ScrollState.COLLAPSED))
            {
                state = ScrollState.COLLAPSED;

                if (stateListener != null)
                    stateListener.onStateChanged(appBarLayout, verticalOffset, state);
            }
        }
        else
        {
            // Every offset between the two ends sets IDLE_EXPANDING and notifies on each call,
            // without the repeat check used at the ends.
            state = ScrollState.IDLE_EXPANDING;

            if (stateListener != null)
                stateListener.onStateChanged(appBarLayout, verticalOffset, state);
        }
    }
}
