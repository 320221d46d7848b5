/*
 * Shows FAQ entries in a RecyclerView where header rows toggle the expansion of the entry right
 * after them. setItems diffs the incoming list against the current one, replaces the contents and
 * dispatches the changes. bindItem then shows the header layout for HeaderItem entries, and the
 * body layout only for expanded non-header entries. A header click flips the next entry's expanded
 * flag and rebinds just that row. The context stored by setItems is passed to every holder, so
 * setItems must run before holders are created.
 */
package app.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.SettingsStore;

import com.daldatec.transporte.R;

import diff.ItemDiffCallback;
import model.FaqEntry;
import model.HeaderItem;
import items.Selectable;
import fonts.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpandableListAdapter extends RecyclerView.Adapter implements Selectable {

    Context context;

    private final List<FaqEntry> items = new ArrayList<>();

    public void setItems(Context context, List<FaqEntry> data) {
        // calculateDiff runs while items still holds the old entries, so the comparison is old
        // against new. The list is replaced only afterwards, and dispatchUpdatesTo sends the
        // resulting insert, remove and change notifications for the new contents.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ItemDiffCallback(this.items, data));
        this.context = context;
        items.clear();
        items.addAll(data);
        diffResult.dispatchUpdatesTo(this);
    }

    @Override
    public List<FaqEntry> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 and any position that is not a multiple of 16 give type 0; only 16, 32, 48
        // and so on give type 1. For example, position 5 gives 0 and position 32 gives 1.
        if (position == 0 || (position % 16) != 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same layout; the type only decides which holder class wraps
        // it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_faq_activity_exp, parent, false);
        if (viewType == 0) {
            return new SectionHolder(context, itemView);
        } else {
            return new ContentHolder(context, itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseHolder baseHolder = (BaseHolder) holder;
        bindItem(baseHolder, position);
    }

    public void bindItem(BaseHolder holder, int position) {
        FaqEntry e = items.get(position);
        // Header rows show only the header layout and put the title in bodyView.
        if (e instanceof HeaderItem) {
            holder.headerLayout.setVisibility(View.VISIBLE);
            holder.bodyLayout.setVisibility(View.GONE);
            holder.bodyView.setText(e.getTitle());
            // The listener reads the holder's current position at click time.
            holder.itemView.setOnClickListener(view -> {
                int current = holder.getAdapterPosition();
                if (current != RecyclerView.NO_POSITION) {
                    toggleSection(current, view);
                }
            });
        } else {
            // A collapsed entry hides both layouts, so the row has no visible content until its
            // header is clicked.
            if (e.isExpanded()) {
                holder.headerLayout.setVisibility(View.GONE);
                holder.bodyLayout.setVisibility(View.VISIBLE);
                // Null content is shown as empty text; otherwise the content is parsed as HTML.
                holder.titleView.setText(Html.fromHtml(e.getContent() != null ? e.getContent() : ""));
            } else {
                holder.headerLayout.setVisibility(View.GONE);
                holder.bodyLayout.setVisibility(View.GONE);
            }
        }
    }

    // Expands or collapses the entry that follows the clicked header
    private void toggleSection(int position, View view) {
        // The entry at position + 1 is the one toggled, so each header is expected to be followed
        // by its content entry. notifyItemChanged makes bindItem run again for just that row.
        items.get(position + 1).setExpanded(!items.get(position + 1).isExpanded());
        notifyItemChanged(position + 1);
    }

    abstract static class BaseHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView bodyView;

        ConstraintLayout headerLayout;
        ConstraintLayout bodyLayout;

        /**
         * Every holder gets the FontUtils typeface on both text views and the stored primary
         * colour on bodyView; visibility is set later, in bindItem.
         */
        BaseHolder(Context context, View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.textview_titulo_faqs);
            titleView.setTypeface(FontUtils.getTypeface(context));
            bodyView = itemView.findViewById(R.id.textview_header_faqs);
            bodyView.setTypeface(FontUtils.getTypeface(context));
            bodyView.setTextColor(SettingsStore.getPrimaryColor(context));
            headerLayout = itemView.findViewById(R.id.header_layout);
            bodyLayout = itemView.findViewById(R.id.faq_body_layout);
        }
    }

    private static final class SectionHolder extends BaseHolder {
        SectionHolder(Context context, View itemView) {
            super(context, itemView);
        }
    }

    private static final class ContentHolder extends BaseHolder {
        ContentHolder(Context context, View itemView) {
            super(context, itemView);
        }
    }
}
