/*
 * Shows one row per hour key of a Transbordo and gives each row text for accessibility services.
 * setTransbordo stores the object and takes the keys of getHorasSorted in iteration order.
 * bindHourLabel later reads the values of the same map and picks the list at the row's position.
 * Keys and times therefore stay paired only while that map iterates in the same order on both
 * calls. There are no rows until a Transbordo is set.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldatec.transporte.R;
import com.daldatec.transporte.app.core.module.horarios.model.Transbordo;

import app.prefs.SettingsStore;
import app.storage.TextoDao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;

/**
 * Lists the hour keys of a Transbordo and gives each row a spoken description built from its
 * times.
 */
public final class HourLabelAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Replaced as a whole on every setTransbordo, never changed in place.
     */
    private List<String> hourKeys;
    private Transbordo transbordo;

    public HourLabelAdapter(Context context) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Empty until setTransbordo, so getItemCount is 0 and no row is bound before data arrives.
        this.hourKeys = CollectionsKt.emptyList();
    }


    private final void setHourKeys(List<String> values) {
        this.hourKeys = values;
        // A full refresh, since any key may have changed.
        notifyDataSetChanged();
    }

    /**
     * The spoken text joins the localized "station" label, the key and ":00", then the times.
     * Example: key "8" with times 08:10 and 08:40 gives "<label>8:00, 08:10, 08:40".
     */
    public void bindHourLabel(HourLabelAdapter.HourLabelHolder holder, int position) {
        String hourKey = this.hourKeys.get(position);
        holder.getTextView().setText(hourKey);
        // Read into a local so the null checks and the map reads below see the same object.
        Transbordo transbordo = this.transbordo;
        Map<String, List<String>> horas;
        Collection<List<String>> values;
        List hours;
        // A chain of null checks: any missing link falls back to an empty list.
        if (transbordo == null || (horas = transbordo.getHorasSorted()) == null || (values = horas.values()) == null
                || (hours = CollectionsKt.toList(values)) == null) {
            // With no Transbordo set, hourKeys is empty as well, so no row reaches hours.get with
            // this empty list.
            hours = CollectionsKt.emptyList();
        }
        View view = holder.getTextView();
        // hours.get(position) is the times list of the same map entry as hourKey, and a limit of
        // -1 makes joinToString join every time without truncating.
        view.setContentDescription(TextoDao.findOrDefault(context, context.getString(R.string.station)).getTexto() + hourKey + ":00, "
                + CollectionsKt.joinToString((Iterable) hours.get(position), ", ", "", "", -1, "...", null));
    }

    @Override
    public HourLabelAdapter.HourLabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = this.inflater.inflate(R.layout.station_row, parent, false);
        return new HourLabelAdapter.HourLabelHolder(row);
    }

    /**
     * Keys are taken in getHorasSorted order, so row order follows that map's iteration order.
     */
    public final void setTransbordo(Transbordo value) {
        this.transbordo = value;
        // A null Transbordo clears the rows.
        if (value != null) {
            Map horasSorted = value.getHorasSorted();
            // Presized to the map's size because exactly one key is added per entry.
            ArrayList keys = new ArrayList(horasSorted.size());
            for (Map.Entry entry : (Set<Map.Entry>) horasSorted.entrySet()) {
                keys.add((String) entry.getKey());
            }
            this.setHourKeys(keys);
        } else {
            this.setHourKeys(CollectionsKt.<String>emptyList());
        }

    }

    @Override
    public int getItemCount() {
        return this.hourKeys.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindHourLabel((HourLabelAdapter.HourLabelHolder) holder, position);
    }

    /**
     * The holder reads the outer context, so holders can only be created through this adapter.
     */
    public final class HourLabelHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public HourLabelHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.textview);
            this.textView = (TextView) view;
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches getDimension returning pixels.
            this.textView.setTextColor(SettingsStore.getPrimaryColor(context));
            this.textView.setTextSize(0, HourLabelAdapter.this.context.getResources().getDimension(R.dimen.day_button_font_size));
        }

        public final TextView getTextView() {
            return this.textView;
        }
    }
}
