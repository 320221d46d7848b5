/*
 * Connects the search results adapter to file downloads for the search activity: createHelper
 * builds a FileDownloadHelper for a document's file URL in the downloads path, with an error
 * listener that shows a short toast, and requestDownload sends that helper through
 * DownloadPermissions, which starts the download at once or after storage permission is granted.
 */
package com.daldatec.transporte.app.ui.module.busqueda;

import android.widget.Toast;

import kotlin.Unit;

import com.daldatec.transporte.ObjetosComunicaciones.Documento;
import com.daldatec.transporte.app.core.localization.UiText;
import com.daldatec.transporte.app.utils.instanciable.FileDownloadHelper;

import config.AppPaths;

import app.documents.DocumentDownloader;

/*
   Callback for the adapter to launch file downloads.
*/

class DownloadCallback implements DocumentDownloader {
    /**
     * Used as the context for the helper and the toast, and as the target that finally starts the
     * download.
     */
    final ResultadosBusquedaActivity activity;

    DownloadCallback(ResultadosBusquedaActivity activity) {
        this.activity = activity;
    }

    @Override
    public FileDownloadHelper createHelper(Documento d) {
        FileDownloadHelper helper = new FileDownloadHelper(activity, d.getUrlFichero(), AppPaths.DOWNLOADS);
        helper.setErrorListener(error -> {
            Toast.makeText(activity, UiText.error.getT(), Toast.LENGTH_SHORT).show();
            // The listener's function type returns Unit, so the lambda has to return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        }) ;
        return helper;
    }

    @Override
    public void requestDownload(FileDownloadHelper helper, Documento d) {
        DownloadPermissions.requestAndDownload(activity, helper);
    }

}
