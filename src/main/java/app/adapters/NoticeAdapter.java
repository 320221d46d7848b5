/*
 * Renders each notice into the item_row_incidence layout with a label, an optional title, an
 * optional date and a description, plus a divider between rows. The date label is resolved through
 * TextoDao from a string resource key. A date counts as absent when it is null or the literal text
 * "null". Typefaces and colours are set once per holder, and bindNotice only sets text and
 * visibility.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldatec.transporte.R;

import fonts.FontUtils;
import model.IncidenciaDetalle;
import app.prefs.SettingsStore;
import app.storage.TextoDao;

import java.util.ArrayList;

/**
 * Shows notices from a list fixed at construction; entries must be IncidenciaDetalle.
 */
public class NoticeAdapter extends RecyclerView.Adapter {

    /**
     * Used to resolve the date resource key in bindNotice.
     */
    private Context context;
    private ArrayList notices;

    public NoticeAdapter(Context context, ArrayList incidence) {
        this.context = context;
        this.notices = incidence;
    }


    public void bindNotice(NoticeAdapter.NoticeHolder holder, final int position) {

        IncidenciaDetalle item = (IncidenciaDetalle) notices.get(position);

        holder.label.setText(item.getLabel());
        holder.titleView.setText(item.getTitulo());
        // The title is hidden when it is blank after trimming, so "  " gives GONE. getTitulo must
        // not be null, because trim is called on it.
        holder.titleView.setVisibility(item.getTitulo().trim().length() > 0 ? View.VISIBLE : View.GONE);


        // Both null and the text "null" hide the date, so a date that was serialised from a null
        // value does not show up as a word.
        holder.dateView.setVisibility(item.getFecha() != null && !item.getFecha().equals("null") ? View.VISIBLE : View.GONE);
        // Sets the text to the label plus a space plus the date, or to empty text so a recycled
        // row never shows an earlier notice's date.
        holder.dateView.setText(item.getFecha() != null && !item.getFecha().equals("null") ? TextoDao.findOrDefault(context, this.context.getString(R.string.date)).getTexto() + " " + item.getFecha() : "");
        holder.descriptionView.setText(item.getDescripcion());
        // Only the last row drops its divider, and both branches are set because holders are
        // recycled.
        if (position == notices.size() - 1) holder.divider.setVisibility(View.GONE);
        else holder.divider.setVisibility(View.VISIBLE);

    }

    @Override
    public NoticeAdapter.NoticeHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new NoticeAdapter.NoticeHolder(viewGroup.getContext(), LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_row_incidence, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindNotice((NoticeHolder) holder, position);
    }

    public class NoticeHolder extends RecyclerView.ViewHolder {
        private Context context;
        private TextView titleView;
        private TextView descriptionView;
        private TextView dateView;
        private TextView label;
        private View divider;

        /**
         * Runs once per inflated view; the primary colour comes from the stored settings.
         */
        public NoticeHolder(Context context, View itemView) {

            super(itemView);
            this.context = context;

            this.label = itemView.findViewById(R.id.title);
            this.titleView = itemView.findViewById(R.id.titleView);
            this.dateView = itemView.findViewById(R.id.dateView);
            this.descriptionView = itemView.findViewById(R.id.subtitle);
            this.divider = itemView.findViewById(R.id.divider);

            this.titleView.setTypeface(FontUtils.getDefaultTypeface(context));
            this.label.setTypeface(FontUtils.getDefaultTypeface(context));
            this.descriptionView.setTypeface(FontUtils.getDefaultTypeface(context));
            this.dateView.setTypeface(FontUtils.getDefaultTypeface(context));
            this.descriptionView.setTextColor(SettingsStore.getPrimaryColor(context));
            this.titleView.setTextColor(context.getResources().getColor(R.color.default_text));
            this.dateView.setTextColor(SettingsStore.getPrimaryColor(context));
        }


    }
}
