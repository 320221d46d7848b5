/*
 * Flattens a Transbordo's hour groups into one flat list of time strings and shows each string in
 * a single-TextView row. setTransbordo builds the list by padding every group with "--:--" to the
 * width of the widest group. It then hands the list to setHours, which swaps the list and calls
 * notifyDataSetChanged so every visible row is rebound. Until a non-null Transbordo arrives, the
 * list is empty and no rows are shown.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

public final class HourAdapter extends RecyclerView.Adapter {
    private final LayoutInflater inflater;
    private List<String> hours;
    private Transbordo transbordo;
    public static final HourAdapter.Companion Companion = new HourAdapter.Companion();

    public HourAdapter(Context context) {
        super();
        this.inflater = LayoutInflater.from(context);
        // Starts empty so getItemCount returns 0 before any Transbordo has been set.
        this.hours = CollectionsKt.emptyList();
    }

    private final void setHours(List<String> values) {
        this.hours = values;
        notifyDataSetChanged();
    }

    /**
     * The position must lie within hours; the row shows the string as stored, either a time or the
     * "--:--" placeholder.
     */
    public void bindHour(HourAdapter.HourHolder holder, int position) {
        String hour = (String) this.hours.get(position);
        holder.getTextView().setText(hour);
    }

    @Override
    public HourAdapter.HourHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = this.inflater.inflate(R.layout.hour_row, parent, false);
        return new HourAdapter.HourHolder(row);
    }

    /**
     * A null value is stored but leaves the previously shown hours in place. Example: with
     * maxHorariosHora 3 and groups {["08:10","08:40"], ["09:05"]}, the result is
     * ["08:10","08:40","--:--","09:05","--:--","--:--"], so the row count is groups × max. Each
     * group is assumed to have at most getMaxHorariosHora entries, since each one is written to
     * the next slot of a fixed-size array.
     */
    public final void setTransbordo(Transbordo value) {
        this.transbordo = value;
        if (value != null) {
            ArrayList result = new ArrayList();
            int maxHorariosHora = value.getMaxHorariosHora();
            // one row per hour, padded with placeholders up to the widest hour
            for (Map.Entry<String, List<String>> entry : value.getHorasSorted().entrySet()) {
                String[] array = new String[maxHorariosHora];
                int index = 0;
                // Prefilling with placeholders means slots that no real time overwrites show
                // "--:--".
                for (int i = 0; i < maxHorariosHora; i++) {
                    array[i] = "--:--";
                }
                for (Object item : (Iterable) entry.getValue()) {
                    int next = index + 1;
                    // Throws if the running index has wrapped below zero past Integer.MAX_VALUE.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                    }
                    array[index] = (String) item;
                    index = next;
                }
                // Appends the group's slots in the map's iteration order, so each hour's times
                // stay contiguous in the flat list.
                CollectionsKt.addAll(result, array);
            }
            this.setHours(result);
        }
    }

    @Override
    public int getItemCount() {
        return this.hours.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindHour((HourAdapter.HourHolder) holder, position);
    }

    public static final class Companion {
        private Companion() {
        }
    }

    public final class HourHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public HourHolder(View itemView) {
            super(itemView);
            // The TextView is looked up once per inflated row, not on every bind.
            View view = itemView.findViewById(R.id.textview);
            this.textView = (TextView) view;
        }

        public final TextView getTextView() {
            return this.textView;
        }
    }
}
