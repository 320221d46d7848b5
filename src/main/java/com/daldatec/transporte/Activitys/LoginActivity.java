/*
 * Login screen: it checks that both fields are filled, calls the login API behind a blocking
 * progress dialog, and then syncs user data before leaving. The caller's RETURN_EXTRA flag decides
 * how the screen exits, both for the skip button and after a completed login. When it is true the
 * screen just finishes back to the caller; otherwise the main screen starts in a fresh task. Views
 * are bound first in onCreate, and fonts, colors, listeners and hints are applied afterwards.
 */
package com.daldatec.transporte.Activitys;

import api.ApiClient;
import config.AppPaths;
import fonts.FontUtils;
import app.prefs.SettingsStore;
import app.storage.TextoDao;
import app.util.AppUtils;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;

import com.daldatec.transporte.Activitys.base.ParentActivity;
import com.daldatec.transporte.CustomViews.MyTextView;
import com.daldatec.transporte.R;
import com.daldatec.transporte.app.core.localization.UiText;

public class LoginActivity extends ParentActivity {

    /**
     * Key for a boolean intent extra. When it is true, skipping or a completed login finishes this
     * screen instead of starting the main one.
     */
    public static String RETURN_EXTRA = "volver";

    EditText user, pass;

    MyTextView btnLogin, textoRegistrate, olvidasteTuContrasena, btnSaltar, textoNoCuentaAun;
    ImageView fgv;

    private void bindViews() {
        this.user = findViewById(R.id.user_name_edt);
        this.pass = findViewById(R.id.password_edt);
        this.btnLogin = findViewById(R.id.button_enter);
        this.textoRegistrate = findViewById(R.id.textoRegistrate);
        this.olvidasteTuContrasena = findViewById(R.id.olvidasteTuContrasena);
        this.btnSaltar = findViewById(R.id.button_salt);
        this.textoNoCuentaAun = findViewById(R.id.textoNoCuentaAun);
        this.fgv = findViewById(R.id.fgv);
    }

    private void setClickListeners() {
        btnSaltar.setOnClickListener(this::skip);
        textoRegistrate.setOnClickListener(this::registrarse);
        btnLogin.setOnClickListener(this::login);
        olvidasteTuContrasena.setOnClickListener(this::recordarContrasena);
    }

    private void skip(View v) {
        // An absent extra counts as false. NEW_TASK together with CLEAR_TASK leaves the main
        // screen as the only activity, so back does not return to the login screen.
        if (getIntent().getBooleanExtra(RETURN_EXTRA, false)) finish();
        else {
            Intent intent = new Intent(this, PrincipalActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    private void registrarse(View v) {
        Intent intent = new Intent(LoginActivity.this, RegistroActivity.class);
        // Opens registration with its mode extra set to true.
        intent.putExtra(RegistroActivity.EXTRA_MODE_KEY, true);
        startActivity(intent);
    }

    private void login(View v) {

        String usuario = user.getText().toString();
        String clave = pass.getText().toString();

        // The trim check rejects fields that are empty or contain only whitespace, but the raw,
        // untrimmed values are what get passed to performLogin.
        if (usuario.trim().length()<=0 || clave.trim().length() <=0) {
            new AlertDialog.Builder(this)
                    .setCancelable(false)
                    .setTitle(TextoDao.findOrDefault(this, getString(R.string.atencion)).getTexto())
                    .setMessage(TextoDao.findOrDefault(this, getString(R.string.campos_vacios)).getTexto())
                    .setPositiveButton(TextoDao.findOrDefault(this, getString(R.string.ok_txt)).getTexto(), (dialog, which) -> dialog.dismiss())
                    .show();
        }else {

            performLogin(usuario, clave);
        }
    }

    private void recordarContrasena(View v) {
        startActivity(new Intent(LoginActivity.this, RecordarContrasenaActivity.class));
    }

    private void performLogin(String usuario, String clave) {

        // The dialog cannot be canceled, so it blocks the screen until one of the two callbacks
        // dismisses it.
        ProgressDialog pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage(TextoDao.findOrDefault(this, getString(R.string.loadingLogin)).getTexto());
        pd.show();

        ApiClient.login(this, usuario, clave,
                // success
                (res) -> {
                    // Login succeeded: this dialog closes first, then checkSession shows its own
                    // dialog for the sync step.
                    pd.dismiss();
                    checkSession();
                    return Unit.INSTANCE;
                },
                // error
                (error) -> {

                    pd.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this)
                            .setCancelable(false)
                            .setTitle(TextoDao.findOrDefault(this, getString(R.string.atencion)).getTexto())
                            .setPositiveButton(TextoDao.findOrDefault(this, getString(R.string.ok_txt)).getTexto(), (dialog, which) -> dialog.dismiss());

                    // The error is cast to an Integer code. 401 and 403 get their own messages,
                    // and any other code falls through to the generic error500 text.
                    switch ((Integer) error) {
                        case 401:
                            builder.setMessage(TextoDao.findOrDefault(this, getString(R.string.error401Txt)).getTexto());
                            break;
                        case 403:
                            builder.setMessage(UiText.loginErrorNumeroIntentos.getT());
                            break;
                        default:
                            builder.setMessage(TextoDao.findOrDefault(this, getString(R.string.error500Txt)).getTexto());
                            break;
                    }

                    builder.show();
                    return Unit.INSTANCE;
                });
    }

    /**
     * Runs after a successful login. Both the success callback and the error callback run the same
     * exit, so a failed user-data sync still finishes the login flow.
     */
    private void checkSession() {
        ProgressDialog pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage(TextoDao.findOrDefault(this, getString(R.string.loadingSesion)).getTexto());
        pd.show();

        Runnable success = () -> {
            pd.dismiss();
            boolean returnToPrev = getIntent().getBooleanExtra(RETURN_EXTRA, false);
            if (returnToPrev) finish();
            else {
                Intent intent = new Intent(LoginActivity.this, PrincipalActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        };

        ApiClient.syncUserData(this, true, () -> {
            success.run();
            return Unit.INSTANCE;
        }, null, (error2) -> {
            //success not really
            success.run();
            return Unit.INSTANCE;
        });
    }

    private void aplicarTypeface() {
        user.setTypeface(FontUtils.getTypeface(this));
        pass.setTypeface(FontUtils.getTypeface(this));
        btnLogin.setTypeface(FontUtils.getTypeface(this));
        textoRegistrate.setTypeface(FontUtils.getTypeface(this));
        olvidasteTuContrasena.setTypeface(FontUtils.getTypeface(this));
        btnSaltar.setTypeface(FontUtils.getTypeface(this));
        textoNoCuentaAun.setTypeface(FontUtils.getTypeface(this));
    }

    private void formatear() {
        int preferencia = SettingsStore.getPrimaryColor(this);
        // The button tint is the primary color passed through adjustBrightness with -20, drawn
        // over the button background with SRC_ATOP.
        int correct = AppUtils.adjustBrightness(preferencia, -20);

        getResources().getDrawable(R.drawable.regulargrey_box);

        btnLogin.getBackground().setColorFilter(new PorterDuffColorFilter(correct, PorterDuff.Mode.SRC_ATOP));
        // OR-ing UNDERLINE_TEXT_FLAG into the existing paint flags adds underlining while keeping
        // the other flags.
        textoRegistrate.setPaintFlags(textoRegistrate.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG );//subrayamos el texto
        olvidasteTuContrasena.setPaintFlags(textoRegistrate.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG );//subrayamos el texto

        String brandCode = AppPaths.brandCode;
        // toUpperCase makes the brand code comparison with "A" case-insensitive, and the result
        // picks which logo drawable is shown.
        fgv.setImageResource(brandCode.toUpperCase().equals("A") ? R.drawable.prevision_circular_resized_50 : R.drawable.metro_vigobus_circle);

        findViewById(R.id.headerView).setBackgroundColor(SettingsStore.getPrimaryColor(this));

    }

    private void setHints() {
        AppUtils.setTranslatedHint(this, this.user, getString(R.string.email), null);
        AppUtils.setTranslatedHint(this, this.pass, getString(R.string.contraseña), null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: views must be bound before fonts, colors, listeners and hints are
        // applied to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        bindViews();
        aplicarTypeface();
        formatear();
        setClickListeners();
        setHints();
    }
}
