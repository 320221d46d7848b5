/*
 * Shows an accordion of FaqEntry rows. HeaderItem rows name a group, and the other rows show a
 * title whose description expands when tapped. Entries with an id above 0 carry visible and
 * expanded flags. Tapping a header toggles its own group's entries and hides every other group's.
 * Tapping an entry toggles its description, and selectItem opens one entry's group and expands
 * that entry. Each change mutates the FaqEntry objects in items and then redraws everything with
 * notifyDataSetChanged. updateItems replaces the list through DiffUtil and also supplies the
 * Context that the holders use for fonts and colours.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.daldatec.transporte.R;

import diff.ItemDiffCallback;
import fonts.FontUtils;
import model.HeaderItem;
import items.Selectable;
import model.FaqEntry;
import app.prefs.SettingsStore;

import java.util.ArrayList;
import java.util.List;

public class RouteItemAdapter extends RecyclerView.Adapter implements Selectable {

    /**
     * Owned by the adapter and refilled in place by updateItems. getItems returns this same list,
     * so edits made through it skip DiffUtil and need their own notify call.
     */
    private final List items = new ArrayList();

    /**
     * Set by updateItems and handed to each holder for typefaces and the primary colour.
     */
    Context context;


    /**
     * Only entries with an id above 0 change, and each of them collapses. Entries in the header's
     * group flip visibility, and all others are hidden. Example: with group A's entries visible
     * and group B's hidden, tapping B's header shows B's entries and hides A's, while tapping A's
     * header again hides A's. getGroup must not be null.
     */
    private void onHeaderClicked(int position, View view) {
        FaqEntry header = (FaqEntry) items.get(position);
        for (FaqEntry i : (List<FaqEntry>) items) {
            if (i.getId() > 0) {
                i.setExpanded(false);
                if (i.getGroup().equals(header.getGroup())) {
                    i.setVisible(!i.isVisible());
                } else {
                    i.setVisible(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Only the tapped entry flips; the other entries keep their state.
     */
    private void onItemClicked(int position, View view) {

        FaqEntry item = (FaqEntry) items.get(position);
        item.setExpanded(!item.isExpanded());
        notifyDataSetChanged();

    }


    /**
     * Every entry with an id above 0 is reset. Entries in the given item's group become visible,
     * and only the one with the same id is expanded. Example: selecting id 5 in group B shows all
     * of B with 5 expanded and hides the other groups.
     */
    public void selectItem(FaqEntry item) {

        for (FaqEntry i : (List<FaqEntry>) items) {
            if (i.getId() > 0) {
                i.setExpanded(false);
                if (i.getGroup().equals(item.getGroup())) {
                    if (i.getId() == item.getId()) {
                        i.setVisible(true);
                        i.setExpanded(true);
                    } else {
                        i.setVisible(true);
                        i.setExpanded(false);
                    }
                } else {
                    i.setVisible(false);
                    i.setExpanded(false);
                }
            }
        }
        notifyDataSetChanged();
    }


    public void bindItem(RouteItemAdapter.BaseHolder holder, final int position) {
        FaqEntry item = (FaqEntry) items.get(position);

        // The look is chosen by instanceof HeaderItem, not by view type. Both holder types inflate
        // the same layout and switch between its header and item sub-layouts.
        if (item instanceof HeaderItem) {
            holder.headerLayout.setVisibility(View.VISIBLE);
            holder.itemLayout.setVisibility(View.GONE);
            holder.headerText.setText(item.getGroup());
            // The click handler reads the holder's current adapter position when tapped, so rows
            // shifted by a reorder still hit the right entry.
            holder.itemView.setOnClickListener(view -> {
                int current = holder.getAdapterPosition();
                // NO_POSITION means the row is no longer bound to an adapter position, so the tap
                // is ignored.
                if (current != RecyclerView.NO_POSITION) {
                    onHeaderClicked(current, view);
                }
            });
        } else {
            holder.headerLayout.setVisibility(View.GONE);
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.title.setText(null != item.getTitle() ? item.getTitle() : "");
            // The description is guarded by the title check, so a null title leaves both texts
            // empty.
            holder.subtitle.setText(null != item.getTitle() ? item.getDescription() : "");

            if (item.isExpanded() == false) {
                holder.subtitle.setVisibility(View.GONE);
            } else {
                holder.subtitle.setVisibility(View.VISIBLE);
            }
            // A hidden entry still takes up an adapter position; only its item layout is gone.
            if (item.isVisible() == false) {
                holder.itemLayout.setVisibility(View.GONE);
            } else {
                holder.itemLayout.setVisibility(View.VISIBLE);
            }

            holder.itemView.setOnClickListener(view -> {
                int current = holder.getAdapterPosition();
                if (current != RecyclerView.NO_POSITION) {
                    onItemClicked(current, view);
                }
            });
        }

    }

    @Override
    public RouteItemAdapter.BaseHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.layout_item_routes, viewGroup, false);

        // Both holder subclasses share BaseHolder's setup, so the view type only decides which
        // subclass is built.
        return viewType == 0 ? new RouteItemAdapter.HeaderHolder(context, view) : new RouteItemAdapter.ItemHolder(context, view);
    }


    /**
     * calculateDiff finishes here, before the clear, while this.items still holds the old entries.
     * The argument must be a different list from this.items, because the clear would also empty it
     * before it is copied.
     */
    public void updateItems(Context ctx, List items) {
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ItemDiffCallback(this.items, items));
        context = ctx;
        this.items.clear();

        this.items.addAll(items);

        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public List getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // every 16th row after the first uses the second view type
    @Override
    public int getItemViewType(int position) {
        // Example: positions 16 and 32 return 1, and positions 0 and 15 return 0.
        return position == 0 || position % 16 != 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseHolder) holder, position);
    }



    private static final class HeaderHolder extends RouteItemAdapter.BaseHolder {
        HeaderHolder(Context context, View view) {
            super(context, view);
        }

    }

    private static final class ItemHolder extends RouteItemAdapter.BaseHolder {
        ItemHolder(Context context, View view) {
            super(context, view);
        }

    }

    static abstract class BaseHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView subtitle;
        TextView headerText;


        ConstraintLayout headerLayout;
        ConstraintLayout itemLayout;

        /**
         * The context must already be set. All three texts use the alternate typeface, and the
         * header text also takes the stored primary colour.
         */
        BaseHolder(Context context, View view) {
            super(view);
            this.title = view.findViewById(R.id.title);
            this.title.setTypeface(FontUtils.getAlternateTypeface(context));
            this.subtitle = view.findViewById(R.id.subtitle);
            this.subtitle.setTypeface(FontUtils.getAlternateTypeface(context));
            this.headerText = view.findViewById(R.id.headerText);
            this.headerText.setTypeface(FontUtils.getAlternateTypeface(context));
            this.headerText.setTextColor(SettingsStore.getPrimaryColor(context));
            this.headerLayout = view.findViewById(R.id.headerLayout);
            this.itemLayout = view.findViewById(R.id.itemLayout);
        }
    }
}
