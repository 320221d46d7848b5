/*
 * Lists fare details as alternating title and body rows on top of ItemsAdapter. The constructor
 * hands ItemsAdapter a supplier that turns each TarifaDetail into a title item followed by a body
 * item. The view type stored in each item is a ViewType ordinal, which onCreateViewHolder and
 * onBindViewHolder map back through ViewType.values(). Title rows show the fare name. Body rows
 * show description, integration and usage texts, hide each label and value pair when it is empty,
 * and rebuild a zone and price grid from either the fare list or the threshold list. Clicking a
 * title calls the inherited toggleGroup and may scroll the list.
 */
package app.adapters;

import items.ItemsAdapter;
import items.ListItem;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.SettingsStore;
import app.util.AppUtils;

import com.daldatec.transporte.R;
import com.daldatec.transporte.CustomViews.MyTextView;
import com.daldatec.transporte.ObjetosComunicaciones.TarifaTarifa;
import com.daldatec.transporte.ObjetosComunicaciones.TarifaTranslation;
import com.daldatec.transporte.ObjetosComunicaciones.TarifaUmbral;

import model.TarifaDetail;
import items.Selectable;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FareListAdapter extends ItemsAdapter implements Selectable {

    Context context;

    RecyclerView recyclerView;

    public enum ViewType {
        TITULO,
        BODY
    }

    public FareListAdapter(Context context, List<TarifaDetail> data, RecyclerView rv) {
        super(false, () -> buildItems(data));
        this.context = context;
        this.recyclerView = rv;
    }

    /**
     * For a list of three details this produces six items: titles at positions 0, 2 and 4, each
     * followed directly by its body. Title items carry index 0 and flag true; body items carry
     * index 1 and flag false.
     */
    private static List<ListItem> buildItems(List<TarifaDetail> data) {
        List<ListItem> items = new ArrayList<>();
        for (TarifaDetail td : data) {
            items.add(new ListItem(td, 0, ViewType.TITULO.ordinal(), true));
            items.add(new ListItem(td, 1, ViewType.BODY.ordinal(), false));
        }
        return items;
    }

    @Override
    public List<ListItem> getItems() {
        return items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type outside 0 and 1 throws ArrayIndexOutOfBoundsException at values()[viewType].
        // Both enum constants return inside the switch, so the trailing null only satisfies the
        // compiler.
        switch(ViewType.values()[viewType]) {
            case TITULO:
                return new TitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_row_header_tarifa, parent, false), parent.getContext());
            case BODY:
                return new FareBodyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_fare, parent, false), parent.getContext());
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The row's view type selects the bind method, and each cast matches the holder class that
        // onCreateViewHolder built for that same type.
        switch(ViewType.values()[getItemViewType(position)]) {
            case TITULO:
                bindTitle((TitleHolder) holder, position);
                break;
            case BODY:
                bindBody((FareBodyHolder) holder, position);
                break;
        }
    }

    private void bindTitle(TitleHolder holder, int position) {
        // The stored value is a TarifaDetail, read here through its TarifaTranslation type to get
        // the name.
        TarifaTranslation tt = (TarifaDetail) ((ListItem) items.get(position)).getValue();
        holder.titleView.setText(tt.getNombre());
        holder.titleView.setTextColor(SettingsStore.getPrimaryColor(context));
    }


    private void bindBody(FareBodyHolder holder, int position) {
        TarifaDetail td = (TarifaDetail) ((ListItem) items.get(position)).getValue();
        holder.descriptionView.setText(td.getDescripcion());
        holder.integradoView.setText(td.getIntegrado());
        holder.usoView.setText(td.getUso());

        // Each flag drives the visibility of a label and its value. For example, an empty uso
        // string hides both usoLabelView and usoView, and a null or empty tarifas list hides the
        // tarifa label.
        boolean descriptionEmpty = TextUtils.isEmpty(td.getDescripcion());
        boolean integradoEmpty = TextUtils.isEmpty(td.getIntegrado());
        boolean usoEmpty = TextUtils.isEmpty(td.getUso());
        boolean noTarifa = td.getTarifas() == null || td.getTarifas().isEmpty();
        boolean noUmbral = td.getUmbrales() == null || td.getUmbrales().isEmpty();

        holder.titleView.setTextColor(SettingsStore.getPrimaryColor(context));
        holder.titleView.setVisibility(descriptionEmpty ? View.GONE : View.VISIBLE);
        holder.descriptionView.setVisibility(descriptionEmpty ? View.GONE : View.VISIBLE);
        holder.integradoLabelView.setTextColor(SettingsStore.getPrimaryColor(context));
        holder.integradoLabelView.setVisibility(integradoEmpty ? View.GONE : View.VISIBLE);
        holder.integradoView.setVisibility(integradoEmpty ? View.GONE : View.VISIBLE);
        holder.usoLabelView.setTextColor(SettingsStore.getPrimaryColor(context));
        holder.usoLabelView.setVisibility(usoEmpty ? View.GONE : View.VISIBLE);
        holder.usoView.setVisibility(usoEmpty ? View.GONE : View.VISIBLE);
        holder.tarifaLabelView.setTextColor(SettingsStore.getPrimaryColor(context));
        holder.tarifaLabelView.setVisibility(noTarifa ? View.GONE : View.VISIBLE);
        holder.zonasLabelView.setTextColor(SettingsStore.getPrimaryColor(context));
        holder.precioLabelView.setTextColor(SettingsStore.getPrimaryColor(context));

        // The first two children are the column headers
        while (holder.priceGrid.getChildCount() > 2) {
            holder.priceGrid.removeViewAt(2);
        }

        List<?> prices = null;
        // Fares take precedence over thresholds; thresholds are shown only when the fare list is
        // null or empty. With neither, the grid is INVISIBLE, so it keeps its space in the layout
        // instead of collapsing as GONE would.
        if (!noTarifa) {
            holder.priceGrid.setVisibility(View.VISIBLE);
            prices = td.getTarifas();
        } else if (!noUmbral) {
            holder.priceGrid.setVisibility(View.VISIBLE);
            prices = td.getUmbrales();
        } else {
            holder.priceGrid.setVisibility(View.INVISIBLE);
        }

        if (prices != null) {
            int size = prices.size();
            // Cells get double padding left and right and single padding top and bottom; margin is
            // 1dp converted to pixels.
            int p = holder.context.getResources().getDimensionPixelSize(R.dimen.padding_double);
            int ph = holder.context.getResources().getDimensionPixelSize(R.dimen.padding_single);
            int margin = (int) AppUtils.dpToPx(1, holder.context);
            for (int i = 0; i < size; i++) {
                String zonas;
                float precio;
                // This repeats the noTarifa test used to choose prices, so each element is cast to
                // the class of the list it came from.
                if (!noTarifa) {
                    TarifaTarifa tarifa = (TarifaTarifa) prices.get(i);
                    zonas = tarifa.getZonas();
                    precio = tarifa.getPrecio();
                } else {
                    TarifaUmbral umbral = (TarifaUmbral) prices.get(i);
                    zonas = umbral.getZonas();
                    precio = umbral.getPrecio();
                }
                // Entries with a price of zero or below add no cells.
                if (precio > 0) {
                    // Integer.MIN_VALUE is GridLayout.UNDEFINED, so each cell is auto-placed in
                    // the next free slot with weight 1. Zone and price are added one after the
                    // other, so each price cell follows its zone cell. The 1dp top margin, plus
                    // the extra left margin on the price cell, separates neighbouring cells.
                    GridLayout.LayoutParams zoneParams = new GridLayout.LayoutParams(GridLayout.spec(Integer.MIN_VALUE, 1f), GridLayout.spec(Integer.MIN_VALUE, 1f));
                    zoneParams.setMargins(0, margin, 0, 0);
                    GridLayout.LayoutParams priceParams = new GridLayout.LayoutParams(GridLayout.spec(Integer.MIN_VALUE, 1f), GridLayout.spec(Integer.MIN_VALUE, 1f));
                    priceParams.setMargins(margin, margin, 0, 0);
                    MyTextView zoneText = new MyTextView(holder.context);
                    zoneText.setBackgroundColor(ContextCompat.getColor(holder.context, R.color.branding_casicasi_blanco));
                    zoneText.setText(zonas);
                    zoneText.setPadding(p, ph, p, ph);
                    MyTextView priceText = new MyTextView(holder.context);
                    priceText.setBackgroundColor(ContextCompat.getColor(holder.context, R.color.branding_casicasi_blanco));
                    // The price is divided by 100 and shown with two decimals in the default
                    // locale. So 150 becomes 1.50€, or 1,50€ where the comma is the decimal
                    // separator.
                    priceText.setText(String.format(Locale.getDefault(), "%.2f€", precio / 100.0F));
                    priceText.setPadding(p, ph, p, ph);
                    holder.priceGrid.addView(zoneText, zoneParams);
                    holder.priceGrid.addView(priceText, priceParams);
                }
            }
        }
    }

    /**
     * An inner, non-static class, so the click handler can reach the adapter's toggleGroup,
     * getItemCount and recyclerView.
     */
    public class TitleHolder extends RecyclerView.ViewHolder {

        private final Context context;

        private TextView titleView;

        public TitleHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            titleView = itemView.findViewById(R.id.textview_titulo);
            itemView.setOnClickListener(this::onItemClick);
        }

        /**
         * Toggles the clicked title's group first. Then, if the clicked row is at one of the last
         * two positions, it scrolls the list to that same position. getItemCount is read after the
         * toggle, so it counts any rows the toggle changed.
         */
        private void onItemClick(View view) {
            toggleGroup(getBindingAdapterPosition());
            if (getBindingAdapterPosition() == getItemCount() - 2) {
                recyclerView.smoothScrollToPosition(getItemCount() - 2);
            } else if (getBindingAdapterPosition() == getItemCount() - 1) {
                recyclerView.smoothScrollToPosition(getItemCount() - 1);
            }
        }
    }

    /**
     * Holds the body row's views; titleView is bound to the description label, and priceGrid keeps
     * its first two children as column headers.
     */
    public class FareBodyHolder extends RecyclerView.ViewHolder {

        private final Context context;

        private TextView titleView;
        private TextView descriptionView;
        private TextView integradoLabelView;
        private TextView integradoView;
        private TextView usoLabelView;
        private TextView usoView;
        private TextView tarifaLabelView;
        private GridLayout priceGrid;
        private TextView zonasLabelView;
        private TextView precioLabelView;

        public FareBodyHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
            titleView = itemView.findViewById(R.id.textview_descripcion_label);
            descriptionView = itemView.findViewById(R.id.textview_descripcion);
            integradoLabelView = itemView.findViewById(R.id.textview_integrado_label);
            integradoView = itemView.findViewById(R.id.textview_integrado);
            usoLabelView = itemView.findViewById(R.id.textview_uso_label);
            usoView = itemView.findViewById(R.id.textview_uso);
            tarifaLabelView = itemView.findViewById(R.id.textview_tarifa_label);
            priceGrid = itemView.findViewById(R.id.price_grid);
            zonasLabelView = itemView.findViewById(R.id.textView_zonas);
            precioLabelView = itemView.findViewById(R.id.textView_precio);
        }
    }
}
