/*
 * Keeps the full grouped list in allItems and the visible subset in items, with openHeaders
 * recording which groups are expanded. The constructor builds the first visible list, toggleGroup
 * splices a group's rows in or out and notifies exactly that range, and subclasses create the
 * views for each row type.
 */
package items;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function0;

/**
 * Adapter of groups, each a header row followed by its rows. The rows of a group are shown while
 * the group is open; a header row toggles its group. items holds the rows shown.
 */
public abstract class ItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final List<ListItem> items = new ArrayList<>();
    private final List<ListItem> allItems;
    private final Set<ListItem> openHeaders = new HashSet<>();

    /**
     * The rows come from itemsProvider, headers first in each group; with expanded every group
     * starts open, otherwise only the headers are shown.
     */
    public ItemsAdapter(boolean expanded, Function0<? extends List<ListItem>> itemsProvider) {
        // Copied into a new list, so later changes to the provider's list do not affect the
        // grouping.
        allItems = new ArrayList<>(itemsProvider.invoke());
        for (ListItem item : allItems) {
            if (item.isHeader() && expanded) {
                openHeaders.add(item);
            }
            if (item.isHeader() || expanded) {
                items.add(item);
            }
        }
    }

    /**
     * Opens or closes the group whose header is shown at position.
     */
    public void toggleGroup(int position) {
        ListItem header = items.get(position);
        List<ListItem> rows = new ArrayList<>();
        // A group's rows are those after its header up to the next header, and the header is found
        // by equals, so two equal headers resolve to the first one. For example, with allItems
        // [H1, a, b, H2] and H1 closed at position 0, a and b are inserted at 1 and 2 and two
        // insertions are notified.
        for (int i = allItems.indexOf(header) + 1; i < allItems.size() && !allItems.get(i).isHeader(); i++) {
            rows.add(allItems.get(i));
        }
        if (openHeaders.remove(header)) {
            items.subList(position + 1, position + 1 + rows.size()).clear();
            notifyItemRangeRemoved(position + 1, rows.size());
        } else {
            openHeaders.add(header);
            items.addAll(position + 1, rows);
            notifyItemRangeInserted(position + 1, rows.size());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }
}
