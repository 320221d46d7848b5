/*
 * Groups Java-callable UI helpers around app language, data refresh, intents, Google Maps and
 * dialogs. The sync path waits for Fgv's ready signal, loads texts, lines and stations on an IO
 * scope into static fields of PrincipalActivity, then switches to Main to show a toast and reload
 * the activity. The map marker helpers build one icon per zoom level up front and swap icons each
 * time the camera settles. The language-dependent helpers map "en" and "ca" to their own variants
 * and send every other code to the Spanish one.
 */
package app.util2

import app.storage.LineStore
import app.storage.StationDao
import app.storage.TextoDao
import app.ui.Reloadable
import app.util.AppUtils
import app.util3.AndroidUtils
import app.util3.ScopeFactory
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import com.daldatec.transporte.R
import com.daldatec.transporte.Activitys.PrincipalActivity
import com.daldatec.transporte.ObjetosCustom.GenericFileProvider
import com.daldatec.transporte.app.Fgv
import com.daldatec.transporte.app.core.localization.Lang
import com.daldatec.transporte.app.core.localization.UiText
import com.daldatec.transporte.app.core.module.localized.Localized
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.material.snackbar.Snackbar
import java.io.File
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AppUiHelpers {

    /**
     * Delegates to areEqualWith with EqualityComparator, so non-null values are compared with ==.
     */
    @JvmStatic
    fun Any?.areEqual(other: Any?) = areEqualWith(other, EqualityComparator)

    @JvmStatic
    fun Any?.areEqualWith(other: Any?, compare: (Any?, Any?) -> Boolean): Boolean =
        when {
            // Two nulls count as equal, and compare only runs when both sides are non-null.
            this == null -> other == null
            other == null -> false
            else -> compare(this, other)
        }

    /**
     * Maps "en" to en and "ca" to vl; any other code, including an unexpected one, falls back to
     * es.
     */
    @JvmStatic
    fun getLocalizedString(context: Context, localized: Localized): String =
        when (Lang.getLanguage(context)) {
            "en" -> localized.en
            "ca" -> localized.vl
            else -> localized.es
        }

    @JvmStatic
    fun getLocalizedString(localized: Localized): String =
        getLocalizedString(Fgv.getAppContext(), localized)

    @JvmStatic
    fun runSyncOnActivity(activity: Activity) {
        // The sync is deferred until Fgv reports ready, and the listener keeps a reference to the
        // activity until then.
        Fgv.setReadyListener { syncActivityData(activity) }
    }

    private fun syncActivityData(activity: Activity) {
        // The texts cache loads first, then lines and stations are assigned to PrincipalActivity's
        // static lists, with null passed as the second argument of both searches.
        ScopeFactory.createIoScope().launch {
            TextoDao.loadCache(activity)
            PrincipalActivity.listaLineas = LineStore.searchLineas(activity, null)
            PrincipalActivity.listaEstaciones = StationDao.search(activity, null, false)

            // Back on the Main thread
            withContext(Dispatchers.Main) {
                // The toast and reload run on Main. The cast throws if the activity is not
                // Reloadable, and the catch logs this instead of letting it propagate.
                try {
                    Toast.makeText(
                        activity, UiText.sincronizacionFinalizada.t, Toast.LENGTH_SHORT
                    ).show()
                    (activity as Reloadable).reload()
                } catch (e: Throwable) {
                    Log.e(
                        "SincroEndReload", "Error al recargar la activity: " +
                                "${activity::class.java.simpleName} al finalizar la sincro de datos"
                    )
                }
            }
        }
    }

    @JvmStatic
    fun openWebUrl(context: Context) {
        // The language comes from the app context, while the URL string is resolved through the
        // passed context.
        val url = when (Lang.getLanguage(Fgv.getAppContext())) {
            "en" -> context.getString(R.string.web_url_en)
            "ca" -> context.getString(R.string.web_url_vl)
            else -> context.getString(R.string.web_url_es)
        }
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        context.startActivity(intent)
    }

    /**
     * Uses the authority that GenericFileProvider reports for this context.
     */
    @JvmStatic
    fun shareFile(context: Context, file: File, fileMime: String?) =
        shareFileWithAuthority(context, file, fileMime, GenericFileProvider.authority(context))

    @JvmStatic
    fun shareFileWithAuthority(
        context: Context,
        file: File,
        fileMime: String?,
        authority: String
    ) {
        // FileProvider throws IllegalArgumentException when the file is outside the provider's
        // configured paths.
        val fileUri = FileProvider.getUriForFile(context, authority, file)
        context.startActivity(
            Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(fileUri, fileMime?.trim()?.ifBlank { null } ?: "*/*")
                // Read permission lets the viewer app open the content URI, and NO_HISTORY keeps
                // that viewer out of the back stack.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            })
    }

    @JvmStatic
    fun setupMarkers(context: Context, googleMap: GoogleMap, markers: Iterable<Marker>) {
        try {
            //GENERACIÓN DEL CACHE DE ICONOS DE MARKER PARA CADA ZOOM
            val minZoom = googleMap.minZoomLevel.toInt()
            val maxZoom = googleMap.maxZoomLevel.toInt()
            val zoomLevelsIcons = HashMap<Int, BitmapDescriptor>()
            // in the next line, we add 1 to maxZoom because we're dealing with a "until" and not with a range!
            for (i in minZoom + 1 until maxZoom + 1) {
                val size = AppUtils
                    .loadScaledBitmap(context, "marker", 75 + -4 * (maxZoom - i), 75 + -4 * (maxZoom - i))
                zoomLevelsIcons[i] = BitmapDescriptorFactory.fromBitmap(size)
                Log.d("Mapa", "marker size fo zoom: $i ${75 + -4 * (maxZoom - i)} px")
            }
            // The icon map is built once and captured here. Setting this listener replaces any
            // camera-idle listener previously set on the map.
            googleMap.setOnCameraIdleListener {
                updateMarkerIcons(googleMap, markers, zoomLevelsIcons)
            }
        } catch (ex: Throwable) {
        }
    }

    private fun updateMarkerIcons(
        googleMap: GoogleMap,
        markers: Iterable<Marker>,
        zoomLevelsIcons: HashMap<Int, BitmapDescriptor>
    ) {
        // Zoom is truncated before the lookup, so 14.7 uses the key 14.
        val zoom = googleMap.cameraPosition.zoom.toInt()
        markers.forEach {
            it.setIcon(zoomLevelsIcons[zoom])
        }
    }

    @JvmStatic
    fun applyMapStyle(context: Context, googleMap: GoogleMap) {
        try {
            // setMapStyle returns false when the style JSON cannot be parsed, and a missing raw
            // resource throws NotFoundException instead.
            val success = googleMap.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(context, R.raw.google_map_style)
            )
            if (!success) {
                Log.e("Mapa", "error al parsear el google_map_style.json")
            }
        } catch (e: Resources.NotFoundException) {
            Log.e("Mapa", "no se pudo encontrar google_map_style.json", e)
        }
    }

    // region Date picker

    sealed class DatePickerDateLimit {

        object NoLimit : DatePickerDateLimit()

        /**
         * The calendar's timeInMillis becomes the picker's upper bound.
         */
        data class MaxDate(val maxCalendar: Calendar) : DatePickerDateLimit()

    }

    @JvmStatic
    fun showDatePicker(
        context: Context,
        initialCalendar: Calendar,
        datePickerDateLimit: DatePickerDateLimit,
        onDateSelected: (Calendar) -> Unit
    ): DatePickerDialog {
        // Initialize the date picker dialog with the initial date
        val datePickerDialog = DatePickerDialog(
            context,
            { _, year, monthOfYear, dayOfMonth: Int ->
                val selectedCalendar = Calendar.getInstance()
                // The month is zero-based as the picker delivers it. Hour, minute and second keep
                // the current time from getInstance.
                selectedCalendar.set(year, monthOfYear, dayOfMonth)
                onDateSelected(selectedCalendar)
            },
            initialCalendar.get(Calendar.YEAR),
            initialCalendar.get(Calendar.MONTH),
            initialCalendar.get(Calendar.DAY_OF_MONTH)
        )

        val datePicker = datePickerDialog.datePicker

        val dateLimit = datePickerDateLimit
        // NoLimit leaves the picker's default range untouched.
        when (dateLimit) {
            is DatePickerDateLimit.MaxDate -> {
                // Set the maximum date
                datePicker.maxDate = dateLimit.maxCalendar.timeInMillis
            }

            DatePickerDateLimit.NoLimit -> {

            }
        }

        // The dialog is already visible when it is returned to the caller.
        datePickerDialog.show()

        return datePickerDialog
    }

    // endregion

    // region Snackbars

    @JvmStatic
    fun Activity.showPermissionSnackbarFor() {
        // Nothing is shown if the current layout has no baseContent view.
        findViewById<View?>(R.id.baseContent)
            ?.let { showPermissionSnackbar(this, it) }
    }

    /**
     * The action button opens the system settings screen for this app, and the clicked view is
     * passed along but not used.
     */
    @JvmStatic
    fun showPermissionSnackbar(context: Context, view: View) =
        Snackbar.make(
            view, UiText.permisosEscrituraLecturaDenied.t, Snackbar.LENGTH_SHORT
        ).setAction(
            UiText.settings.t
        ) { openAppSettings(context, it) }.show()

    private fun openAppSettings(context: Context, view: View) =
        AndroidUtils.openAppSettings(context)

    // endregion

    private object EqualityComparator : (Any?, Any?) -> Boolean {
        // Relies on the operands' equals, which is why areEqualWith only invokes it with non-null
        // values.
        override fun invoke(lhs: Any?, rhs: Any?) = lhs == rhs

    }

}
