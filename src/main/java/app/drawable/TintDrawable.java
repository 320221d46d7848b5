/*
 * Rebuilds a tinted drawable from a shared TintConstantState; each instance wraps its own drawable
 * made from the state's drawableState with the given resources.
 */
package app.drawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.graphics.drawable.DrawableWrapper;

/**
 * A drawable made from a TintConstantState: it wraps a new drawable from the shared wrapped state
 * and applies the state's tint list and mode.
 */
final class TintDrawable extends DrawableWrapper {
    private final TintConstantState state;

    TintDrawable(TintConstantState state, Resources res) {
        // Without a drawable state the wrapper starts with no inner drawable.
        super(state.hasDrawableState() ? state.drawableState.newDrawable(res) : null);
        this.state = state;
        if (state.tintList != null) {
            setTintList(state.tintList);
        }
        // The tint mode is always applied, while a null tint list is skipped.
        setTintMode(state.tintMode);
    }

    @Override
    public Drawable.ConstantState getConstantState() {
        // Returning the shared state lets callers make more copies with the same tint.
        return state;
    }
}
