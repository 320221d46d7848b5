/*
 * Shows one document row: the title, the description, the file name taken from the URL, and a
 * tinted icon that reflects the download state. bind fills in the texts and gets a
 * FileDownloadHelper from the DocumentDownloader, reusing the cached one for the same position. It
 * then registers applyState as that helper's state listener and wires the icon's click to
 * requestDownload with the helper. applyState swaps the icon and toggles the progress bar as
 * states arrive.
 */
package documents;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.SettingsStore;

import kotlin.Unit;

import com.daldatec.transporte.ObjetosComunicaciones.Documento;
import com.daldatec.transporte.R;
import com.daldatec.transporte.app.utils.instanciable.FileDownloadHelper;

import download.DownloadState;

import app.documents.DocumentDownloader;

import fonts.FontUtils;

import androidx.core.content.ContextCompat;

public class DocumentViewHolder extends RecyclerView.ViewHolder {
    public final TextView descriptionView;
    public final TextView fileNameView;
    public final ImageView iconView;
    public final ProgressBar progressBar;
    public final TextView titleView;
    /**
     * Helper for the position stored in lastPosition; it is replaced whenever a different position
     * is bound or forceNew is set.
     */
    private FileDownloadHelper downloadHelper;
    private final DocumentDownloader listener;
    private Integer lastPosition;

    public DocumentViewHolder(View view, DocumentDownloader downloadListener) {
        super(view);
        Context context = view.getContext();
        this.listener = downloadListener;
        this.titleView = (TextView) view.findViewById(R.id.document_title);
        this.descriptionView = (TextView) view.findViewById(R.id.document_description);
        this.fileNameView = (TextView) view.findViewById(R.id.document_file_name);
        this.iconView = (ImageView) view.findViewById(R.id.document_download);
        this.progressBar = (ProgressBar) view.findViewById(R.id.document_download_progress);
        this.descriptionView.setTypeface(FontUtils.getTypeface(context));
        this.titleView.setTypeface(FontUtils.getTypeface(context));
        this.fileNameView.setTypeface(FontUtils.getTypeface(context));
        // The file name and the icons share the primary color from SettingsStore. The icon shows
        // the download drawable until the first state arrives.
        this.fileNameView.setTextColor(SettingsStore.getPrimaryColor(context));
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.download);
        drawable.setColorFilter(new PorterDuffColorFilter(SettingsStore.getPrimaryColor(context), PorterDuff.Mode.SRC_ATOP));
        this.iconView.setImageDrawable(drawable);
    }

    private FileDownloadHelper getDownloadHelper(int i, Documento documento, boolean forceNew) {
        FileDownloadHelper fileDownloadHelper;
        Integer num = this.lastPosition;
        // Reuses the cached helper only when forceNew is false, a position was recorded, that
        // position equals i and a helper exists. Example: bind(3) creates a helper, a second
        // bind(3) returns the same one, and bind(5) creates a new helper and records 5.
        if (forceNew || num == null || num.intValue() != i || (fileDownloadHelper = this.downloadHelper) == null) {
            this.lastPosition = Integer.valueOf(i);
            fileDownloadHelper = this.listener.createHelper(documento);
            this.downloadHelper = fileDownloadHelper;
        }
        return fileDownloadHelper;
    }

    private Unit applyState(DownloadState downloadState) {
        int i;
        Context context = this.itemView.getContext();
        boolean loading = false;
        // downloaded shows the delete icon. downloading, opening and deleting show the progress
        // bar instead of the icon. Any other state shows the plain download icon.
        switch (downloadState) {
            case downloaded:
                i = R.drawable.delete;
                break;
            case downloading:
            case opening:
            case deleting:
                i = R.drawable.download;
                loading = true;
                break;
            default:
                i = R.drawable.download;
                break;
        }
        Drawable drawable = ContextCompat.getDrawable(context, i);
        drawable.setColorFilter(new PorterDuffColorFilter(SettingsStore.getPrimaryColor(context), PorterDuff.Mode.SRC_ATOP));
        this.iconView.setImageDrawable(drawable);
        // 4 and 0 are View.INVISIBLE and View.VISIBLE, so exactly one of the progress bar and the
        // icon is visible, and the hidden one still takes up its space.
        this.progressBar.setVisibility(!loading ? 4 : 0);
        this.iconView.setVisibility(loading ? 4 : 0);
        // Returns Unit so the lambda in loadDownloadState can return it as the listener's result.
        return Unit.INSTANCE;
    }

    private void onDownloadClicked(Documento documento, View view) {
        FileDownloadHelper fileDownloadHelper = this.downloadHelper;
        // A click that comes before any helper exists does nothing.
        if (fileDownloadHelper != null) {
            this.listener.requestDownload(fileDownloadHelper, documento);
        }
    }

    private void loadDownloadState(int i, Documento documento, boolean forceNew) {
        getDownloadHelper(i, documento, forceNew).setStateListener(value -> applyState((DownloadState) value));
    }

    private void bindClickListener(Documento documento) {
        this.iconView.setOnClickListener(view -> onDownloadClicked(documento, view));
    }

    public void bind(int i, Documento documento, boolean forceNew) {
        this.titleView.setText(documento.getTitulo());
        this.descriptionView.setText(documento.getDescripcion());
        // Takes the part after the last slash, so "docs/2/report.pdf" gives "report.pdf". A URL
        // without a slash is used whole, and because split drops trailing empty parts, "a/b/"
        // gives "b".
        this.fileNameView.setText(documento.getUrlFichero().split("/")[documento.getUrlFichero().split("/").length - 1]);
        // Runs before the click listener is set, so downloadHelper already holds this binding's
        // helper when the icon is clicked.
        loadDownloadState(i, documento, forceNew);
        bindClickListener(documento);
    }
}
