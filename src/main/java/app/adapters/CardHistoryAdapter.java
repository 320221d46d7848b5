/*
 * Binds a card's history entries into list_item_card_history rows. A row is a movement when
 * idCompra is -1 and a purchase otherwise, and each kind fills the same five text views from
 * different fields. The porViajes flag, fixed at construction, decides whether a movement's
 * balance shows as a trip count with a localized label or as euros.
 */
package app.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldatec.transporte.R;

import app.storage.TextoDao;
import model.HistoryItem;

import java.util.List;

/**
 * Rows of a card's history: movements (idCompra -1) and purchases. Balances and amounts arrive in
 * cents; on trip cards a movement's balance is a number of trips.
 */
public class CardHistoryAdapter extends RecyclerView.Adapter<CardHistoryAdapter.HistoryHolder> {

    private final Context context;
    private final List<HistoryItem> items;
    /**
     * Affects only movement rows; purchases always show their amount in euros.
     */
    private final boolean porViajes;

    public CardHistoryAdapter(Context context, List<HistoryItem> items, boolean porViajes) {
        this.context = context;
        this.items = items;
        this.porViajes = porViajes;
    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_card_history, parent, false));
    }

    @Override
    public void onBindViewHolder(HistoryHolder holder, int position) {
        HistoryItem item = items.get(position);
        if (item.getIdCompra() == -1) {
            holder.titleView.setText(item.getTitulo());
            holder.dateView.setText(item.getFecha());
            holder.descriptionView.setText(item.getDescripcion());
            // The station name is used when present; an empty or null station falls back to the
            // zone.
            holder.placeView.setText(TextUtils.isEmpty(item.getEstacion()) ? item.getZona() : item.getEstacion());
            // Example: with porViajes, balance "5" shows as "5 " followed by the jornadasTrips
            // text; without it, "5" shows as 0.05 €.
            holder.amountView.setText(porViajes
                    ? item.getSaldo() + " " + TextoDao.findOrDefault(context, context.getString(R.string.jornadasTrips)).getTexto()
                    : euros(item.getSaldo()));
        } else {
            holder.titleView.setText(item.getTituloCompra());
            holder.dateView.setText(item.getFechaCompra());
            // Purchases show a fixed localized label instead of a description of their own.
            holder.descriptionView.setText(TextoDao.findOrDefault(context, context.getString(R.string.lbl_historial_compra)).getTexto());
            holder.placeView.setText(item.getZonaCompra());
            holder.amountView.setText(euros(item.getImporte()));
        }
    }

    /**
     * Converts a cents string to two decimals. Example: "1250" becomes 12.5 and is formatted as
     * "12.50 €"; String.format uses the default locale, so the separator may be a comma. Null or
     * empty gives an empty string, and a non-numeric value throws NumberFormatException.
     */
    private static String euros(String cents) {
        return TextUtils.isEmpty(cents) ? "" : String.format("%.2f", Double.parseDouble(cents) / 100) + " €";
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class HistoryHolder extends RecyclerView.ViewHolder {
        final TextView titleView, dateView, descriptionView, placeView, amountView;

        HistoryHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.historyTitle);
            dateView = itemView.findViewById(R.id.historyDate);
            descriptionView = itemView.findViewById(R.id.historyDescription);
            placeView = itemView.findViewById(R.id.historyPlace);
            amountView = itemView.findViewById(R.id.historyAmount);
        }
    }
}
