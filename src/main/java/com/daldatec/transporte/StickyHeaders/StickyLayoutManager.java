/*
 * LinearLayoutManager fixed to vertical, non-reversed layout, holding a few boolean settings.
 */
package com.daldatec.transporte.StickyHeaders;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import items.Selectable;

/**
 * Vertical list layout for adapters whose rows include section headers (see {@link Selectable}).
 * The headers are laid out as ordinary rows, in line with their section; headersEnabled and
 * elevateHeaders are kept as settings of the list. With top snapping on, scrollToPosition puts
 * the row at the top of the list instead of just bringing it into view.
 */
public class StickyLayoutManager extends LinearLayoutManager {

    private final Selectable headerHandler;
    private boolean headersEnabled = true;
    private boolean elevateHeaders;
    private boolean topSnapEnabled;

    /**
     * Orientation and direction are fixed here and can't be changed through this constructor.
     */
    public StickyLayoutManager(Context context, Selectable headerHandler) {
        super(context, VERTICAL, false);
        this.headerHandler = headerHandler;
    }

    public void setHeadersEnabled(boolean enabled) {
        headersEnabled = enabled;
    }

    public void elevateHeaders(boolean elevate) {
        elevateHeaders = elevate;
    }

    /**
     * Only read by scrollToPosition, so changing it affects the next call and never moves the list
     * by itself.
     */
    public void setTopSnapEnabled(boolean enabled) {
        topSnapEnabled = enabled;
    }

    @Override
    public void scrollToPosition(int position) {
        // Checked on every call, so the flag can be toggled between scrolls.
        if (topSnapEnabled) {
            // An offset of 0 aligns the row's top with the list's top edge, even when the row is
            // already visible.
            scrollToPositionWithOffset(position, 0);
        } else {
            // Default behaviour scrolls only as far as needed to show the row, so a visible row
            // stays where it is.
            super.scrollToPosition(position);
        }
    }
}
