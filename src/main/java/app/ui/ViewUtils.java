/*
 * Static helper class; the private constructor prevents instances.
 */
package app.ui;

import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Small view measurements.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * True when the scroll view's content is no wider than the space it has, so there is nothing
     * to scroll.
     */
    public static boolean fitsInView(HorizontalScrollView scrollView) {
        View content = scrollView.getChildAt(0);
        // Example: a 300 px wide view with 16 px padding on each side leaves 268 px, so content
        // 268 px wide fits and content 269 px wide does not. A view with no child also counts as
        // fitting.
        return content == null
                || content.getWidth() <= scrollView.getWidth() - scrollView.getPaddingLeft() - scrollView.getPaddingRight();
    }
}
