/*
 * Returns a new ItemTouchHelper that callers still have to attach to a RecyclerView. Each swipe is
 * passed to the listener with the holder and its direction, LEFT or RIGHT.
 */
package swipe;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Builds the ItemTouchHelper for lists whose rows are removed by swiping them left or right.
 * Rows whose holder is of one of the given classes (e.g. a header) cannot be swiped.
 */
public final class ItemSwipeHelper {

    public interface OnSwipedListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);
    }

    private ItemSwipeHelper() {
    }

    public static ItemTouchHelper create(Context context, final OnSwipedListener listener, final Class<?>... noSwipe) {
        // Drag directions are 0, so rows cannot be dragged and onMove only ever reports no move.
        return new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                                  @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public int getSwipeDirs(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // isInstance also matches subclasses, and with no classes given every row can be
                // swiped. Returning 0 blocks both directions for the row.
                for (Class<?> type : noSwipe) {
                    if (type.isInstance(viewHolder)) {
                        return 0;
                    }
                }
                return super.getSwipeDirs(recyclerView, viewHolder);
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // ItemTouchHelper leaves the swiped view off screen, so the listener has to remove
                // the row or notify the adapter for the row to be redrawn.
                listener.onSwiped(viewHolder, direction);
            }
        });
    }
}
