/*
 * Shows a list of station accessibility features in a RecyclerView, one row per item with an
 * HTML-formatted description and an icon. Rows are inflated in onCreateViewHolder and filled
 * through onBindViewHolder, which casts the holder and delegates to fillViewHolder.
 */
package app.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldatec.transporte.R;
import com.daldatec.transporte.ObjetosComunicaciones.EstacionesAccesibilidades;

import java.util.List;

public class AccesibilidadAdapter extends RecyclerView.Adapter {

    /**
     * Raw list held by reference from the caller; every element must be an
     * EstacionesAccesibilidades, since fillViewHolder casts it, and its size is the row count.
     */
    private List items;

    public AccesibilidadAdapter(List items) {
        this.items = items;
    }

    public class AccesibilidadViewHolder extends RecyclerView.ViewHolder {


        private TextView descriptionView;
        /**
         * Kept so the icon drawable is resolved against the context the row was inflated with.
         */
        private final Context context;
        private ImageView iconView;

        public AccesibilidadViewHolder(View itemView, Context context) {
            super(itemView);

            this.context = context;

            descriptionView = itemView.findViewById(R.id.tvAccesibilidadDesc);
            iconView = itemView.findViewById(R.id.imageViewAccesibilidad);

        }
    }

    public void fillViewHolder(AccesibilidadViewHolder holder, int position) {

        EstacionesAccesibilidades estacionesAccesibilidades = (EstacionesAccesibilidades) items.get(position);

        // The description is parsed as HTML, so markup in it renders as styled text instead of
        // showing its tags.
        holder.descriptionView.setText(Html.fromHtml(estacionesAccesibilidades.getDescripcion()));

        holder.iconView.setImageDrawable(estacionesAccesibilidades.getIconoDrawable(holder.context));

    }

    @Override
    public AccesibilidadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_accesibilidad,
                parent, false);

        return new AccesibilidadViewHolder(itemView, parent.getContext());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        fillViewHolder((AccesibilidadViewHolder) holder, position);
    }

}
