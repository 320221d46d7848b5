/*
 * Lists LineDetail entries, each with its long name and a colour stripe in the line's colour, a
 * description and an incident summary. Tapping a row opens LineaFichaActivity for that entry. In
 * select mode, the tap instead returns the entry to the hosting activity's result and finishes
 * that activity. Tapping the incidents view reloads the stored lines through LineStore and loads
 * the translated incidents for the line with the matching id. It then opens IncidenciasActivity
 * with those incidents and the full accessibility list.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldatec.transporte.Activitys.IncidenciasActivity;
import com.daldatec.transporte.Activitys.LineaFichaActivity;
import com.daldatec.transporte.ObjetosComunicaciones.ObjetoPadre;
import com.daldatec.transporte.R;

import fonts.FontUtils;
import model.LineDetail;
import app.prefs.SettingsStore;
import app.storage.IncidenciaAccesibilidadDao;
import app.storage.IncidenciaDao;
import app.storage.LineStore;
import app.storage.TextoDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class StopAdapter extends RecyclerView.Adapter {

    private Context context;
    private Activity activity;
    private ArrayList stops;
    /**
     * Fixed at construction; it decides whether a row tap browses or picks.
     */
    private boolean selectMode = false;
    /**
     * The activity is used only in select mode, to set the result and finish.
     */
    public StopAdapter(Activity activity, Context context, ArrayList stops, boolean selectMode) {
        this.context = context;
        this.activity = activity;
        this.stops = stops;
        this.selectMode = selectMode;
    }

    /**
     * Each element must be Serializable, because it travels as an Intent extra.
     */
    private void openDetail(int position, View view) {
        if (!selectMode) {
            Intent intent = new Intent(context, LineaFichaActivity.class);
            intent.putExtra(LineaFichaActivity.LINE_EXTRA, (Serializable) stops.get(position));
            context.startActivity(intent);
        } else {
            Intent intent = new Intent();
            // The chosen entry goes into the result under "datos", and finishing the activity
            // delivers it with RESULT_OK.
            intent.putExtra("datos", (Serializable) stops.get(position));
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    private void openIncidents(LineDetail item, View view) {

        ArrayList lineIncidents = new ArrayList();
        Iterator it = LineStore.searchLineas(context, null).iterator();
        while(it.hasNext()) {
            ObjetoPadre o = (LineDetail) it.next();
            if (o.getId() == item.getId())
                lineIncidents.addAll(IncidenciaDao.findByLineaWithTranslations(context, o.getId()));
        }
        ArrayList listaAcceso= IncidenciaAccesibilidadDao.findAll(context);

        Intent intent = new Intent(context, IncidenciasActivity.class);
        intent.putExtra(IncidenciasActivity.ACCESS_EXTRA, listaAcceso);
        intent.putExtra(IncidenciasActivity.NOTICES_EXTRA, lineIncidents);
        context.startActivity(intent);
    }

    public void bindStop(StopAdapter.StopHolder holder, final int position) {
        // A new listener with the bind-time position is set on every bind.
        holder.itemView.setOnClickListener(view -> openDetail(position, view));
        LineDetail item = (LineDetail) stops.get(position);

        holder.nameView.setText(item.getNombreLargo());
        // getColor must be a string that Color.parseColor accepts, or binding throws.
        holder.nameView.setTextColor(Color.parseColor(item.getColor()));
        holder.colorView.setBackgroundColor(Color.parseColor(item.getColor()));
        // getIncidencias must not be null. Zero incidents use the inactive colour and the "no
        // objections" text. Otherwise the row uses the primary colour and the label plus the
        // count, so 3 gives "<label> 3".
        holder.countView.setTextColor(item.getIncidencias().size() == 0 ? context.getResources().getColor(R.color.default_text_inactive) : SettingsStore.getPrimaryColor(context));
        holder.countView.setText(item.getIncidencias().size() == 0 ? TextoDao.findOrDefault(context, this.context.getString(R.string.no_objections)).getTexto() : TextoDao.findOrDefault(context, this.context.getString(R.string.objections)).getTexto() + " " + item.getIncidencias().size());
        // The listener captures the entry bound at this time.
        holder.incidentsView.setOnClickListener(view -> openIncidents(item, view));
        holder.descriptionView.setText(item.getDescripcion());
    }

    @Override
    public StopAdapter.StopHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new StopHolder(viewGroup.getContext(), LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_row_stop, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return stops.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindStop((StopHolder) holder, position);
    }


    public class StopHolder extends RecyclerView.ViewHolder {
        private Context context;
        private TextView nameView;
        private TextView countView;
        private TextView descriptionView;
        private View colorView;
        private View incidentsView;

        public StopHolder(Context context, View itemView) {

            super(itemView);
            this.context = context;

            this.nameView = itemView.findViewById(R.id.nameView);
            this.descriptionView = itemView.findViewById(R.id.descriptionView);
            this.countView = itemView.findViewById(R.id.countView);
            this.colorView = itemView.findViewById(R.id.colorView);
            this.incidentsView = itemView.findViewById(R.id.incidencesIV);

            this.descriptionView.setTypeface(FontUtils.getDefaultTypeface(context));
            this.nameView.setTypeface(FontUtils.getDefaultTypeface(context));
            this.countView.setTypeface(FontUtils.getDefaultTypeface(context));
            // bindStop overwrites this colour on every bind.
            this.countView.setTextColor(SettingsStore.getPrimaryColor(context));
        }


    }
}
