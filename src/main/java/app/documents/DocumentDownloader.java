/*
 * Contract for building a download helper for a document and then asking for that download to
 * start.
 */
package app.documents;

import com.daldatec.transporte.ObjetosComunicaciones.Documento;
import com.daldatec.transporte.app.utils.instanciable.FileDownloadHelper;

public interface DocumentDownloader {

  FileDownloadHelper createHelper(Documento documento);

  void requestDownload(FileDownloadHelper downloader, Documento documento);
}
