/*
 * Lists lines with their incident counts. Each row shows the line name on a badge tinted with the
 * line's colour, plus a count worded in the singular or plural that is looked up through TextoDao,
 * with separate accessibility wording. Tapping a row matches the tapped entry's line id against
 * the incidents list, loads the translated incidents for that id, and opens IncidenciasActivity
 * with them and lineNames. Elements of lines are read as IncidenciaDetalle, and elements of
 * incidents are cast to LineDetail.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldatec.transporte.Activitys.IncidenciasActivity;
import com.daldatec.transporte.ObjetosComunicaciones.ObjetoPadre;
import com.daldatec.transporte.R;

import fonts.FontUtils;
import model.IncidenciaDetalle;
import model.LineDetail;
import app.storage.IncidenciaDao;
import app.storage.TextoDao;

import java.util.ArrayList;
import java.util.Iterator;

public class LineAdapter extends RecyclerView.Adapter {

    /**
     * Forwarded unchanged as the ACCESS_EXTRA of the incidents screen.
     */
    ArrayList lineNames;
    ArrayList incidents;
    private Context context;
    private ArrayList lines;

    public LineAdapter(Context context, ArrayList lines, ArrayList lineNames, ArrayList incidents) {
        this.context = context;
        this.lines = lines;
        this.lineNames = lineNames;
        this.incidents = incidents;
    }

    private static void onRowClick(View view) {

    }


    /**
     * Every entry of incidents whose id equals the tapped row's getLineaId adds that line's
     * translated incidents, so an id listed twice loads its incidents twice. Example: tapping a
     * row with lineaId 7 when incidents holds ids 3 and 7 queries only id 7. If nothing matches,
     * the screen opens with an empty list.
     */
    private void openIncidents(int position, View view) {

        ArrayList lineIncidents = new ArrayList();
        Iterator it = incidents.iterator();
        while (it.hasNext()) {
            ObjetoPadre o = (LineDetail) it.next();
            if (o.getId() == ((IncidenciaDetalle) lines.get(position)).getLineaId())
                lineIncidents.addAll(IncidenciaDao.findByLineaWithTranslations(context, o.getId()));
        }


        Intent intent = new Intent(context, IncidenciasActivity.class);
        intent.putExtra(IncidenciasActivity.ACCESS_EXTRA, lineNames);
        intent.putExtra(IncidenciasActivity.NOTICES_EXTRA, lineIncidents);
        context.startActivity(intent);
    }

    public void bindLine(LineAdapter.LineHolder holder, int position) {
        // The listener captures the position at bind time and is replaced with a new one on every
        // bind.
        holder.itemView.setOnClickListener(view -> openIncidents(position, view));
        IncidenciaDetalle item = (IncidenciaDetalle) lines.get(position);

        // A null entry leaves the recycled holder's previous texts and badge unchanged.
        if (item != null) {
            // replace strips every "L", so "L12" becomes "12"; a null name shows empty text.
            holder.nameView.setText(null != item.getLineName() ? item.getLineName().replace("L", "") : "");
            Drawable shape = context.getResources().getDrawable(R.drawable.shape_rounded_square1);
            // getLineColor must be a string that Color.parseColor accepts, such as "#RRGGBB";
            // otherwise it throws IllegalArgumentException.
            shape.setColorFilter(new PorterDuffColorFilter(Color.parseColor(item.getLineColor()), PorterDuff.Mode.SRC_ATOP));
            holder.nameView.setBackground(shape);
            // A count of 1 picks the singular resource key, and any other count, including 0,
            // picks the plural key. TextoDao resolves the key to the visible text, so 1 gives "1 "
            // followed by the singular text.
            holder.countView.setText(item.getIncidentCount() + " " + TextoDao.findOrDefault(context, item.getIncidentCount() == 1 ? context.getString(R.string.incidence) : context.getString(R.string.incidences)).getTexto());
            // Same key as above, but the accessibility form is used for screen readers.
            holder.countView.setContentDescription(item.getIncidentCount() + " " + TextoDao.findOrDefault(context, item.getIncidentCount() == 1 ? context.getString(R.string.incidence) : context.getString(R.string.incidences)).getTextoAccesibilidad());
        }

    }


    @Override
    public LineAdapter.LineHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new LineHolder(viewGroup.getContext(), LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_row_line, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLine((LineHolder) holder, position);
    }

    public class LineHolder extends RecyclerView.ViewHolder {
        private Context context;
        private TextView nameView;
        private TextView countView;

        public LineHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            this.nameView = itemView.findViewById(R.id.lineNameView);
            this.countView = itemView.findViewById(R.id.lineCountView);
            this.countView.setTypeface(FontUtils.getDefaultTypeface(context));
            this.nameView.setTypeface(FontUtils.getDefaultTypeface(context));
            // bindLine sets its own click listener on the same itemView, and a view keeps only one
            // click listener, so this one is replaced on the first bind.
            itemView.setOnClickListener(v -> onRowClick(v));

        }


    }
}
