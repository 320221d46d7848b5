/*
 * Sets up a StickyLayoutManager that always has top snapping turned on, so a requested row scrolls
 * to the top of the list.
 */
package com.daldatec.transporte.StickyHeaders;

import android.content.Context;

import items.Selectable;

/**
 * StickyLayoutManager that always scrolls a requested row to the top of the list.
 */
public class TopSnappedStickyLayoutManager extends StickyLayoutManager {

    public TopSnappedStickyLayoutManager(Context context, Selectable headerHandler) {
        super(context, headerHandler);
        setTopSnapEnabled(true);
    }
}
