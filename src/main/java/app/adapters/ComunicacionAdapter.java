/*
 * Lists published communications in a RecyclerView and opens a detail screen for the one tapped.
 * fillViewHolder sets title, date line and body from a Comunicacion, shows or hides the image
 * area, and wires the click to openFicha. The Activity is only used for the translated date text,
 * while the Context serves colours, strings, Glide and starting the detail activity.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.SettingsStore;
import app.util.AppUtils;
import fonts.FontUtils;
import com.bumptech.glide.Glide;

import com.daldatec.transporte.R;
import com.daldatec.transporte.Activitys.ComunicacionFichaActivity;
import com.daldatec.transporte.ObjetosComunicaciones.Comunicacion;

import java.io.Serializable;
import java.util.ArrayList;

public class ComunicacionAdapter extends RecyclerView.Adapter {

    private Context context;

    private Activity activity;
    /**
     * Held by reference from the caller; each element must be a Comunicacion that is also
     * Serializable, because both binding and openFicha cast it.
     */
    private ArrayList comunicaciones;

    public ComunicacionAdapter(Activity activity, Context context, ArrayList comunicaciones) {
        this.context = context;
        this.activity = activity;
        this.comunicaciones = comunicaciones;
    }

    public class ComunicacionViewHolder extends RecyclerView.ViewHolder {

        private Context context;

        private TextView titleView, dateView;
        private TextView descriptionView;

        private View dividerView;

        private ImageView imageView;
        private View imageContainer;

        private ConstraintLayout imageLayout;

        public ComunicacionViewHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;

            titleView = itemView.findViewById(R.id.tvTituloComunicado);
            dateView = itemView.findViewById(R.id.tvFechaComunicado);
            descriptionView = itemView.findViewById(R.id.tvCuerpoComunicado);

            imageView = itemView.findViewById(R.id.imageViewComunicado);

            dividerView = itemView.findViewById(R.id.divider);

            imageContainer = itemView.findViewById(R.id.contenedorLine);

            imageLayout = itemView.findViewById(R.id.imageContainer);

            dateView.setTypeface(FontUtils.getTypeface(context));
            titleView.setTypeface(FontUtils.getTypeface(context));
            descriptionView.setTypeface(FontUtils.getTypeface(context));
        }
    }

    /**
     * Puts the whole item at the given position into the intent as a Serializable extra, so the
     * detail screen receives the object itself rather than an id.
     */
    private void openFicha(int position, View view) {

        Intent intent = new Intent(context, ComunicacionFichaActivity.class);
        intent.putExtra(ComunicacionFichaActivity.EXTRA_COMUNICACION, (Serializable) comunicaciones.get(position));
        context.startActivity(intent);

    }

    public void fillViewHolder(ComunicacionViewHolder holder, int position) {

        holder.itemView.setOnClickListener(view -> openFicha(position, view));

        Comunicacion comunicacion = (Comunicacion) comunicaciones.get(position);

        holder.titleView.setText(Html.fromHtml(comunicacion.getTitulo()));

        holder.dateView.setTextColor(SettingsStore.getPrimaryColor(context));
        // The date line is the publicado_en string followed by a space and the date; a null date
        // leaves just the label and a trailing space.
        AppUtils.setTranslatedText(activity, holder.dateView, context.getString(R.string.publicado_en), " " + (comunicacion.getFechaPublicacion() == null ? "" : comunicacion.getFechaPublicacion()));

        holder.descriptionView.setText(Html.fromHtml(comunicacion.getDescripcion()));

        // An image is shown only for a URL that is non-null, not the text null in any letter case,
        // and not blank after trimming; for example "NULL" or "   " takes the else branch.
        if (comunicacion.getUrlImagen() != null && !comunicacion.getUrlImagen().equalsIgnoreCase("null") && comunicacion.getUrlImagen().trim().length() > 0) {
            Glide.with(context).load(comunicacion.getUrlImagen()).into((holder.imageView));
            holder.imageContainer.setVisibility(View.VISIBLE);
            holder.imageLayout.setVisibility(View.VISIBLE);
        } else {
            // Both containers are hidden explicitly because a recycled holder may still have them
            // visible from an earlier item that had an image.
            holder.imageContainer.setVisibility(View.GONE);
            holder.imageLayout.setVisibility(View.GONE);
        }

        // Only the last item shows the divider
        if (position == (comunicaciones.size() - 1)) {
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the divider's space in the layout, so rows keep the
            // same layout whether or not the line is drawn.
            holder.dividerView.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public ComunicacionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comunicacion,
                parent, false);

        return new ComunicacionViewHolder(parent.getContext(), itemView);
    }

    @Override
    public int getItemCount() {
        return comunicaciones.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        fillViewHolder((ComunicacionViewHolder) holder, position);
    }

}
