/*
 * Static helpers for the Android app's screens, grouped by task. Date strings are parsed with a
 * separator and field order guessed from their text, then reformatted; translated text for views,
 * titles and hints comes from TextoDao lookups. Theme tinting swaps the default colour for the
 * stored primary colour. Files are handled two ways: bundled images are copied once per images
 * version, and an OkHttp response body is streamed to external storage on a background task, with
 * progress posted to a ProgressDialog on the UI thread. The progress dialog and pickers must be
 * created from a Context that can show dialogs.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.daldatec.transporte.CustomViews.MyTextView;
import com.daldatec.transporte.app.Fgv;
import com.daldatec.transporte.app.core.localization.Lang;
import com.google.android.material.textfield.TextInputLayout;

import app.storage.TextoDao;
import app.prefs.SettingsStore;
import app.util2.AppUiHelpers;
import config.AppPaths;
import callbacks.DateCallback;
import androidx.core.content.ContextCompat;

import com.daldatec.transporte.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.ResponseBody;

/**
 * Declared abstract and holding only static members, so callers use it without creating an
 * instance.
 */
public abstract class AppUtils {

    /**
     * Receives download progress in bytes; total is the response content length, which OkHttp
     * reports as -1 when unknown, and done is true only on the final call made by reportComplete.
     */
    public interface ProgressListener {
        void onProgress(long downloaded, long total, boolean done);
    }

    /**
     * Scales the HSV value channel by (1 + adjustment/100): -20 multiplies brightness by 0.8, 50
     * by 1.5, while hue and saturation are kept. The alpha of the input is dropped, because
     * HSVToColor without an alpha argument returns an opaque colour.
     */
    public static int adjustBrightness(int color, int adjustment) {
        float[] hsv = new float[3];
        Color.RGBToHSV(Color.red(color), Color.green(color), Color.blue(color), hsv);
        hsv[2] *= (float) adjustment / 100f + 1;
        return Color.HSVToColor(hsv);
    }

    /**
     * Turns a "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss" string into "dd/MM/yyyy" by plain splitting,
     * with no parsing: anything after the first space is discarded and the three dash-separated
     * parts are reversed. Null gives an empty string.
     */
    public static String formatDateDisplay(String date) {
        if (date == null) {
            return "";
        }
        String currentDate = date.split(" ")[0];
        String[] dateSplitted = currentDate.split("-");
        return dateSplitted[2] + "/" + dateSplitted[1] + "/" + dateSplitted[0];
    }

    /**
     * Copies every file under the "pinchos" asset folder into AppPaths.imagesDir, but only when
     * that directory is missing or the version saved in the "imagenes" preferences is below
     * AppPaths.imagesVersion, so the work runs once per images version.
     */
    public static void copyAssetsIfNeeded(Context context) {
        AssetManager assetManager = context.getAssets();
        File directory = new File(AppPaths.imagesDir);
        SharedPreferences prefs = context.getSharedPreferences("imagenes", Context.MODE_PRIVATE);
        int versionActual = prefs.getInt("version", 0);
        if (!directory.exists() || versionActual < AppPaths.imagesVersion) {
            directory.mkdirs();
            String files[] = null;
            try {
                files = assetManager.list("pinchos");
            } catch (IOException e) {
            }
            // Each file is copied on its own: an IOException on one file is logged and the loop
            // moves on to the next, so a partial copy still ends with the new version being
            // recorded.
            for (String filename : files) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = assetManager.open("pinchos/" + filename);
                    File outFile = new File(directory, filename);
                    out = new FileOutputStream(outFile);
                    copy(in, out);
                } catch (IOException e) {
                    Log.e("EXCEPCION EN COPIA", e.getMessage());
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (out != null) {
                        try {
                            out.flush();
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

            // commit() writes synchronously, so the stored version is saved before this method
            // returns and the next call skips the copy.
            prefs.edit().putInt("version", AppPaths.imagesVersion).commit();
        }
    }

    /**
     * Streams in 1 KB chunks until read returns -1; the caller opens and closes both streams.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    // Haversine distance in miles, converted to meters
    public static float distanceMeters(double latA, double lngA, double latB, double lngB) {
        // Worked number: one degree of latitude gives dLat ≈ 0.017453 rad and haversine ≈
        // 7.615e-5, so the central angle is ≈ 0.0087266 rad. That gives 7917.5 × 0.0087266 ≈ 69.09
        // miles, and × 1609 ≈ 111,170 m.
        double dLat = Math.toRadians(latB - latA);
        double dLng = Math.toRadians(lngB - lngA);
        double haversine = Math.sin(dLat / 2.0) * Math.sin(dLat / 2.0) + Math.cos(Math.toRadians(latA)) * Math.cos(Math.toRadians(latB)) * Math.sin(dLng / 2.0) * Math.sin(dLng / 2.0);
        double dist = 3958.75 * 2 * Math.atan2(Math.sqrt(haversine), Math.sqrt(1.0 - haversine));
        int meterConversion = 1609;
        return new Float(dist * meterConversion);

    }

    /**
     * Writes body to fileName under the app's external files directory on an AsyncTask thread,
     * showing progress in dialog. The task's own context and openWhenComplete parameters are not
     * stored; the enclosing method's final arguments are used instead.
     */
    public static void downloadInBackground(final Context context, final ResponseBody body,
                                            final String fileName, final boolean openWhenComplete,
                                            ProgressDialog dialog) {
        // The local class captures the enclosing method's final context and openWhenComplete; only
        // body, fileName and progress are copied into fields by its constructor.
        class DownloadTask extends AsyncTask<Void, Void, Void> {

            ResponseBody body;
            String fileName;
            ProgressDialog progress;

            protected Void doInBackground(Void... voids) {
                // The listener only touches the dialog through runOnUiThread, so progress reaches
                // the screen only when context is an Activity. On the first update it shows the
                // dialog if needed and, when the size is known, switches it to a bounded bar
                // measured in KB. For example, 2,500,000 bytes gives a max of 2441.
                if (!writeResponseBodyToDisk(context, body, fileName, openWhenComplete, (downloaded, total, done) -> {
                    if (context instanceof Activity)
                        ((Activity) context).runOnUiThread(() -> {
                            if (!progress.isShowing()) {
                                progress.show();
                                if (total != -1) {
                                    progress.setIndeterminate(false);
                                    progress.setMax((int) (total / 1024));
                                }
                            }
                            progress.setProgress((int) (downloaded / 1024));
                            if (done) {
                                progress.dismiss();
                            }
                        });

                })) {
                    // writeResponseBodyToDisk returns false on any IOException, and in that case
                    // the dialog is dismissed so it does not stay on screen.
                    progress.dismiss();
                }

                return null;
            }


            public DownloadTask(Context context, ResponseBody body, String fileName,
                                boolean openWhenComplete, ProgressDialog progress) {
                this.body = body;
                this.fileName = fileName;
                this.progress = progress;
            }
        }
        new DownloadTask(context, body, fileName, openWhenComplete, dialog).execute();
    }

    /**
     * Converts using the display density: on a density of 2.0, 16 dp gives 32 px.
     */
    public static float dpToPx(float dp, Context context) {

        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Parses date with parseDate, then maps the weekday to a string resource whose text is used as
     * the lookup key for TextoDao. An unparseable date gives "".
     */
    public static String getDayName(Context context, String date) {
        try {
            Calendar cal = parseDate(date);

            switch (cal.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    return TextoDao.findOrDefault(context, context.getString(2131755235)).getTexto();
                case Calendar.MONDAY:
                    return TextoDao.findOrDefault(context, context.getString(2131755237)).getTexto();
                case Calendar.TUESDAY:
                    return TextoDao.findOrDefault(context, context.getString(2131755238)).getTexto();
                case Calendar.WEDNESDAY:
                    return TextoDao.findOrDefault(context, context.getString(2131755239)).getTexto();
                case Calendar.THURSDAY:
                    return TextoDao.findOrDefault(context, context.getString(2131755236)).getTexto();
                case Calendar.FRIDAY:
                    return TextoDao.findOrDefault(context, context.getString(2131755243)).getTexto();
                case Calendar.SATURDAY:
                    return TextoDao.findOrDefault(context, context.getString(2131755240)).getTexto();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Lets callers iterate a possibly null list: null becomes a new empty ArrayList, and any other
     * list is returned unchanged.
     */
    public static ArrayList orEmptyList(ArrayList data) {
        return data != null ? data : new ArrayList();

    }

    /**
     * Looks up the R.drawable field named by the key text before the first dot, so "icon.png"
     * resolves the field "icon". Any failure (no such field, a null key, a bad resource) is
     * swallowed and returns null.
     */
    public static Drawable getDrawableByName(Context context, String key) {
        Drawable drawable = null;
        try {
            Field field = R.drawable.class.getField(key.split("\\.")[0]);
            drawable = ContextCompat.getDrawable(context, (Integer) field.get(null));
        } catch (Throwable ignored) {
        }
        return drawable;
    }

    /**
     * The four setTranslated* helpers share one rule: the TextoDao text for literal, followed by
     * the suffix, where a null suffix adds nothing.
     */
    public static void setTranslatedHint(Context context, EditText textView, String literal, String suffixForTranslations) {

        textView.setHint(TextoDao.findOrDefault(context, literal).getTexto() + (suffixForTranslations == null ? "" : suffixForTranslations));

    }

    public static void setTranslatedLayoutHint(Context context, TextInputLayout layout, String literal, String suffixForTranslations) {

        layout.setHint(TextoDao.findOrDefault(context, literal).getTexto() + (suffixForTranslations == null ? "" : suffixForTranslations));

    }


    public static void setTranslatedText(Context context, TextView textView, String literal, String suffixForTranslations) {

        textView.setText(TextoDao.findOrDefault(context, literal).getTexto() + (suffixForTranslations == null ? "" : suffixForTranslations));

    }

    public static void setTranslatedCustomText(Context context, MyTextView textView, String literal, String suffixForTranslations) {

        textView.setText(TextoDao.findOrDefault(context, literal).getTexto() + (suffixForTranslations == null ? "" : suffixForTranslations));

    }

    /**
     * Maps the language code from Lang to a Locale: "ca" gives ca_ES, "en" gives en_EN, and any
     * other code falls back to es_ES.
     */
    public static Locale getLocaleForLanguage(Context context) {

        switch (Lang.getLanguage(context)) {
            case "ca":
                return new Locale("ca", "ES");
            case "en":
                return new Locale("en", "EN");
            default:
                return new Locale("es", "ES");

        }

    }

    /**
     * Formats today as "dd-MM-yyyy" in the default time zone; showDatePicker splits this on "-" to
     * get day, month and year.
     */
    public static String getToday() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

        Date now = new Date();

        return sdf.format(now);

    }

    /**
     * Parses a date-time whose date part uses "/" or "-" in either field order, then rewrites it
     * as "dd-MM-yyyy HH:mm:ss". If parsing fails, the input is returned unchanged.
     */
    public static String formatDateTime(String date) {

        DateFormat df = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        try {
            Calendar cal = parseDateWithSeparator(date, false);
            date = df.format(new Date(cal.getTimeInMillis()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Adds daysToAdd through Calendar, so month and year roll over and negative values go back in
     * time; the result is always "dd-MM-yyyy". Unparseable input is returned as given.
     */
    public static String addDays(String date, int daysToAdd) {

        DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        try {
            Calendar cal = parseDate(date);
            cal.add(Calendar.DATE, daysToAdd);
            date = df.format(new Date(cal.getTimeInMillis()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");

        long millis = new Date().getTime();

        return sdf.format(new Date(millis));
    }

    /**
     * Builds a tag from a millisecond timestamp, the build type name and the signed-in email, then
     * deletes every '.', '#', '[', ']' and '$'. The email part is empty when no application
     * context is available.
     */
    public static String getLogTag() {
        SimpleDateFormat sdf;

        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault());
        Application app = Fgv.getAppContext();
        String email = app != null ? SettingsStore.getUserEmail(app) : "";
        return (sdf.format(new Date()) + " " + AppPaths.buildType.name() + " " + email).replaceAll("[\\.#\\[\\]$]", "");
    }

    /**
     * The default colour is a fixed colour resource; tintText and tintBackground recolour only
     * views that still use it.
     */
    public static boolean isDefaultColor(Context context, int color) {
        return color == ContextCompat.getColor(context, 2131034168);
    }

    public static boolean isDefaultBackground(Context context, Drawable drawable) {
        return isColorDrawableOf(drawable, ContextCompat.getColor(context, 2131034168));
    }

    /**
     * True only when the drawable is a ColorDrawable of exactly this colour; other drawable types,
     * and null, give false.
     */
    public static boolean isColorDrawableOf(Drawable drawable, int color) {
        return drawable instanceof ColorDrawable && ((ColorDrawable) drawable).getColor() == color;

    }

    /**
     * NFD splits accented letters into base letter plus combining mark, then all non-ASCII
     * characters are removed. So "é" becomes "e" and "ñ" becomes "n", while characters with no
     * ASCII base are removed entirely. Null gives "".
     */
    public static String stripAccents(String s) {

        if (s != null) {
            s = Normalizer.normalize(s, Normalizer.Form.NFD);
            s = s.replaceAll("[^\\p{ASCII}]", "").replaceAll("\\p{M}", "");
            return s;
        } else {
            return "";
        }

    }

    /**
     * Resolves the drawable by name at run time and scales it without filtering to the exact size
     * given, ignoring the aspect ratio. The name must match an existing drawable, since an unknown
     * name resolves to id 0 and decodes no bitmap.
     */
    public static Bitmap loadScaledBitmap(Context context, String bitmapName, int dstWidth, int dstHeight) {
        Resources res = context.getResources();
        int bitmapId = res.getIdentifier(bitmapName, "drawable", context.getPackageName());
        Bitmap marker = BitmapFactory.decodeResource(res, bitmapId);
        return Bitmap.createScaledBitmap(marker, dstWidth, dstHeight, false);
    }

    /**
     * Uses o.toString() as the translation key; a null object leaves the title as it is.
     */
    public static void setActivityTitle(Activity activity, Object o) {
        if (o != null) {
            setTranslatedTitle(activity, o.toString());
        }
    }

    /**
     * Uses the accessibility text of the entry rather than getTexto, so screen readers announce
     * the translated title.
     */
    public static void setTranslatedTitle(Activity activity, String literal) {
        if (literal != null)
            activity.setTitle(TextoDao.findOrDefault(activity, literal).getTextoAccesibilidad());
    }

    /**
     * Leaves custom backgrounds alone and only replaces a plain default-colour background with the
     * stored primary colour.
     */
    public static void tintBackground(Context context, View view) {
        if (!isDefaultBackground(context, view.getBackground()))
            return;
        view.setBackgroundColor(SettingsStore.getPrimaryColor(context));
    }

    /**
     * The content description set on the view is used as the lookup key; it is replaced only when
     * both the key and the translation are non-empty.
     */
    public static void translateContentDescription(Context context, View v) {

        String id = v.getContentDescription() == null ? "" : v.getContentDescription().toString();
        if (!TextUtils.isEmpty(id)) {
            String translation = TextoDao.findOrDefault(context, id) != null ? TextoDao.findOrDefault(context, id).getTextoAccesibilidad() : "";
            if (!TextUtils.isEmpty(translation))
                v.setContentDescription(translation);
        }
    }

    /**
     * Reads the text colour for the empty state set and recolours only when it equals the default
     * colour.
     */
    public static void tintText(Context context, TextView textView) {
        ColorStateList colorStateLists = textView.getTextColors();
        int[] states = {};
        if (!isDefaultColor(context, colorStateLists.getColorForState(states, 2131034326)))
            return;
        textView.setTextColor(SettingsStore.getPrimaryColor(context));
    }

    /**
     * Tints unconditionally; SRC_IN keeps the image's alpha shape and fills it with the primary
     * colour.
     */
    public static void tintImage(Context context, ImageView imageView) {
        imageView.setColorFilter(SettingsStore.getPrimaryColor(context), PorterDuff.Mode.SRC_IN);
    }

    /**
     * When c is given, the callback changes that same Calendar object and passes it back, so the
     * caller's instance is updated in place. Otherwise a fresh current-time Calendar gets the
     * chosen date and keeps the current time of day.
     */
    public static void showCalendarDatePicker(Context context, Calendar c, DateCallback callback) {
        Calendar initial = c != null ? c : Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, dayOfMonth) ->
        {
            Calendar selected = c != null ? c : Calendar.getInstance();
            selected.set(year, month, dayOfMonth);
            callback.onResult(selected);
        }, initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * Returned already shown and indeterminate, and it cannot be cancelled. The "%1d/%2d kb"
     * format matches the kilobyte values that downloadInBackground sets.
     */
    public static ProgressDialog showProgressDialog(Context context, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressNumberFormat("%1d/%2d kb");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Same sharing rule as showCalendarDatePicker: a given Calendar is changed in place, and only
     * its hour and minute are set. The dialog uses 24-hour mode.
     */
    public static void showCalendarTimePicker(Context context, Calendar c, DateCallback callback) {
        Calendar initial = c != null ? c : Calendar.getInstance();
        TimePickerDialog dialog = new TimePickerDialog(context, (view, hourOfDay, minute) ->
        {
            Calendar selected = c != null ? c : Calendar.getInstance();
            selected.set(Calendar.HOUR_OF_DAY, hourOfDay);
            selected.set(Calendar.MINUTE, minute);
            callback.onResult(selected);
        }, initial.get(Calendar.HOUR_OF_DAY), initial.get(Calendar.MINUTE), true);
        dialog.show();
    }

    /**
     * Opens a date picker starting at today and writes the chosen date through updateDateText,
     * then runs task. minDateIsToday forbids earlier dates by using the current instant as the
     * minimum.
     */
    public static void showDatePicker(Context activity,
                                      final EditText editText,
                                      final TextView textView,
                                      final boolean inverseOrder,
                                      int color,
                                      final Runnable task,
                                      boolean minDateIsToday,
                                      final String separatorChar) {
        DatePickerDialog dialog;
        // Launch Date Picker Dialog
        final TextView viewDate = textView;
        final EditText viewEditDate = editText;

        // Starts at today by splitting getToday's "dd-MM-yyyy": index 2 is the year, index 1 the
        // month minus one (DatePicker months start at 0), and index 0 the day.
        dialog = new DatePickerDialog(activity,
                (view, year, monthOfYear, dayOfMonth) -> updateDateText(viewEditDate, color, inverseOrder, separatorChar, viewDate, task, view, year, monthOfYear, dayOfMonth),
                Integer.parseInt(AppUtils.getToday().split("-")[2]),
                Integer.parseInt(AppUtils.getToday().split("-")[1]) - 1,
                Integer.parseInt(AppUtils.getToday().split("-")[0]));
        if (minDateIsToday) {
            Calendar c = Calendar.getInstance();
            dialog.getDatePicker().setMinDate(c.getTimeInMillis());
        }
        dialog.show();
    }

    /**
     * Opens a 24-hour time picker starting at the current hour and minute taken from
     * getCurrentTime's "HH:mm:ss", and writes the result through updateTimeText.
     */
    public static void showTimePicker(Context activity,
                                      final EditText editText,
                                      final TextView textView,
                                      final boolean inverseOrder,
                                      int color,
                                      final Runnable task) {

        // Launch Time Picker Dialog
        final TextView viewDate = textView;
        final EditText viewEditDate = editText;
        TimePickerDialog dialog;
        dialog = new TimePickerDialog(
                activity,
                (view, hourOfDay, minute) -> updateTimeText(viewEditDate, color, inverseOrder, viewDate, task, view,
                        hourOfDay, minute), Integer.parseInt(AppUtils.getCurrentTime().split(":")[0]),
                Integer.parseInt(AppUtils.getCurrentTime().split(":")[1]), true);

        dialog.show();
    }

    public static String getCurrentDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

        long millis = new Date().getTime();

        return sdf.format(new Date(millis));
    }

    /**
     * The 14-digit "ddMMyyyyHHmmss" loses day, month and the first year digit, leaving the year's
     * last three digits followed by HHmmss. The largest possible value is 999235959, below
     * Integer.MAX_VALUE.
     */
    public static int getCurrentCompactTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyyHHmmss");
        long millis = new Date().getTime();
        // Keeps the last nine digits so the value fits in an int
        return Integer.parseInt(sdf.format(new Date(millis)).substring(5));
    }

    public static Bitmap getMarkerBitmap(Context context) {
        return AppUtils.loadScaledBitmap(context, "marker", 100, 100);

    }

    /**
     * Zero-pads day and month after turning the zero-based month into 1 to 12: day 5, month index
     * 2 and "/" give "05/03/" plus the year. inverseOrder puts the year first instead.
     */
    private static void updateDateText(EditText editText, int color, boolean inverseOrder, String
            separatorChar, TextView viewDate, Runnable task,
                                       DatePicker view, int year, int monthOfYear,
                                       int dayOfMonth) {
        monthOfYear = monthOfYear + 1;

        String dayOfMonthStr;
        if (dayOfMonth < 10) {
            dayOfMonthStr = "0" + dayOfMonth;
        } else {
            dayOfMonthStr = "" + dayOfMonth;
        }

        String monthOfYearStr;

        if (monthOfYear < 10) {
            monthOfYearStr = "0" + monthOfYear;
        } else {
            monthOfYearStr = "" + monthOfYear;
        }

        // The EditText is preferred; viewDate is written only when editText is null, so one of the
        // two must be non-null.
        if (editText != null) {

            editText.setTextColor(color);
            editText.setText((inverseOrder ? year : dayOfMonthStr) + separatorChar + monthOfYearStr + separatorChar + (!inverseOrder ? year : dayOfMonthStr));
        } else {

            viewDate.setTextColor(color);
            viewDate.setText((inverseOrder ? year : dayOfMonthStr) + separatorChar + monthOfYearStr + separatorChar + (!inverseOrder ? year : dayOfMonthStr));
        }
        if (task != null) {
            task.run();
        }
    }

    /**
     * Writes "HH:mm" with both parts zero-padded, so hour 9 and minute 7 give "09:07". With
     * inverseOrder the time is appended after the field's current text and a space, so a date
     * picked first gets the time added after it.
     */
    private static void updateTimeText(EditText textView, int color, boolean
            inverseOrder, TextView viewDate, Runnable task, TimePicker view,
                                       int hourOfDay, int minute) {
        String minuteString;

        if (minute >= 10) {
            minuteString = "" + minute;
        } else {
            minuteString = "0" + minute;
        }
        if (textView != null) {

            textView.setTextColor(color);
            textView.setText(inverseOrder ? textView.getText().toString() + " " + (hourOfDay < 10 ? "0" + hourOfDay : hourOfDay) + ":" + minuteString : (hourOfDay < 10 ? "0" + hourOfDay : hourOfDay) + ":" + minuteString);
        } else {
            viewDate.setTextColor(color);
            viewDate.setText(inverseOrder ? viewDate.getText().toString() + " " + (hourOfDay < 10 ? "0" + hourOfDay : hourOfDay) + ":" + minuteString : (hourOfDay < 10 ? "0" + hourOfDay : hourOfDay) + ":" + minuteString);
        }
        if (task != null) {
            task.run();
        }
    }

    /**
     * Day-first by default; parseDateWithOrder still switches to year-first when the first field
     * is longer than two characters.
     */
    private static Calendar parseDate(String date) throws ParseException {

        return parseDateWithOrder(date, false);

    }

    /**
     * Uses "/" as the separator unless splitting on "/" yields one part, then "-". A first field
     * longer than 2 characters means the year comes first. So "yyyy-MM-dd" and "dd/MM/yyyy" text
     * both parse, and anything not matching the chosen pattern throws ParseException.
     */
    private static Calendar parseDateWithOrder(String date, boolean yearFirst) throws ParseException {
        String separator = "/";

        if (date.split("/").length <= 1)
            separator = "-";

        String splittedDate[] = date.split(separator);
        String order;

        if (splittedDate[0].length() > 2)
            yearFirst = true;

        order = (yearFirst ? "yyyy" + separator + "MM" + separator + "dd" : "dd" + separator + "MM" + separator + "yyyy");
        DateFormat df = new SimpleDateFormat(order);

        Calendar cal = Calendar.getInstance();
        cal.setTime(df.parse(date));
        return cal;
    }

    /**
     * Same separator and order guessing as parseDateWithOrder, but the pattern requires a trailing
     * " HH:mm:ss". A date with no time part therefore throws ParseException.
     */
    private static Calendar parseDateWithSeparator(String date, boolean yearFirst) throws ParseException {
        String separator = "/";

        if (date.split("/").length <= 1)
            separator = "-";

        String splittedDate[] = date.split(separator);
        String order;

        if (splittedDate[0].length() > 2)
            yearFirst = true;

        order = (yearFirst ? "yyyy" + separator + "MM" + separator + "dd" : "dd" + separator + "MM" + separator + "yyyy") + " HH:mm:ss";
        DateFormat df = new SimpleDateFormat(order);

        Calendar cal = Calendar.getInstance();
        cal.setTime(df.parse(date));
        return cal;
    }

    /**
     * Intermediate updates always send done=false; a null listener is ignored.
     */
    private static void notifyProgressListener(ProgressListener progressListener, long downloaded,
                                               long total) {
        if (progressListener != null)
            progressListener.onProgress(downloaded, total, false);
    }

    public static void notifyProgress(ProgressListener progressListener, long downloaded,
                                      long total) {
        notifyProgressListener(progressListener, downloaded, total);
    }

    /**
     * Streams the body to fileName under getExternalFilesDir(null) in 4 KB chunks. After each
     * chunk it posts a DelayedTask to the UI thread with the running byte count, then posts
     * reportComplete, but only when context is an Activity. Returns true after flushing, and first
     * opens the file when openWhenComplete is set. Any IOException, including one thrown while
     * closing the streams, gives false.
     */
    private static boolean writeResponseBodyToDisk(Context context, ResponseBody body,
                                                   String fileName, boolean openWhenComplete, ProgressListener progressListener) {
        try {
            // Opening the FileOutputStream below creates or truncates this file.
            File futureStudioIconFile = new File(context.getExternalFilesDir(null) + File.separator + fileName);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                final long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        activity.runOnUiThread(new DelayedTask(progressListener, fileSizeDownloaded, fileSize));
                    }
                }
                // reportComplete passes fileSize as both values, so an unknown length reports
                // -1/-1 with done=true.
                if (context instanceof Activity)
                    ((Activity) context).runOnUiThread(() -> reportComplete(progressListener, fileSize));
                outputStream.flush();

                if (openWhenComplete)
                    openDownloadedFile(context, futureStudioIconFile);
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    private static void reportComplete(ProgressListener progressListener, long fileSize) {
        if (progressListener != null)
            progressListener.onProgress(fileSize, fileSize, true);
    }

    /**
     * Derives the MIME type from the extension: "report.pdf" gives "pdf" and then
     * "application/pdf". An unknown extension passes a null type to shareFile.
     */
    private static void openDownloadedFile(Context context, File file) {
        if (file.exists()) {
            String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            AppUiHelpers.shareFile(context, file, type);
        }
    }

}
