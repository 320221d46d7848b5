/*
 * Shows the stops of one route in a RecyclerView, with pins at the ends, a connecting line through
 * the middle, and badges for the other lines serving each stop. The stops come as a
 * comma-separated id string: getItemCount splits it for the row count, and fillViewHolder and
 * onItemClicked split it again to look up the station for a position through
 * StationDao.findByFgvId. Tapping a stop opens EstacionFichaActivity with both the route and that
 * station.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.SettingsStore;
import app.util.AppUtils;
import fonts.FontUtils;
import app.storage.StationDao;
import model.EstacionDetalle;
import model.LineDetail;

import com.daldatec.transporte.R;
import com.daldatec.transporte.Activitys.EstacionFichaActivity;
import com.daldatec.transporte.ObjetosComunicaciones.Linea;

import java.util.ArrayList;

public class TrayectoAdapter extends RecyclerView.Adapter {

    private Context context;

    private Activity activity;

    /**
     * Holds the LineDetail given to the constructor, so that class must be a Linea; its short name
     * is used to skip the route's own line when drawing badges.
     */
    private Linea trayecto;

    // Comma-separated ids of the stops on this route
    private String stopIds;

    /**
     * stopIds is read once here, so a later change to the LineDetail's stops does not reach this
     * adapter.
     */
    public TrayectoAdapter(Activity activity, Context context, LineDetail trayecto) {
        this.context = context;
        this.activity = activity;
        this.stopIds = trayecto.getStops();
        this.trayecto = trayecto;
    }

    public class TrayectoViewHolder extends RecyclerView.ViewHolder {

        private Context context;

        private TextView nameView, addressView, transferView;

        private LinearLayout linesContainer;

        private ImageView startIcon, endIcon;

        private View startLine, endLine;

        private View middleLine;

        public TrayectoViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;

            nameView = itemView.findViewById(R.id.tvNombreEstacionVisitada);
            addressView = itemView.findViewById(R.id.tvLineaEstacionVisitada);
            transferView = itemView.findViewById(R.id.itemListaEstacionesVisitadas_Transbordo);

            linesContainer = itemView.findViewById(R.id.containerlineas);

            startIcon = itemView.findViewById(R.id.imageView);
            endIcon = itemView.findViewById(R.id.imageView2);

            startLine = itemView.findViewById(R.id.linea);
            endLine = itemView.findViewById(R.id.view);
            middleLine = itemView.findViewById(R.id.linea2);

            nameView.setTypeface(FontUtils.getTypeface(context));
            addressView.setTypeface(FontUtils.getTypeface(context));
            transferView.setTypeface(FontUtils.getTypeface(context));

            transferView.setTextColor(SettingsStore.getPrimaryColor(context));

            startLine.setBackgroundColor(SettingsStore.getPrimaryColor(context));
            endLine.setBackgroundColor(SettingsStore.getPrimaryColor(context));
            middleLine.setBackgroundColor(SettingsStore.getPrimaryColor(context));
        }
    }

    private void onItemClicked(int position, View view) {

        Intent intent = new Intent(context, EstacionFichaActivity.class);
        intent.putExtra(EstacionFichaActivity.ROUTE_EXTRA, trayecto);
        // Each id between the commas must parse as a long, since Long.parseLong throws
        // NumberFormatException otherwise; the position indexes the split array directly.
        intent.putExtra(EstacionFichaActivity.POSITION_EXTRA, StationDao.findByFgvId(context, Long.parseLong(stopIds.split(",")[position])));
        context.startActivity(intent);

    }

    public void fillViewHolder(TrayectoViewHolder holder, int position) {

        // The click keeps the position from bind time, so it opens the stop that was at that index
        // when the row was last bound.
        holder.itemView.setOnClickListener(v -> onItemClicked(position, v));

        // First and last stops show a pin; the stops in between only the connecting line
        if (position == 0) {

            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_pin_custom);
            // SRC_IN keeps only the pin's shape and fills it with the primary colour.
            drawable.setColorFilter(new PorterDuffColorFilter(SettingsStore.getPrimaryColor(context), PorterDuff.Mode.SRC_IN));

            holder.startIcon.setImageDrawable(drawable);
            holder.startIcon.setVisibility(View.VISIBLE);
            holder.endIcon.setVisibility(View.GONE);

            holder.startLine.setVisibility(View.VISIBLE);
            holder.endLine.setVisibility(View.GONE);
            holder.middleLine.setVisibility(View.GONE);

        } else if (position == (stopIds.split(",")).length - 1) {

            Drawable drawable = context.getResources().getDrawable(R.drawable.ic_pin_custom);
            drawable.setColorFilter(new PorterDuffColorFilter(SettingsStore.getPrimaryColor(context), PorterDuff.Mode.SRC_IN));

            holder.endIcon.setImageDrawable(drawable);
            holder.startIcon.setVisibility(View.GONE);
            holder.endIcon.setVisibility(View.VISIBLE);

            holder.startLine.setVisibility(View.GONE);
            holder.endLine.setVisibility(View.VISIBLE);
            holder.middleLine.setVisibility(View.GONE);
        } else {

            // Every branch sets all five views, because a recycled holder may come from an end row
            // and would otherwise keep its pin or end line.
            holder.startIcon.setVisibility(View.GONE);
            holder.endIcon.setVisibility(View.GONE);

            holder.startLine.setVisibility(View.GONE);
            holder.endLine.setVisibility(View.GONE);
            holder.middleLine.setVisibility(View.VISIBLE);

        }

        holder.startLine.setBackgroundColor(SettingsStore.getPrimaryColor(context));

        holder.transferView.setTextColor(SettingsStore.getPrimaryColor(context));

        // The station is fetched from storage on every bind, once per bound row; the result must
        // not be null, since its name is trimmed next.
        EstacionDetalle estacion = StationDao.findByFgvId(context, Long.parseLong(stopIds.split(",")[position]));

        holder.nameView.setText(estacion.getNombre().trim());
        holder.addressView.setText(estacion.getDireccion());

        if (estacion.isTransbordo()) {
            AppUtils.setTranslatedText(activity, holder.transferView, context.getString(R.string.transbordo_activado), null);
        } else {
            AppUtils.setTranslatedText(activity, holder.transferView, context.getString(R.string.transbordo_desactivado), null);
        }

        // Badges from the station previously shown in a recycled holder are dropped before new
        // ones are added.
        holder.linesContainer.removeAllViews();

        // Badges for the other lines serving this stop; the route's own line is skipped
        boolean primero = true;
        int lineCounter = 0;
        for (Linea linea : (ArrayList<Linea>) estacion.getLineas()) {

            // Short names are compared case-insensitively, so a station on lines "L1" and "L2"
            // viewed on route "l1" gets only the "2" badge.
            if (!linea.getNombreCorto().equalsIgnoreCase(trayecto.getNombreCorto())) {

                TextView tv = new TextView(context);
                tv.setText(linea.getNombreCorto().replace("L", ""));

                tv.setTextColor(context.getResources().getColor(R.color.blanco));

                Drawable drawable = context.getResources().getDrawable(R.drawable.linea_background);
                drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(linea.getColor()), PorterDuff.Mode.SRC_ATOP));

                tv.setBackground(drawable);
                tv.setTypeface(FontUtils.getTypeface(context));
                tv.setGravity(Gravity.CENTER);

                // Badges here use the margen55 dimension for both width and height, and only
                // badges after the first get the item_linea_margin left margin.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.margen55), (int) context.getResources().getDimension(R.dimen.margen55));

                if (!primero) {
                    lp.setMargins((int) context.getResources().getDimension(R.dimen.item_linea_margin), 0, 0, 0);
                } else {
                    lp.setMargins(0, 0, 0, 0);
                    primero = false;

                }

                tv.setLayoutParams(lp);
                // Counts only badges actually added, so the skipped route line does not count.
                lineCounter++;
                holder.linesContainer.addView(tv);
            }
        }

        // When the route's line is the only one at the stop, lineCounter stays 0 and both the
        // badge row and the transfer label are hidden.
        holder.linesContainer.setVisibility(lineCounter == 0 ? View.GONE : View.VISIBLE);
        holder.transferView.setVisibility(lineCounter == 0 ? View.GONE : View.VISIBLE);

    }

    @Override
    public TrayectoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_estacion_linea,
                parent, false);

        return new TrayectoViewHolder(parent.getContext(), itemView);
    }

    @Override
    public int getItemCount() {
        // Splitting on commas gives the row count, for example 3 for "10,20,30"; the string is
        // split again in every bind and click.
        return stopIds.split(",").length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        fillViewHolder((TrayectoViewHolder) holder, position);
    }

}
