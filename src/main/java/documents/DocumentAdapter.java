/*
 * Feeds a list of Documento items into a RecyclerView. onCreateViewHolder inflates one row layout
 * and gives each DocumentViewHolder the shared DocumentDownloader, and onBindViewHolder passes the
 * item at that position to the holder's bind.
 */
package documents;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.daldatec.transporte.ObjetosComunicaciones.Documento;
import com.daldatec.transporte.R;

import app.documents.DocumentDownloader;

import java.util.ArrayList;

public class DocumentAdapter extends RecyclerView.Adapter {
    /**
     * Raw list whose elements are cast to Documento only when bound. The caller's list is kept by
     * reference, so changes to it show up in getItemCount.
     */
    private final ArrayList documents;
    private final DocumentDownloader listener;

    public DocumentAdapter(ArrayList arrayList, DocumentDownloader downloadListener) {
        this.listener = downloadListener;
        this.documents = arrayList;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.documents.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindDocument((DocumentViewHolder) viewHolder, i);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public DocumentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new DocumentViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.document_layout, viewGroup, false), this.listener);
    }

    public void bindDocument(DocumentViewHolder documentViewHolder, int i) {
        // forceNew is always false here, so a holder rebound to the same position keeps its
        // existing download helper.
        documentViewHolder.bind(i, (Documento) this.documents.get(i), false);
    }
}
