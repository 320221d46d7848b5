/*
 * Names why downloading or opening a file failed.
 */
package download;

/**
 * Failure reported by FileDownloadHelper to its error listener.
 */
public enum DownloadError {
    downloadError,
    openError,
    unknownError
}
