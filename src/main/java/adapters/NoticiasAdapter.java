/*
 * Binds a list of AddStationItem news entries to item_noticia rows. Each bind fills the title, the
 * description and the formatted publication date tinted with the primary color. It loads an image
 * through Glide when a URL is present and then sets a tap handler. Items without a title show a
 * localized fallback title and open the news list instead of a single entry.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.SettingsStore;
import app.storage.TextoDao;
import app.util.AppUtils;

import com.bumptech.glide.Glide;
import com.daldatec.transporte.R;
import com.daldatec.transporte.Activitys.ListaNoticiasActivity;
import com.daldatec.transporte.Activitys.NoticiaFichaActivity;

import fonts.FontUtils;

import model.AddStationItem;

import java.util.ArrayList;

/**
 * News rows (ListaNoticiasActivity): image, date, title and description; a tap opens the news
 * detail with the item.
 */
public class NoticiasAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * The raw list is cast to AddStationItem at bind time, so an element of any other type fails
     * with ClassCastException.
     */
    private final ArrayList noticias;

    public NoticiasAdapter(Context context, ArrayList noticias) {
        this.context = context;
        this.noticias = noticias;
    }

    @Override
    public int getItemCount() {
        // Reads the list live, so the caller must call a notify method after changing it.
        return noticias.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_noticia, parent, false);
        return new NoticiaHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        NoticiaHolder holder = (NoticiaHolder) viewHolder;
        AddStationItem noticia = (AddStationItem) noticias.get(position);

        // A null title falls back to the stored text for the noticias_txt key, which is looked up
        // again on every bind.
        holder.titleView.setText(noticia.getTitulo() != null ? noticia.getTitulo() : TextoDao.findOrDefault(context, context.getString(R.string.noticias_txt)).getTexto());
        holder.descriptionView.setText(noticia.getDescripcion());
        // A null publication date leaves the date empty instead of passing null to the formatter.
        holder.dateView.setText(noticia.getFechaPublicacion() == null ? "" : AppUtils.formatDateDisplay(noticia.getFechaPublicacion()));
        holder.dateView.setTextColor(SettingsStore.getPrimaryColor(context));
        // Whitespace-only URLs count as missing, and GONE collapses the row around the hidden
        // image. Visibility is set in both branches because a recycled holder may last have shown
        // a row of the other kind.
        if (noticia.getUrlImagen() != null && noticia.getUrlImagen().trim().length() > 0) {
            Glide.with(context).load(noticia.getUrlImagen()).into(holder.imageView);
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
        // The lambda captures this item, so a recycled holder gets a fresh listener on every bind.
        holder.itemView.setOnClickListener(v -> openNoticia(noticia));
    }

    private void openNoticia(AddStationItem noticia) {
        // The trailing item of the home strip (no title) leads to the whole news list.
        Intent intent = new Intent(context, noticia.getTitulo() != null ? NoticiaFichaActivity.class : ListaNoticiasActivity.class);
        // The item is passed in both cases, so the list activity also receives it under the same
        // extra.
        intent.putExtra(NoticiaFichaActivity.EXTRA_NOTICIA, noticia);
        context.startActivity(intent);
    }

    static final class NoticiaHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView dateView;
        final TextView titleView;
        final TextView descriptionView;

        NoticiaHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.noticia_imagen);
            dateView = view.findViewById(R.id.noticia_fecha);
            titleView = view.findViewById(R.id.noticia_titulo);
            descriptionView = view.findViewById(R.id.noticia_descripcion);
            // The typeface is set once per holder, not on every bind.
            dateView.setTypeface(FontUtils.getTypeface(view.getContext()));
            titleView.setTypeface(FontUtils.getTypeface(view.getContext()));
            descriptionView.setTypeface(FontUtils.getTypeface(view.getContext()));
        }
    }
}
