/*
 * Opens or downloads one file, named by the last segment of a URL and stored in an external public
 * directory. Its state lives in a MutableStateFlow that starts as downloaded or notDownloaded
 * depending on whether the file exists, and each emitted value is forwarded to stateListener on
 * the main scope. openOrDownload opens an existing file directly; otherwise it enqueues a
 * DownloadManager request and registers a receiver that can query the finished download and open
 * it. Opening always goes through a FileProvider content URI in an ACTION_VIEW intent, and
 * failures go to errorListener before the state is recomputed from the file's existence.
 */
package com.daldatec.transporte.app.utils.instanciable

import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.daldatec.transporte.ObjetosCustom.GenericFileProvider
import com.daldatec.transporte.app.core.localization.UiText
import download.DownloadError
import download.DownloadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.io.File
import kotlin.coroutines.CoroutineContext

/**
 * Helper class to manage the display and download of files from a Uri
 */
class FileDownloadHelper(
    private val activity: Activity,
    private val url: String,
    private val publicDirectory: String
) : CoroutineScope {

    private val scope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Set the listeners before starting work, because the state collector reads stateListener each
     * time a value arrives.
     */
    var errorListener: ((DownloadError) -> Unit)? = null
    var stateListener: ((DownloadState?) -> Unit)? = null

    private val fileName: String?
    private val file: File?
    private val state: MutableStateFlow<DownloadState>

    // ------ lifecycle
    init {
        fileName = extractFileName(url)
        val publicDir = Environment.getExternalStoragePublicDirectory(publicDirectory)
        file = fileName?.let { File(publicDir, it) }
        // StateFlow keeps only the latest value and skips equal ones, so a brief opening followed
        // at once by refreshState on the main thread may reach the listener only as the final
        // state.
        state = MutableStateFlow(if (file?.exists() == true) DownloadState.downloaded else DownloadState.notDownloaded)
        launch{
            state.collect{
                stateListener?.invoke(it)
            }
        }
    }
    // ------ logic
    /**
     * Crea un content uri usando el generic file provider, de manera que se pueda
     * usar el content uri en otras aplicaciones.
     */
    private fun buildContentUri(file: File, context: Context): Uri {
        return FileProvider.getUriForFile(
            context, GenericFileProvider.authority(context),
            file
        )
    }

    /**
     * Example: "x/docs/a.pdf" gives "a.pdf", while "x/docs/" ends in an empty segment and gives
     * null, which leaves file null.
     */
    private fun extractFileName(url: String): String? {
        val temp = url.split("/")
        return temp.lastOrNull().let {
            if(it.isNullOrBlank()) null
            else it
        }
    }

    private fun checkDownloadStatus(context: Context, downloadId: Long){
        state.value = DownloadState.opening
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val query = DownloadManager.Query()
        query.setFilterById(downloadId)
        val c: Cursor = downloadManager.query(query)
        // The query filters by id, so at most one row is expected; no row means the download
        // record is missing.
        if (c.moveToFirst()) {
            val status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))
            val uri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
            val mimeType = c.getString(c.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE))

            if (DownloadManager.STATUS_SUCCESSFUL == status && uri != null) {
                openFileUri(context, Uri.parse(uri), mimeType)
            } else {
                errorListener?.invoke(DownloadError.downloadError)
            }
        } else {
            errorListener?.invoke(DownloadError.openError)
            refreshState()
        }
        c.close()
    }

    private fun openFileUri(
        context: Context,
        uri: Uri,
        mimeType: String
    ) {
        // Only file-scheme local URIs are handled; the path is turned back into a File so
        // FileProvider can expose it to the viewer app.
        if (ContentResolver.SCHEME_FILE == uri.scheme) {
            launchViewIntent(
                context,
                buildContentUri(File(uri.path), context),
                mimeType
            )
        } else {
            errorListener?.invoke(DownloadError.openError)
            refreshState()
        }
    }

    private fun launchViewIntent(context: Context, uri: Uri, mimeType: String?) {
        state.value = DownloadState.opening
        val intent = Intent(Intent.ACTION_VIEW)
        // A null type falls back to any type, so a viewer can still be chosen.
        val finalMimeType = mimeType ?: "*/*"
        intent.setDataAndType(uri, finalMimeType)
        // Lets the receiving app read the content URI without storage access of its own.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        try {
            context.startActivity(intent)
        } catch (t: Throwable) {
            Log.e("FileHelper", "error al intentar abrir el fichero: ${uri.path}", t)
            errorListener?.invoke(DownloadError.openError)
        }
        refreshState()
    }

    private fun refreshState() {
        state.value = if (file?.exists() == true) DownloadState.downloaded else DownloadState.notDownloaded
    }

    fun startDownload(
        openWhenDone: Boolean){
        try {
            state.value = DownloadState.downloading
            val uri = Uri.parse(url)
            // Stays -1 until enqueue returns; the receiver captures this variable, so its
            // comparisons use the real id once it is assigned.
            var enqueuedId = -1L
            val onComplete: BroadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(
                    context: Context,
                    intent: Intent
                ) {
                    val action = intent.action
                    if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == action) {
                        val downloadId = intent.getLongExtra(
                            DownloadManager.EXTRA_DOWNLOAD_ID, 0L
                        )
                        // Completion broadcasts arrive for every download, so only the matching id
                        // unregisters the receiver and may open the file.
                        if (downloadId == enqueuedId) {
                            activity.unregisterReceiver(this)
                        }
                        // 0 is the default used when the id extra is missing.
                        if (downloadId == 0L) {
                            errorListener?.invoke(DownloadError.downloadError)
                        }
                        refreshState()
                        if (openWhenDone && downloadId == enqueuedId) {
                            checkDownloadStatus(
                                context,
                                downloadId
                            )
                        }
                    }
                    refreshState()
                }
            }
            val filter =
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            // From API 33 the flag states whether the receiver is exported; it is exported because
            // the completion broadcast is sent by the system download manager.
            val flags = if (Build.VERSION.SDK_INT >= 33) Context.RECEIVER_EXPORTED else 0
            // The receiver is registered before enqueue so that a fast completion is not missed.
            if (Build.VERSION.SDK_INT >= 26) {
                activity.registerReceiver(onComplete, filter, flags)
            } else {
                activity.registerReceiver(onComplete, filter)
            }

            val request = DownloadManager.Request(uri)
            // Example: a URL ending in "a.PDF" yields "PDF", which is lowercased to "pdf" and
            // mapped to "application/pdf"; an unknown extension leaves the MIME type null.
            val extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
            request.setMimeType(
                extension
                    ?.lowercase()
                    ?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) }
            )
            request.setTitle(fileName)
            request.setDescription(UiText.descargando.t+"...")
            request.allowScanningByMediaScanner()
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
            // Uses the same directory and name as file in init, so refreshState sees the finished
            // download.
            request.setDestinationInExternalPublicDir(publicDirectory, fileName)
            val downloadManager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            enqueuedId = downloadManager.enqueue(request)
        }catch(t: Throwable){
            errorListener?.invoke(DownloadError.downloadError)
            refreshState()
            Log.e("FileHelper", "error en la descarga/apertura del archivo: $fileName", t)
        }
    }

    fun openOrDownload() {
        when (file) {
            // A URL without a usable last segment gives no file, so nothing can be opened or
            // downloaded.
            null -> {
                errorListener?.invoke(DownloadError.unknownError)
            }
            else -> {
                if (file.exists() == true) {
                    openFile()
                } else {
                    startDownload(openWhenDone = true)
                }
            }
        }
    }

    fun openFile(){
        state.value = DownloadState.opening
        if (file == null || !file.exists()) {
            errorListener?.invoke(DownloadError.openError)
            Log.e("FileHelper", "intentando abrir fichero null o que no existe: ${file?.absolutePath}")
            refreshState()
        } else {
            val uri = buildContentUri(file, activity)
            // Here the MIME type comes from the local file's extension, not from DownloadManager.
            val extension = MimeTypeMap.getFileExtensionFromUrl(file.toString())
            val mimeType = extension
                ?.lowercase()
                ?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it) }
            launchViewIntent(
                activity,
                uri,
                mimeType
            )
        }
    }

    companion object
}
