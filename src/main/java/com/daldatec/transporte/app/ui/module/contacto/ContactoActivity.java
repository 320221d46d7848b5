/*
 * Shows the app's contact details (address, phone, website, email and opening hours) with social
 * buttons, and turns taps on them into dialer, browser, mail or Facebook intents. loadData reads
 * the stored Configuracion into a field. setupViews shows it and copies address, phone, URL and
 * email into fields. The click handlers read those same fields, so each tap acts on the value
 * shown on screen. The opening-hours area comes from a separate translation record and collapses
 * when blank, and the form buttons appear only when the settings hold a user email.
 */
package com.daldatec.transporte.app.ui.module.contacto;

import databinding.ActivityContactoBinding;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.daldatec.transporte.Activitys.base.BaseDrawerActivity;
import com.daldatec.transporte.ObjetosComunicaciones.Configuracion;
import com.daldatec.transporte.ObjetosComunicaciones.ConfiguracionTranslation;
import com.daldatec.transporte.R;

import app.prefs.SettingsStore;

import app.storage.ConfiguracionDao;
import app.storage.ConfiguracionTranslationDao;

import app.util2.AppUiHelpers;

import config.AppPaths;

public class ContactoActivity extends BaseDrawerActivity {

    /**
     * Assigned in onCreate. Every view this class touches is reached through it, so nothing may
     * use it before that assignment.
     */
    private ActivityContactoBinding binding;

    private Configuracion config;
    /**
     * Set only in setupViews, and only when config is non-null; until then they stay null.
     * dialPhone and openUrl treat null as empty and skip.
     */
    private String tel, url, ema, addr;
    @Override
    public void initComponents() {
        super.initComponents();
    }

    @Override
    public void loadData() {
        super.loadData();
        // May return null, in which case setupViews leaves the contact texts and buttons as the
        // layout defines them.
        config = ConfiguracionDao.get(this);
    }

    @Override
    public void setupViews() {
        super.setupViews();

        ConfiguracionTranslation ctTrans = ConfiguracionTranslationDao.findHorario(this);
        // Blank text counts as missing: a value made only of spaces trims to length 0 and takes
        // the hidden branch.
        if (ctTrans != null && ctTrans.getHorario() != null && ctTrans.getHorario().trim().length() != 0) {
            binding.horarioText.setVisibility(View.VISIBLE);
            binding.horarioText.setText(ctTrans.getHorario());
        } else {
            // The text becomes INVISIBLE, but its container and the divider become GONE, so the
            // whole hours area stops taking space in the layout.
            binding.horarioText.setVisibility(View.INVISIBLE);

            // Accede correctamente al contenedor y lo oculta
            findViewById(R.id.horario_container).setVisibility(View.GONE);
            findViewById(R.id.view_linea_derecha).setVisibility(View.GONE);
        }

        if (config != null) {
            addr = config.getDireccion();
            binding.direccionText.setText(addr);

            tel = config.getTelefono();

            binding.telefonoText.setText(tel);

            //Lee de la configuración la URL
            url = config.getUrl();
            binding.urlText.setText(url);

            ema = config.getEmail();
            binding.emailText.setText(ema);

            //Visibilizar botones
            binding.emailButton.setVisibility(TextUtils.isEmpty(ema) ? View.INVISIBLE : View.VISIBLE);

            // INVISIBLE rather than GONE keeps each empty button's slot, so the remaining buttons
            // do not shift position.
            binding.facebookButton.setVisibility(TextUtils.isEmpty(config.getFacebook()) ? View.INVISIBLE : View.VISIBLE);
            binding.twitterButton.setVisibility(TextUtils.isEmpty(config.getTwitter()) ? View.INVISIBLE : View.VISIBLE);
            binding.youtubeButton.setVisibility(TextUtils.isEmpty(config.getYoutube()) ? View.INVISIBLE : View.VISIBLE);
        }
        // Checked on every setupViews call whether or not config exists, so the form buttons
        // follow the current user email even without a configuration.
        String userEmail = SettingsStore.getUserEmail(this);
        // Los botones de formulario solo se muestran con email del usuario
        if(TextUtils.isEmpty(userEmail)) {
            binding.formsLabel.setVisibility(View.GONE);
            binding.contactFormButton.setVisibility(View.GONE);
            binding.requestFormButton.setVisibility(View.GONE);

        }else{
            binding.formsLabel.setVisibility(View.VISIBLE);
            binding.contactFormButton.setVisibility(View.VISIBLE);
            binding.requestFormButton.setVisibility(View.VISIBLE);
        }
        // Hidden in both branches, whatever the user email.
        binding.formsDivider.setVisibility(View.GONE);
        // Only the language value "v", in any letter case, picks the first image; every other
        // value picks the _en variant.
        binding.sendMailImage.setImageResource(AppPaths.language.equalsIgnoreCase("v") ? R.drawable.btn_send_mail_green_bn_top : R.drawable.btn_send_mail_green_bn_top_en);

    }

    @Override
    public void setupListeners() {
        super.setupListeners();

        // Despite the handler's name, this button starts ContactoCentrosActivity; it does not open
        // a drawer.
        binding.centrosButton.setOnClickListener(this::toggleDrawer);
        binding.locationButton.setOnClickListener(this::openLocation);
        binding.contactFormButton.setOnClickListener(this::openContactForm);
        binding.requestFormButton.setOnClickListener(this::openRequestForm);

        binding.telefonoText.setOnClickListener(this::onPhoneClick);
        binding.urlText.setOnClickListener(this::onWebsiteClick);
        binding.emailText.setOnClickListener(this::onEmailClick);
        binding.facebookButton.setOnClickListener(this::onFacebookClick);
        binding.twitterButton.setOnClickListener(this::onTwitterClick);
        binding.youtubeButton.setOnClickListener(this::onYoutubeClick);

    }

    private void toggleDrawer(View v) {
        openActivity(ContactoCentrosActivity.class);
    }
    /**
     * ACTION_VIEW with a mailto URI opens a mail app with the address filled in as recipient;
     * nothing is sent from here.
     */
    private void sendEmail(String email) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The address is the recipient. A null email becomes the text "null".
        Uri data = Uri.parse("mailto:" + email);
        intent.setData(data);
        startActivity(intent);
    }

    private void openUrl(String url) {
        if (TextUtils.isEmpty(url)) return;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }



    /**
     * Only the activity is passed, so the address shown on screen plays no part in what opens.
     */
    private void openLocation(View view) {
        AppUiHelpers.openWebUrl(this);
    }

    /**
     * Both form buttons open ContactoFormActivity, through launchAgradecimiento here and
     * launchReclamacion below.
     */
    private void openContactForm(View v) {
        ContactoFormActivity.launchAgradecimiento(this);
    }

    private void openRequestForm(View v) {
        ContactoFormActivity.launchReclamacion(this);
    }

    private void onPhoneClick(View v) {
        dialPhone(tel);
    }

    private void onWebsiteClick(View v) {
        openUrl(url);
    }

    private void onEmailClick(View v) {
        sendEmail(ema);
    }

    /**
     * Reads config directly rather than a cached field. The button is visible only when
     * getFacebook returned non-empty text during setupViews.
     */
    private void onFacebookClick(View v) {
        Intent intent = facebookIntent(config.getFacebook());
        startActivity(intent);
    }


    /**
     * Unlike openUrl, the stored string is parsed as given, with no scheme added and no empty
     * check. The button is hidden when the value was empty.
     */
    private void onTwitterClick(View v) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(config.getTwitter()));
        startActivity(browserIntent);
    }

    private void onYoutubeClick(View v) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(config.getYoutube()));
        startActivity(browserIntent);
    }

    private void openActivity(Class<?> activityClass) {
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
    }


    /**
     * ACTION_DIAL opens the dialer with the number filled in and places no call. A null or empty
     * number does nothing.
     */
    private void dialPhone(String numTlf) {
        if (!TextUtils.isEmpty(numTlf)) {
            Uri uri = Uri.parse("tel:" + numTlf);
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            startActivity(intent);
        }
    }


    public Intent facebookIntent(String url)
    {
        PackageManager pm = getPackageManager();
        Uri uri = Uri.parse(url);
        try
        {
            ApplicationInfo applicationInfo = pm.getApplicationInfo("com.facebook.katana", 0);
            if (applicationInfo.enabled)
            {
                // The URL is appended after href= without encoding.
                uri = Uri.parse("fb://facewebmodal/f?href=" + url);
            }
        }
        catch (PackageManager.NameNotFoundException ignored)
        {
        }
        return new Intent(Intent.ACTION_VIEW, uri);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflating here gives every other method its views, and setContentView attaches the same
        // root the binding refers to.
        binding = ActivityContactoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }





}
