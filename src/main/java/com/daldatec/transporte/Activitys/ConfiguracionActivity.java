/*
 * Settings screen built in onCreate. It binds the views, sets up the drawer and texts, and adds
 * one radio button per language. Each notification switch loads its state from SettingsStore and
 * writes any change straight back. Choosing a different language moves the topic subscriptions,
 * stores the new position and restarts the app from SplashActivity in a cleared task. Back closes
 * an open drawer first, and DrawerHelper is recreated on each resume.
 */
package com.daldatec.transporte.Activitys;

import app.prefs.SettingsStore;

import app.util.AppUtils;

import app.messaging.TopicSubscriber;

import fonts.FontUtils;

import app.drawer.DrawerHelper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.daldatec.transporte.R;
import com.daldatec.transporte.Activitys.base.ParentActivity;
import com.daldatec.transporte.app.core.localization.Lang;

import java.util.ArrayList;

/**
 * Settings screen opened from the drawer: the app language and the notification switches kept by
 * SettingsStore.
 */
public class ConfiguracionActivity extends ParentActivity {

    private DrawerLayout drawerLayout;
    private LinearLayout drawerContent;
    ImageView menuButton;
    Toolbar toolbar;
    TextView titleView;
    TextView idiomaLabel;
    TextView notificacionesLabel;
    RadioGroup idiomaGroup;
    SwitchCompat todasSwitch;
    SwitchCompat accesibilidadSwitch;
    SwitchCompat circulacionSwitch;
    SwitchCompat comunicacionesSwitch;
    SwitchCompat mensajesSwitch;

    private void bindViews() {
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerContent = findViewById(R.id.drawer_content);
        menuButton = findViewById(R.id.menu_button);
        toolbar = findViewById(R.id.toolbar);
        // Blank toolbar title, so only the custom title view shows a heading.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        titleView = findViewById(R.id.title);
        idiomaLabel = findViewById(R.id.idioma_label);
        notificacionesLabel = findViewById(R.id.notificaciones_label);
        idiomaGroup = findViewById(R.id.idioma_group);
        todasSwitch = findViewById(R.id.switch_todas_notificaciones);
        accesibilidadSwitch = findViewById(R.id.switch_accesibilidad);
        circulacionSwitch = findViewById(R.id.switch_circulacion);
        comunicacionesSwitch = findViewById(R.id.switch_comunicaciones);
        mensajesSwitch = findViewById(R.id.switch_mensajes);
    }

    private void setupDrawer() {
        // The heading text comes from the title view's tag.
        AppUtils.setActivityTitle(this, titleView.getTag());
        menuButton.setOnClickListener(this::toggleDrawer);
    }

    private void toggleDrawer(View v) {
        if (!drawerLayout.isDrawerOpen(drawerContent)) {
            drawerLayout.openDrawer(drawerContent);
        } else {
            drawerLayout.closeDrawer(drawerContent);
        }
    }

    private void applyTexts() {
        toolbar.setBackgroundColor(SettingsStore.getPrimaryColor(this));
        // The translated-text lookup is keyed by the string resource. A null last argument adds no
        // trailing text, unlike the date label of the communication detail, which passes " " plus
        // the date.
        AppUtils.setTranslatedText(this, idiomaLabel, getString(R.string.config_idioma), null);
        AppUtils.setTranslatedText(this, notificacionesLabel, getString(R.string.config_notificaciones), null);
        AppUtils.setTranslatedText(this, todasSwitch, getString(R.string.config_todas_notificaciones), null);
        AppUtils.setTranslatedText(this, accesibilidadSwitch, getString(R.string.config_notificaciones_accesibilidad), null);
        AppUtils.setTranslatedText(this, circulacionSwitch, getString(R.string.config_notificaciones_circulacion), null);
        AppUtils.setTranslatedText(this, comunicacionesSwitch, getString(R.string.config_notificaciones_comunicaciones), null);
        AppUtils.setTranslatedText(this, mensajesSwitch, getString(R.string.config_notificaciones_mensajes), null);
        titleView.setTypeface(FontUtils.getTypeface(this));
        idiomaLabel.setTypeface(FontUtils.getTypeface(this));
        notificacionesLabel.setTypeface(FontUtils.getTypeface(this));
        // The two section labels take the primary colour like the toolbar; the switches keep their
        // default colours.
        idiomaLabel.setTextColor(SettingsStore.getPrimaryColor(this));
        notificacionesLabel.setTextColor(SettingsStore.getPrimaryColor(this));
    }

    /**
     * One radio button per language, in the order of Lang.getIdiomas, which is also the order of
     * Lang.getPosIdioma and Lang.setPosIdioma.
     */
    private void setupIdiomas() {
        ArrayList<String> nombres = new ArrayList<>(Lang.getIdiomas().values());
        for (int i = 0; i < nombres.size(); i++) {
            RadioButton radioButton = new RadioButton(this);
            // generateViewId gives each button a unique id, which RadioGroup needs to track the
            // checked child and to report it to the listener.
            radioButton.setId(View.generateViewId());
            radioButton.setText(nombres.get(i));
            radioButton.setTypeface(FontUtils.getTypeface(this));
            idiomaGroup.addView(radioButton);
            // Example: with three languages and a saved position of 1, only the second button
            // starts checked.
            if (i == Lang.getPosIdioma(this)) radioButton.setChecked(true);
        }
        // The listener is attached only after the loop, so the initial check above does not
        // trigger onIdiomaChecked and a restart.
        idiomaGroup.setOnCheckedChangeListener(this::onIdiomaChecked);
    }

    private void onIdiomaChecked(RadioGroup group, int checkedId) {
        // The checked id is turned back into a child index, which is the language position;
        // checking the third button gives 2.
        int posicion = group.indexOfChild(group.findViewById(checkedId));
        // A negative index means no child matched the id. Choosing the language already stored
        // does nothing, which avoids a needless restart.
        if (posicion < 0 || posicion == Lang.getPosIdioma(this)) return;

        // The language topics are named after the language: leave the old ones, store the new
        // language and subscribe to its topics.
        TopicSubscriber.unsubscribeLangTopics();
        // Neither subscriber call takes a language argument, so the old topics are left before the
        // position changes and the new ones are joined after it.
        Lang.setPosIdioma(this, posicion);
        TopicSubscriber.subscribeLangTopics();

        // As after the first-run language choice, the splash chain runs again so texts and data
        // load in the new language.
        Intent intent = new Intent(this, SplashActivity.class);
        // NEW_TASK together with CLEAR_TASK removes this screen and everything beneath it, so no
        // activity built in the old language remains on the back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void setupNotificaciones() {
        // The switches are set before their listeners are attached, so loading the stored values
        // writes nothing back.
        todasSwitch.setChecked(SettingsStore.isAllNotifications(this));
        accesibilidadSwitch.setChecked(SettingsStore.isAccessibilityNotified(this));
        circulacionSwitch.setChecked(SettingsStore.isCirculationNotified(this));
        comunicacionesSwitch.setChecked(SettingsStore.isCommunicationNotified(this));
        mensajesSwitch.setChecked(SettingsStore.isMessagesNotified(this));

        // Each switch writes only its own flag; here the all-notifications switch does not change
        // the other switches.
        todasSwitch.setOnCheckedChangeListener((CompoundButton b, boolean checked) -> SettingsStore.setAllNotifications(this, checked));
        accesibilidadSwitch.setOnCheckedChangeListener((CompoundButton b, boolean checked) -> SettingsStore.setAccessibilityNotified(this, checked));
        circulacionSwitch.setOnCheckedChangeListener((CompoundButton b, boolean checked) -> SettingsStore.setCirculationNotified(this, checked));
        comunicacionesSwitch.setOnCheckedChangeListener((CompoundButton b, boolean checked) -> SettingsStore.setCommunicationNotified(this, checked));
        mensajesSwitch.setOnCheckedChangeListener((CompoundButton b, boolean checked) -> SettingsStore.setMessagesNotified(this, checked));
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(drawerContent)) {
            drawerLayout.closeDrawer(drawerContent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuracion);
        // Order matters: every later setup step uses views that bindViews looks up.
        bindViews();
        setupDrawer();
        applyTexts();
        setupIdiomas();
        setupNotificaciones();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Created on every resume and never stored, so its effect comes only from what its
        // constructor sets up.
        new DrawerHelper(this, drawerContent, drawerLayout, menuButton);
    }
}
