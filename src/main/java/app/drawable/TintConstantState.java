/*
 * Holds the shareable state of a tinted drawable: the wrapped drawable's constant state, a tint
 * list, a tint mode that starts as SRC_IN, and this state's own changing-configuration flags. The
 * copy constructor takes all four fields from another state, and both newDrawable overloads build
 * a TintDrawable from this state.
 */
package app.drawable;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

final class TintConstantState extends Drawable.ConstantState {

    Drawable.ConstantState drawableState;
    ColorStateList tintList = null;
    PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    int changingConfigurations;

    /**
     * A null argument keeps the defaults: no wrapped state, no tint list, SRC_IN mode and zero
     * flags.
     */
    TintConstantState(TintConstantState state) {

        if (state != null) {
            this.changingConfigurations = state.changingConfigurations;
            this.drawableState = state.drawableState;
            this.tintList = state.tintList;
            this.tintMode = state.tintMode;
        }
    }

    boolean hasDrawableState() {
        return drawableState != null;
    }

    @Override
    public int getChangingConfigurations() {
        // ORs this state's flags with the wrapped state's, so a change that matters to either is
        // reported; with no wrapped state only this state's own flags count.
        return this.changingConfigurations | (this.drawableState == null
                ? 0
                : this.drawableState.getChangingConfigurations());
    }

    @Override
    public Drawable newDrawable() {
        return newDrawable(null);
    }

    @Override
    public Drawable newDrawable(Resources res) {
        return new TintDrawable(this, res);
    }
}
