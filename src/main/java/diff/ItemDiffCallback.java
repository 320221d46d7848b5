/*
 * Gives DiffUtil the sizes and element equality of two row lists so it can compute the updates
 * between them.
 */
package diff;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;
import java.util.Objects;

/**
 * Compares an adapter's old rows with the new ones; a row is the same row when it is equal to it.
 */
public class ItemDiffCallback extends DiffUtil.Callback {

    private final List oldItems;
    private final List newItems;

    public ItemDiffCallback(List oldItems, List newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Both checks use equals, so an edited row that is no longer equal appears as a removal
        // plus an insertion rather than a change, and two null rows compare as equal.
        return Objects.equals(oldItems.get(oldItemPosition), newItems.get(newItemPosition));
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return Objects.equals(oldItems.get(oldItemPosition), newItems.get(newItemPosition));
    }
}
