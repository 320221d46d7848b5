/*
 * Runs the launch sequence. onCreate saves a default language and asks the server for the app
 * version, and either outcome moves on to initializeAppFiles. That step first makes sure a
 * language was chosen through a dialog that relaunches this activity. It then reads any
 * notification payload from the launch intent, creates the shared SyncDatabaseHelper, prepares the
 * download, font and base folders, and hands off to PermissionHelper. Once permission is granted,
 * startApp logs in again when a session is stored, opens PresentacionActivity with the
 * notification fields, and starts a sync whose success or error runs the listener held by Fgv.
 */
package com.daldatec.transporte.Activitys;

import app.prefs.SettingsStore;
import app.storage.TextoDao;
import app.sync.db.SyncDatabaseHelper;
import app.util.AppUtils;
import app.util.ImageDownloader;

import api.ApiClient;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import kotlin.Unit;

import com.daldatec.transporte.R;
import com.daldatec.transporte.ObjetosComunicaciones.Comunicacion;
import com.daldatec.transporte.ObjetosComunicaciones.ResultadoLoginOauth;
import com.daldatec.transporte.ObjetosComunicaciones.VersionResponse;
import com.daldatec.transporte.app.Fgv;
import com.daldatec.transporte.app.core.localization.Lang;
import com.daldatec.transporte.app.core.localization.UiText;
import com.daldatec.transporte.app.core.notification.NotificationsService;

import config.AppPaths;

import fonts.FontUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity
{
    /**
     * Set from the launch intent by readIntentNotification and forwarded to PresentacionActivity;
     * it is null when the intent carries neither known extra.
     */
    private NotificationsService.NotificationType notificationType;
    /**
     * Parsed from the COMUNICACION extra; it stays null if that extra is absent or its JSON fails
     * to parse.
     */
    private Comunicacion comunicacion;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);

        checkLanguageSetup();
    }

    private void checkLanguageSetup()
    {
        // An empty stored language marks a first launch, so the device locale's language code is
        // saved and later steps always find a value.
        if(SettingsStore.getLanguage(SplashActivity.this).length() == 0)
        {
            SettingsStore.setLanguage(SplashActivity.this, Locale.getDefault().getLanguage());
        }
        checkVersion();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission answer goes to PermissionHelper, which switches on the request code it
        // used.
        PermissionHelper.onPermissionResult(SplashActivity.this, requestCode, grantResults);
    }

    private void checkVersion()
    {
        // Both callbacks continue to initializeAppFiles, so a failed version check never blocks
        // startup; neither the response nor the error code is inspected.
        ApiClient.checkAppVersion(SplashActivity.this,
                r -> {
                    onVersionChecked(r);
                    return Unit.INSTANCE;
                },
                e -> {
                    onVersionError(e);
                    return Unit.INSTANCE;
                }
        );
    }

    private Unit onVersionChecked(VersionResponse r) {
        initializeAppFiles();
        return Unit.INSTANCE;
    }

    private Unit onVersionError(Integer e) {
        initializeAppFiles();
        return Unit.INSTANCE;
    }


    public void showLanguageDialog()
    {
        // Only the map's values, the display names, are listed, in the map's iteration order; the
        // checked row is the position that Lang.getPosIdioma returns.
        HashMap<String, String> idiomas = Lang.getIdiomas();
        String[] idiomasArray = new String[idiomas.size()];
        int i=0;
        for (Iterator<String> it = idiomas.keySet().iterator(); it.hasNext();)
        {
            idiomasArray[i] = idiomas.get(it.next());
            i++;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
        builder.setTitle(UiText.atencion.getT());
        // Each tap stores the chosen position at once through setLanguage; the positive button
        // only confirms and relaunches.
        builder.setSingleChoiceItems(idiomasArray,Lang.getPosIdioma(SplashActivity.this), this::setLanguage);
        builder.setPositiveButton(UiText.aceptar.getT(), this::onLanguageConfirmed);

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Marks the language as asked so initializeAppFiles skips the dialog next time, then
     * relaunches this activity with CLEAR_TOP so the launch sequence reruns from onCreate.
     */
    private void onLanguageConfirmed(DialogInterface dialog, int which)
    {
        SettingsStore.setLanguageRequested(SplashActivity.this, true);
        dialog.dismiss();
        Intent intent = new Intent(SplashActivity.this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void setLanguage(DialogInterface dialog, int which)
    {
        Lang.setPosIdioma(SplashActivity.this,which);
    }

    private void emptyStep()
    {

    }

    /**
     * MENSAJE is checked before COMUNICACION, so an intent carrying both is treated as MENSAJE and
     * no Comunicacion is parsed; for MENSAJE only the type is kept.
     */
    public void readIntentNotification()
    {
        Intent intent = getIntent();
        if ((intent.getStringExtra(NotificationsService.NotificationType.MENSAJE.getTipo()) != null))
        {
            notificationType = NotificationsService.NotificationType.MENSAJE;
        }
        else if ((intent.getStringExtra(NotificationsService.NotificationType.COMUNICACION.getTipo()) != null))
        {
            notificationType = NotificationsService.NotificationType.COMUNICACION;
        }
        else
        {
            notificationType = null;
        }
        if(notificationType != null)
        {
            switch (notificationType)
            {
                case COMUNICACION:
                    try
                    {
                        // Malformed JSON is only printed and leaves comunicacion null; the launch
                        // carries on.
                        comunicacion = new Comunicacion(new JSONObject(intent.getStringExtra(NotificationsService.NotificationType.COMUNICACION.getTipo())));

                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    public void initializeAppFiles()
    {
        emptyStep();
        // Setup stops here until the language dialog is confirmed; confirming relaunches the
        // activity, and this method runs again after the version check.
        if(!SettingsStore.isLanguageRequested(this))
        {
            showLanguageDialog();
            return;
        }
        readIntentNotification();
        // The shared SyncDatabaseHelper instance is replaced on every pass, before any sync below
        // is started.
        SyncDatabaseHelper.instance = new SyncDatabaseHelper(SplashActivity.this);
        // mkdirs also creates missing parent folders; its result only chooses which message is
        // logged, and setup continues either way.
        File filePath = new File(AppPaths.DOWNLOADS_PATH);
        if(!filePath.exists())
        {
            boolean result = filePath.mkdirs();
            if(result)
            {
                Log.e(FontUtils.TAG,"Creado con éxito el directorio destino para los documentos descargados");
            } else {
                Log.e(FontUtils.TAG,"No se ha podido crear el directorio destino para los documentos descargados");
            }
        }

        // Copiando la fuente por defecto
        File directorioFuentes = new File(getExternalFilesDir(null),FontUtils.FONTS_DIR);
        // mkdir creates only the last level; its parent is the app's external files folder.
        if(!directorioFuentes.exists())
        {
            // Creamos el subdirectorio de fuentes
            boolean creadoDirectorioFuentes = directorioFuentes.mkdir();
            if(!creadoDirectorioFuentes)
                Log.e(FontUtils.TAG,"No se ha podido crear el directorio destino para las tipografías");
            else
                Log.e(FontUtils.TAG,"Creado con éxito el directorio destino para las tipografías");

        }
        File fuenteFichero = new File(getExternalFilesDir(null)+"/"+FontUtils.FONTS_DIR+"/"+FontUtils.FONT_FILE);
        // Each font is copied from assets only when the file is missing, so an existing file is
        // left as it is and later launches skip the copy.
        if(!fuenteFichero.exists())
        {
            // Copiamos la fuente desde assets a la carpeta de fuentes
            boolean copyFont = ImageDownloader.copyAsset(this,FontUtils.FONTS_DIR+"/"+FontUtils.FONT_FILE, getExternalFilesDir(null)+"/"+FontUtils.FONTS_DIR+"/"+FontUtils.FONT_FILE);
            if(!copyFont)
                Log.e(FontUtils.TAG,"No se ha podido copiar de assets '"+FontUtils.FONTS_DIR+"/"+FontUtils.FONT_FILE+" a "+getExternalFilesDir(null)+"/"+FontUtils.FONTS_DIR+"/"+FontUtils.FONT_FILE);
            else
                Log.e(FontUtils.TAG,"Exito al copiar de asset "+FontUtils.FONT_FILE);
        }
        else
        {
            Log.e(FontUtils.TAG,"Ya existe un "+FontUtils.FONT_FILE);
        }

        File fuenteUsuarioFichero = new File(getExternalFilesDir(null)+"/"+FontUtils.FONTS_DIR+"/"+FontUtils.OTHER_FONT_FILE);
        if(!fuenteUsuarioFichero.exists())
        {
            // Copiamos la fuente desde assets a la carpeta de fuentes
            boolean copyFont = ImageDownloader.copyAsset(this,FontUtils.FONTS_DIR+"/"+FontUtils.OTHER_FONT_FILE, getExternalFilesDir(null)+"/"+FontUtils.FONTS_DIR+"/"+FontUtils.OTHER_FONT_FILE);
            if(!copyFont)
                Log.e(FontUtils.TAG,"No se ha podido copiar de assets '"+FontUtils.FONTS_DIR+"/"+FontUtils.OTHER_FONT_FILE+" a "+getExternalFilesDir(null)+"/"+FontUtils.FONTS_DIR+"/"+FontUtils.OTHER_FONT_FILE);
            else
                Log.e(FontUtils.TAG,"Exito al copiar de asset "+FontUtils.OTHER_FONT_FILE);
        }
        else
        {
            Log.e(FontUtils.TAG,"Ya existe un "+FontUtils.OTHER_FONT_FILE);
        }


        // BASE_PATH is rebuilt from the external files folder on each run, so the slash appended
        // below is added once and does not pile up across relaunches.
        AppPaths.BASE_PATH = new File(getExternalFilesDir(null)+"/"+AppPaths.BASE_FOLDER).getAbsolutePath();


        File appDir = new File(AppPaths.BASE_PATH);

        if(!appDir.exists())
            appDir.mkdir();

        AppPaths.BASE_PATH += "/";

        // Permissions are checked last, so startApp only runs after the folders and assets are in
        // place.
        AppUtils.copyAssetsIfNeeded(SplashActivity.this);
        PermissionHelper.ensurePermissions(SplashActivity.this);
    }

    public void onStoragePermissionGranted()
    {
    }

    /**
     * With a stored session, log in first and sync with retry; otherwise open the app and sync at
     * once.
     */
    public void startApp()
    {
        if (Fgv.isLoggedIn())
            doOauthLogin();
        else
        {
            openPresentacion();
            showSyncStartedToast();
            startSync();
        }
    }

    private void doOauthLogin()
    {
        // The dialog can't be cancelled, so it stays up until one of the login callbacks dismisses
        // it.
        ProgressDialog dialog = new ProgressDialog(SplashActivity.this);
        dialog.setCancelable(false);
        dialog.setMessage(TextoDao.findOrDefault(SplashActivity.this,getString(R.string.inicio_sesion_generico)).getTexto());
        dialog.show();

        // Credentials come from the stored settings; the success value is cast to
        // ResultadoLoginOauth before it is handed on.
        ApiClient.login(
                SplashActivity.this,
                SettingsStore.getUserEmail(SplashActivity.this),
                SettingsStore.getUserPassword(SplashActivity.this),
                r -> {
                    return onOauthSuccess(dialog, (ResultadoLoginOauth) r);
                },
                e -> {
                    return onLoginError(dialog, e);
                }
        );
    }

    private Unit onOauthSuccess(ProgressDialog dialog, ResultadoLoginOauth res)
    {
        dialog.dismiss();
        openPresentacion();
        showSyncStartedToast();
        startSyncWithRetry();
        return Unit.INSTANCE;
    }

    private Unit onLoginError(ProgressDialog dialog, Integer errorCode)
    {
        dialog.dismiss();
        // On login failure the app still opens; the stored session is cleared here because the
        // success path keeps it.
        Fgv.clearSession();
        openPresentacion();
        showSyncStartedToast();
        startSync();
        return Unit.INSTANCE;
    }

    private void openPresentacion()
    {
        Intent intent = new Intent(SplashActivity.this, PresentacionActivity.class);
        // NEW_TASK together with CLEAR_TASK starts PresentacionActivity in a fresh task, removing
        // this splash screen from the back stack; the notification type and Comunicacion go along
        // as extras, either of which may be null.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("tipo_notificacion",notificationType);
        intent.putExtra(ComunicacionFichaActivity.EXTRA_COMUNICACION,comunicacion);
        startActivity(intent);
    }

    private void showSyncStartedToast()
    {
        Toast.makeText(SplashActivity.this, UiText.sincronizacionIniciando.getT(), Toast.LENGTH_SHORT).show();
    }

    /**
     * The middle callback is passed as null; success and error both end in runPendingCallback.
     */
    private void startSync()
    {
        ApiClient.syncData(
                SplashActivity.this,
                () -> {
                    return onSyncSuccess();
                },
                null,
                e -> {
                    return onSyncError(e);
                }
        );
    }

    private Unit onSyncSuccess()
    {
        runPendingCallback();
        return Unit.INSTANCE;
    }

    private Unit onSyncError(Integer errorCode)
    {
        runPendingCallback();
        return Unit.INSTANCE;
    }

    /**
     * Used after a successful login; like startSync, either outcome ends in runPendingCallback.
     */
    private void startSyncWithRetry()
    {
        ApiClient.syncUserData(
                SplashActivity.this,
                false,
                () -> {
                    return onSyncRetry();
                },
                null,
                e -> {
                    return onSyncRetryError(e);
                }
        );
    }

    private Unit onSyncRetry()
    {
        runPendingCallback();
        return Unit.INSTANCE;
    }

    private Unit onSyncRetryError(Integer errorCode)
    {
        runPendingCallback();
        return Unit.INSTANCE;
    }

    /**
     * When Fgv holds no listener, the end of the sync goes unnoticed here.
     */
    private void runPendingCallback()
    {
        Fgv.ReadyListener pending = Fgv.getReadyListener();
        if (pending != null)
            pending.onReady();
    }

    /**
     * PermissionHelper calls this when notification permission is denied; it runs startApp anyway,
     * so a denial does not stop the launch.
     */
    public void retryStart()
    {
        startApp();
    }
}
