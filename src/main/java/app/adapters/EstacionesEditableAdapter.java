/*
 * Shows stations in a RecyclerView, lets the caller insert or remove rows, and on tap either opens
 * a station's detail screen or, in selectable mode, returns the tapped station to the calling
 * activity as its result. The station list is shared by reference with the caller; addItem and
 * removeItem change it and then notify only the affected row. onBindViewHolder fills name,
 * address, transfer text and a row of coloured line badges, and reads the click position from the
 * holder at click time.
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

public class EstacionesEditableAdapter extends RecyclerView.Adapter {

    private Context context;

    private Activity activity;

    /**
     * Elements must be EstacionDetalle and Serializable, as both binding and the click handler
     * cast them.
     */
    private ArrayList estaciones;

    /**
     * Chooses the click behaviour: false opens the station detail screen, true finishes the
     * activity with the station as its result.
     */
    private boolean selectable;

    public EstacionesEditableAdapter(Activity activity, Context context, ArrayList estaciones, boolean selectable) {
        this.context = context;
        this.activity = activity;
        this.estaciones = estaciones;
        this.selectable = selectable;
    }

    /**
     * A null station is ignored and a negative position is clamped to 0, so addItem(s, -3) inserts
     * at the top; a position above the current size still makes ArrayList.add throw
     * IndexOutOfBoundsException.
     */
    public void addItem(EstacionDetalle estacion, int position) {
        if (estacion == null) {
            return;
        }

        if (estaciones == null) {
            // Creates a fresh list when none was given, after which the adapter no longer shares a
            // list with the caller.
            estaciones = new ArrayList<>();
        }
        if (position < 0) {
            position = 0;
        }

        estaciones.add(position, estacion);
        notifyItemInserted(position);
    }

    /**
     * Removes the row and returns its station; the position must be within the list, since
     * ArrayList.remove throws otherwise.
     */
    public EstacionDetalle removeItem(int position) {
        EstacionDetalle result = (EstacionDetalle) estaciones.remove(position);
        notifyItemRemoved(position);
        return result;
    }

    public class EstacionEditableViewHolder extends RecyclerView.ViewHolder {

        private Context context;

        private TextView nameView, addressView, transferView;
        private LinearLayout linesContainer;

        public EstacionEditableViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;

            nameView = itemView.findViewById(R.id.tvNombreEstacionVisitada);
            addressView = itemView.findViewById(R.id.tvLineaEstacionVisitada);
            transferView = itemView.findViewById(R.id.itemListaEstacionesVisitadas_Transbordo);

            linesContainer = itemView.findViewById(R.id.containerlineas);

            nameView.setTypeface(FontUtils.getTypeface(context));
            addressView.setTypeface(FontUtils.getTypeface(context));
            transferView.setTypeface(FontUtils.getTypeface(context));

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
            // The station is returned under the key datos, which the caller has to read from the
            // result Intent with that same key.
            intent.putExtra("datos", (Serializable) estaciones.get(position));
            activity.setResult(Activity.RESULT_OK, intent);
            // Finishing right after setResult closes this screen so the caller receives RESULT_OK
            // together with the chosen station.
            activity.finish();

        }
    }

    @Override
    public int getItemCount() {
        return estaciones.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EstacionEditableViewHolder viewHolder = (EstacionEditableViewHolder) holder;

        // The position is read at click time, because later addItem or removeItem calls only notify
        // the affected range and rows left unbound would otherwise keep a stale index.
        holder.itemView.setOnClickListener(v -> {
            int current = holder.getAdapterPosition();
            if (current != RecyclerView.NO_POSITION) {
                onItemClicked(current, v);
            }
        });

        // The primary colour is read again on each bind, so a row picks up whatever colour is
        // stored at binding time.
        viewHolder.transferView.setTextColor(SettingsStore.getPrimaryColor(context));

        viewHolder.nameView.setText(((EstacionDetalle) estaciones.get(position)).getNombre().trim());
        viewHolder.addressView.setText(((EstacionDetalle) estaciones.get(position)).getDireccion());

        // Clearing first is needed because a recycled holder still holds the badges of its
        // previous station, which would otherwise pile up.
        viewHolder.linesContainer.removeAllViews();

        if (((EstacionDetalle) estaciones.get(position)).isTransbordo()) {
            AppUtils.setTranslatedText(activity, viewHolder.transferView, context.getString(R.string.transbordo_activado), null);
        } else {
            AppUtils.setTranslatedText(activity, viewHolder.transferView, context.getString(R.string.transbordo_desactivado), null);
        }

        // One coloured badge per line; only badges after the first get a left margin
        boolean primero = true;
        for (Linea linea : (ArrayList<Linea>) ((EstacionDetalle) estaciones.get(position)).getLineas()) {

            TextView tv = new TextView(context);
            // Every capital L is removed from the short name, so "L3" shows as "3".
            tv.setText(linea.getNombreCorto().replace("L", ""));

            tv.setTextColor(context.getResources().getColor(R.color.blanco));

            Drawable drawable = context.getResources().getDrawable(R.drawable.linea_background);
            // Color.parseColor needs a string such as "#RRGGBB" and throws
            // IllegalArgumentException otherwise; SRC_ATOP paints that colour only over the opaque
            // pixels of the background shape.
            drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(linea.getColor()), PorterDuff.Mode.SRC_ATOP));

            tv.setBackground(drawable);
            tv.setTypeface(FontUtils.getTypeface(context));
            tv.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.margen50Height), (int) context.getResources().getDimension(R.dimen.margen50Height));

            if (!primero) {
                lp.setMargins((int) context.getResources().getDimension(R.dimen.item_linea_margin), 0, 0, 0);
            } else {
                lp.setMargins(0, 0, 0, 0);
                primero = false;

            }

            tv.setLayoutParams(lp);
            viewHolder.linesContainer.addView(tv);

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_estacion_linea2,
                parent, false);

        return new EstacionEditableViewHolder(parent.getContext(), itemView);
    }

}
