/*
 * Shows mixed search results (lines, stations, FAQs, incidents, documents and news) as one flat
 * list in which items with id -1 act as section headers. setup replaces the list and the activity
 * and downloader used later. Until setup runs the list is empty, so no bind touches the null
 * activity. Binding picks the title and detail by the first matching kind flag. A tap runs the
 * same flag order in openResult to build an Intent for a detail screen or to start a document
 * download.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.documents.DocumentDownloader;
import app.prefs.SettingsStore;
import app.storage.DocumentoDao;
import app.storage.FaqDao;
import app.storage.IncidenciaAccesibilidadDao;
import app.storage.IncidenciaDao;
import app.storage.LineStore;
import app.storage.NoticiaDao;
import app.storage.StationDao;

import com.daldatec.transporte.R;
import com.daldatec.transporte.Activitys.EstacionFichaActivity;
import com.daldatec.transporte.Activitys.FaqsActivity;
import com.daldatec.transporte.Activitys.IncidenciasActivity;
import com.daldatec.transporte.Activitys.LineaFichaActivity;
import com.daldatec.transporte.Activitys.NoticiaFichaActivity;
import com.daldatec.transporte.ObjetosComunicaciones.Documento;

import fonts.FontUtils;

import items.Selectable;

import model.FaqListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results grouped under header rows (id -1). The kind of each row comes from the flag its
 * DAO search sets; a tap opens the matching screen, or downloads a document.
 */
public class ResultadosBusquedaListAdapter extends RecyclerView.Adapter implements Selectable {

    private Activity activity;
    /**
     * Starts empty so getItemCount is 0 before setup.
     */
    private List<FaqListItem> items = new ArrayList<>();
    private DocumentDownloader downloader;

    /**
     * Must run before any row is bound, since binding and taps read the activity; it also
     * refreshes the whole list.
     */
    public void setup(Activity activity, List<FaqListItem> items, DocumentDownloader downloader) {
        this.activity = activity;
        this.items = items;
        this.downloader = downloader;
        notifyDataSetChanged();
    }

    @Override
    public List getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Headers get view type 0 and results type 1, which keeps their recycling pools apart even
        // though onCreateViewHolder inflates the same layout for both.
        return items.get(position).getId() == -1 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_resultado_busqueda, parent, false);
        return new ResultHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ResultHolder holder = (ResultHolder) viewHolder;
        FaqListItem item = items.get(position);

        // Header rows get a primary-color background, a white title, no detail and no tap handler;
        // clearing the listener stops a reused holder from keeping a result's action.
        if (item.getId() == -1) {
            holder.itemView.setBackgroundColor(SettingsStore.getPrimaryColor(activity));
            holder.titleView.setTextColor(Color.WHITE);
            holder.titleView.setText(item.getTitulo());
            holder.detailView.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            return;
        }

        String titulo;
        String detalle;
        // The flags are tested in a fixed order and the first true one wins, so an item with
        // several flags shows as the earliest kind. openResult tests them in the same order, so
        // the row and its action agree. Items with no flag set are treated as news and show their
        // date.
        if (item.isLine()) {
            titulo = item.getShortName() + " " + item.getLongName();
            detalle = item.getDescription();
        } else if (item.isEstacion()) {
            titulo = item.getNombre();
            detalle = item.getDireccion();
        } else if (item.isFromSearch()) {
            titulo = item.getPregunta();
            detalle = null;
        } else if (item.isIncidencia()) {
            titulo = item.getTitulo();
            detalle = item.getNombre();
        } else if (item.isHighlighted()) {
            titulo = item.getTitulo();
            detalle = item.getNombreLargo();
        } else if (item.isVisible()) {
            titulo = item.getTitulo();
            detalle = item.getNombreTipo();
        } else {
            titulo = item.getTitulo();
            detalle = item.getFecha();
        }
        // Result rows reset the background and text color because the holder may last have shown a
        // header.
        holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        holder.titleView.setTextColor(activity.getResources().getColor(R.color.default_text));
        holder.titleView.setText(titulo);
        holder.detailView.setText(detalle);
        // Null, empty or blank detail text hides the second line.
        holder.detailView.setVisibility(detalle == null || detalle.trim().length() == 0 ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(v -> openResult(item));
    }

    /**
     * Each result is looked up again by id in its DAO, so the target screen gets the stored object
     * instead of the search row.
     */
    private void openResult(FaqListItem item) {
        Intent intent = null;
        if (item.isLine()) {
            intent = new Intent(activity, LineaFichaActivity.class);
            intent.putExtra(LineaFichaActivity.LINE_EXTRA, LineStore.findLineaDetail(activity, item.getId()));
        } else if (item.isEstacion()) {
            intent = new Intent(activity, EstacionFichaActivity.class);
            intent.putExtra(EstacionFichaActivity.POSITION_EXTRA, StationDao.findById(activity, item.getId()));
        } else if (item.isFromSearch()) {
            intent = new Intent(activity, FaqsActivity.class);
            intent.putExtra(FaqsActivity.RESULT_EXTRA, FaqDao.getFaqEntryById(activity, item.getId()));
        } else if (item.isIncidencia() || item.isHighlighted()) {
            // As from the main screen: both lists, opening on the tab of the result.
            intent = new Intent(activity, IncidenciasActivity.class);
            intent.putExtra(IncidenciasActivity.ACCESS_EXTRA, IncidenciaAccesibilidadDao.findAll(activity));
            intent.putExtra(IncidenciasActivity.NOTICES_EXTRA, IncidenciaDao.findAll(activity));
            // True only for incidencia results, so highlighted results open on the other tab.
            intent.putExtra(IncidenciasActivity.ACCESS_FLAG_EXTRA, item.isIncidencia());
        } else if (item.isVisible()) {
            Documento documento = DocumentoDao.findById(activity, item.getId());
            // A document no longer found by id does nothing, and the download branch leaves intent
            // null, so no activity starts.
            if (documento != null) {
                downloader.requestDownload(downloader.createHelper(documento), documento);
            }
        } else {
            intent = new Intent(activity, NoticiaFichaActivity.class);
            // News are looked up with the id converted to a string.
            intent.putExtra(NoticiaFichaActivity.EXTRA_NOTICIA, NoticiaDao.findLocalizedById(activity, String.valueOf(item.getId())));
        }
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    static final class ResultHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView detailView;

        ResultHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.resultado_titulo);
            detailView = view.findViewById(R.id.resultado_detalle);
            titleView.setTypeface(FontUtils.getTypeface(view.getContext()));
            detailView.setTypeface(FontUtils.getTypeface(view.getContext()));
        }
    }
}
