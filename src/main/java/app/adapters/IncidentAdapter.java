/*
 * Displays the IncidenciaDetalle incidents passed in at construction, one item_row_incidence row
 * each. The holder looks up its views and applies typefaces and colours once per inflated row.
 * bindIncident fills in the label, title, translated date and description for each position and
 * hides the divider under the last row. The list is kept by reference, so changes the caller makes
 * to it appear only after a notify call on the adapter.
 */
package app.adapters;

import android.app.Activity;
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
import app.util.AppUtils;

import java.util.ArrayList;

public class IncidentAdapter extends RecyclerView.Adapter {

    /**
     * Raw list; every element must be an IncidenciaDetalle, or the cast in bindIncident fails.
     */
    private ArrayList incidents;
    private Activity activity;
    private Context context;

    /**
     * The activity is passed to the translated-text helper, and the context is used for string
     * resources.
     */
    public IncidentAdapter(Activity activity, Context context, ArrayList incidence) {
        this.context = context;
        this.activity = activity;
        this.incidents = incidence;
    }


    public void bindIncident(IncidentHolder holder, final int position) {

        IncidenciaDetalle item = (IncidenciaDetalle) incidents.get(position);


        holder.label.setText(item.getLabel());
        holder.titleView.setText(item.getTitulo());
        String translatedDate = context.getString(R.string.date);

        // The date label comes from a string resource and the date is appended after a space. A
        // null date would be concatenated as " null", which is why the next line hides the view in
        // that case.
        AppUtils.setTranslatedText(activity, holder.dateView, translatedDate, " " + item.getFecha());

        holder.dateView.setVisibility(item.getFecha() == null ? View.GONE : View.VISIBLE);
        holder.descriptionView.setText(item.getDescripcion());
        // Visibility is set in both branches because a recycled holder keeps whatever visibility
        // it had at its previous position.
        if (position == incidents.size() - 1) holder.divider.setVisibility(View.GONE);
        else holder.divider.setVisibility(View.VISIBLE);

    }

    @Override
    public IncidentAdapter.IncidentHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each holder gets the parent's context for loading its fonts and colours.
        return new IncidentHolder(viewGroup.getContext(), LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_row_incidence, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return incidents.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindIncident((IncidentHolder) holder, position);
    }

    public class IncidentHolder extends RecyclerView.ViewHolder {
        private Context context;
        private TextView titleView;
        private TextView descriptionView;
        private TextView dateView;
        private TextView label;
        private View divider;

        public IncidentHolder(Context context, View itemView) {

            super(itemView);
            this.context = context;

            this.label = itemView.findViewById(R.id.title);
            this.titleView = itemView.findViewById(R.id.titleView);
            this.dateView = itemView.findViewById(R.id.dateView);
            this.descriptionView = itemView.findViewById(R.id.subtitle);
            this.divider = itemView.findViewById(R.id.divider);

            // Styling here runs once per inflated view; only text and visibility change on each
            // bind.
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
