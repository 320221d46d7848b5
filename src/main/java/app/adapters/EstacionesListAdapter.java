/*
 * Shows a list of stations in a RecyclerView and, on tap, either opens the station detail screen
 * or, in selectable mode, ends the calling activity with the tapped station as its result.
 * onBindViewHolder casts the holder and delegates to fillViewHolder, which sets name, address and
 * transfer text and builds one coloured badge per line serving the station. Items are neither
 * added nor removed here; the list is used as passed in.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.SettingsStore;
import app.util.AppUtils;
import fonts.FontUtils;
import model.EstacionDetalle;

import com.daldatec.transporte.R;
import com.daldatec.transporte.Activitys.EstacionFichaActivity;
import com.daldatec.transporte.ObjetosComunicaciones.Linea;

import java.io.Serializable;
import java.util.ArrayList;

public class EstacionesListAdapter extends RecyclerView.Adapter {

    private Context context;

    private Activity activity;
    /**
     * Each element must be an EstacionDetalle that is also Serializable; the list size is the row
     * count.
     */
    private ArrayList estaciones;
    /**
     * false opens EstacionFichaActivity for the tapped station; true returns it through setResult
     * under the key datos and finishes the activity.
     */
    private boolean selectable;

    public EstacionesListAdapter(Activity activity, Context context, ArrayList estaciones, boolean selectable) {
        this.context = context;
        this.activity = activity;
        this.estaciones = estaciones;
        this.selectable = selectable;
    }

    public class EstacionViewHolder extends RecyclerView.ViewHolder {

        private Context context;

        private TextView nameView, addressView, transferView;
        private LinearLayout linesContainer;

        public EstacionViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;

            nameView = itemView.findViewById(R.id.tvNombreEstacionVisitada);
            addressView = itemView.findViewById(R.id.tvLineaEstacionVisitada);
            transferView = itemView.findViewById(R.id.itemListaEstacionesVisitadas_Transbordo);

            linesContainer = itemView.findViewById(R.id.containerlineas);

            nameView.setTypeface(FontUtils.getTypeface(context));
            addressView.setTypeface(FontUtils.getTypeface(context));
            transferView.setTypeface(FontUtils.getTypeface(context));

            // Colour is set once here and again on every bind, so rows bound later use whatever
            // primary colour is stored at that moment.
            transferView.setTextColor(SettingsStore.getPrimaryColor(context));
        }

    }

    private void onItemClicked(int position, View view) {

        if (!selectable) {

            Intent intent = new Intent(context, EstacionFichaActivity.class);
            intent.putExtra(EstacionFichaActivity.POSITION_EXTRA, (Serializable) estaciones.get(position));
            context.startActivity(intent);

        } else {

            // Return the chosen station to the calling activity
            Intent intent = new Intent();
            intent.putExtra("datos", (Serializable) estaciones.get(position));
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();

        }

    }

    public void fillViewHolder(EstacionViewHolder holder, int position) {

        // The lambda captures the bind-time position, so the tap acts on the station that was at
        // that index when the row was last bound.
        holder.itemView.setOnClickListener(v -> onItemClicked(position, v));

        holder.transferView.setTextColor(SettingsStore.getPrimaryColor(context));

        // getNombre must not be null here, since trim is called on it; surrounding spaces are
        // dropped from the displayed name.
        holder.nameView.setText(((EstacionDetalle) estaciones.get(position)).getNombre().trim());
        holder.addressView.setText(((EstacionDetalle) estaciones.get(position)).getDireccion());

        // Removing earlier badges matters because recycled holders keep the child views from the
        // station they last showed.
        holder.linesContainer.removeAllViews();

        if (((EstacionDetalle) estaciones.get(position)).isTransbordo()) {
            // The transfer text comes from the transbordo_activado or transbordo_desactivado
            // string and goes through AppUtils.setTranslatedText with no suffix.
            AppUtils.setTranslatedText(activity, holder.transferView, context.getString(R.string.transbordo_activado), null);
        } else {
            AppUtils.setTranslatedText(activity, holder.transferView, context.getString(R.string.transbordo_desactivado), null);
        }

        // One coloured badge per line; only badges after the first get a left margin
        boolean primero = true;
        for (Linea linea : (ArrayList<Linea>) ((EstacionDetalle) estaciones.get(position)).getLineas()) {

            TextView tv = new TextView(context);
            // replace removes every L, not only a leading one, so "L10" becomes "10".
            tv.setText(linea.getNombreCorto().replace("L", ""));

            tv.setTextColor(context.getResources().getColor(R.color.blanco));

            Drawable drawable = context.getResources().getDrawable(R.drawable.linea_background);
            // The line colour string must parse with Color.parseColor, for example "#FF0000";
            // SRC_ATOP tints only where the background shape is drawn.
            drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(linea.getColor()), PorterDuff.Mode.SRC_ATOP));

            tv.setBackground(drawable);
            tv.setTypeface(FontUtils.getTypeface(context));
            tv.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.margen50Height), (int) context.getResources().getDimension(R.dimen.margen50Height));

            if (!primero) {
                // With three lines the badges get left margins 0, m, m, where m is
                // item_linea_margin, so the row starts flush and gaps fall only between badges.
                lp.setMargins((int) context.getResources().getDimension(R.dimen.item_linea_margin), 0, 0, 0);
            } else {
                lp.setMargins(0, 0, 0, 0);
                primero = false;

            }

            tv.setLayoutParams(lp);
            holder.linesContainer.addView(tv);

        }

    }

    @Override
    public EstacionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_estacion_linea2,
                parent, false);

        return new EstacionViewHolder(parent.getContext(), itemView);
    }

    @Override
    public int getItemCount() {
        return estaciones.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        fillViewHolder((EstacionViewHolder) holder, position);
    }

}
