/*
 * Lifecycle states of a document file, from absent through download, opening and deletion.
 */
package download;

/**
 * State of a file handled by FileDownloadHelper, shown by the document rows.
 */
public enum DownloadState {
    notDownloaded,
    downloaded,
    downloading,
    opening,
    deleting
}
