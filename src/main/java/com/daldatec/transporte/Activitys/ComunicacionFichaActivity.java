/*
 * Shows one Comunicacion taken from the launching Intent. onCreate binds the views, wires the
 * drawer toggle, and applies the primary colour and the app font. It then fills in the title,
 * date, description, image and link, but only when the extra is present. DrawerHelper is created
 * anew on every onResume, and back closes an open drawer before leaving.
 */
package com.daldatec.transporte.Activitys;

import app.prefs.SettingsStore;

import app.storage.TextoDao;

import app.util.AppUtils;

import fonts.FontUtils;

import app.drawer.DrawerHelper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.daldatec.transporte.R;
import com.daldatec.transporte.Activitys.base.ParentActivity;
import com.daldatec.transporte.ObjetosComunicaciones.Comunicacion;

/**
 * Detail screen for one communication, received as a serialized Comunicacion under
 * EXTRA_COMUNICACION (from the list or from a push notification).
 */
public class ComunicacionFichaActivity extends ParentActivity {

    /**
     * Also the data key of the push payload read by NotificationsService.
     */
    public static String EXTRA_COMUNICACION = "comunicacion";

    private DrawerLayout drawerLayout;
    private LinearLayout drawerContent;
    ImageView menuButton;
    Toolbar toolbar;

    TextView titleView;
    TextView tituloView;
    TextView fechaView;
    TextView descripcionView;
    TextView urlView;
    ImageView imagenView;

    /**
     * Null when the Intent lacks the extra; the detail views then keep their layout defaults.
     */
    Comunicacion comunicacion;

    private void configurarElementos() {
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerContent = findViewById(R.id.drawer_content);
        menuButton = findViewById(R.id.menu_button);
        toolbar = findViewById(R.id.toolbar);
        // Blank toolbar title, so the heading comes only from the custom title view.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        titleView = findViewById(R.id.title);
        tituloView = findViewById(R.id.titulo_comunicacion);
        fechaView = findViewById(R.id.fecha_comunicacion);
        descripcionView = findViewById(R.id.descripcion_comunicacion);
        urlView = findViewById(R.id.url_comunicacion);
        imagenView = findViewById(R.id.imagen_comunicacion);
    }

    private void configurarDrawer() {
        // setActivityTitle receives the title view's tag, so that view needs a tag set in the
        // layout.
        AppUtils.setActivityTitle(this, titleView.getTag());
        menuButton.setOnClickListener(this::toggleDrawer);
    }

    /**
     * The same check the back handler makes: a closed drawer opens, an open one closes.
     */
    private void toggleDrawer(View view) {
        if (!drawerLayout.isDrawerOpen(drawerContent)) {
            drawerLayout.openDrawer(drawerContent);
        } else {
            drawerLayout.closeDrawer(drawerContent);
        }
    }

    private void aplicarEstilo() {
        // The primary colour is read from SettingsStore on each creation, so a changed colour
        // shows the next time the screen opens.
        toolbar.setBackgroundColor(SettingsStore.getPrimaryColor(this));
        fechaView.setTextColor(SettingsStore.getPrimaryColor(this));
        titleView.setTypeface(FontUtils.getTypeface(this));
        tituloView.setTypeface(FontUtils.getTypeface(this));
        fechaView.setTypeface(FontUtils.getTypeface(this));
        descripcionView.setTypeface(FontUtils.getTypeface(this));
        urlView.setTypeface(FontUtils.getTypeface(this));
    }

    private void aplicarDatos() {
        // Html.fromHtml renders markup in the title. A null title becomes an empty string, so
        // fromHtml never receives null.
        tituloView.setText(Html.fromHtml(comunicacion.getTitulo() == null ? "" : comunicacion.getTitulo()));
        // Same label as the list rows: the translated prefix and the publication date.
        AppUtils.setTranslatedText(this, fechaView, getString(R.string.publicado_en), " " + (comunicacion.getFechaPublicacion() == null ? "" : comunicacion.getFechaPublicacion()));
        descripcionView.setText(Html.fromHtml(comunicacion.getDescripcion() == null ? "" : comunicacion.getDescripcion()));

        // As in the list, a null, "null" or blank image URL hides the image.
        if (comunicacion.getUrlImagen() != null && !comunicacion.getUrlImagen().equalsIgnoreCase("null") && comunicacion.getUrlImagen().trim().length() > 0) {
            // Glide loads asynchronously and is tied to this activity. The view becomes visible at
            // once, and the picture fills it when the load completes.
            Glide.with(this).load(comunicacion.getUrlImagen()).into(imagenView);
            imagenView.setVisibility(View.VISIBLE);
        } else {
            imagenView.setVisibility(View.GONE);
        }

        // The link row follows the same null, "null" or blank rule as the image. Its label is
        // looked up through TextoDao by the mas_informacion string.
        if (comunicacion.getUrl() != null && !comunicacion.getUrl().equalsIgnoreCase("null") && comunicacion.getUrl().trim().length() > 0) {
            urlView.setText(TextoDao.findOrDefault(this, getString(R.string.mas_informacion)).getTexto());
            // Tapping the link sends an ACTION_VIEW Intent, so the system chooses the app that
            // handles the URL's scheme.
            urlView.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(comunicacion.getUrl()))));
            urlView.setVisibility(View.VISIBLE);
        } else {
            urlView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(drawerContent))
            drawerLayout.closeDrawer(drawerContent);
        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comunicacion_ficha);

        // getSerializableExtra returns null when the key is missing. The cast throws if another
        // type is stored under it.
        this.comunicacion = (Comunicacion) getIntent().getSerializableExtra(EXTRA_COMUNICACION);

        // Order matters: configurarDrawer and aplicarEstilo use the views that configurarElementos
        // looks up.
        configurarElementos();
        configurarDrawer();
        aplicarEstilo();

        if (this.comunicacion != null)
            aplicarDatos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Created on every resume and never stored, so its effect comes only from what its
        // constructor sets up.
        new DrawerHelper(this, drawerContent, drawerLayout, menuButton);
    }
}
