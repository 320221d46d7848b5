/*
 * Shows one LineDetail passed as the LINE_EXTRA Serializable. onCreate reads it, binds the views
 * and sets up the toolbar and drawer. showLinea then fills in the texts, tints the bars with the
 * line colour, sets the notices label and hands the line to TrayectoAdapter. Tapping the notices
 * label opens IncidenciasActivity with the accessibility notices and this line's notices. The map
 * button passes the whole line to MapaLineaActivity. DrawerHelper is recreated on each resume, and
 * back closes an open drawer first.
 */
package com.daldatec.transporte.Activitys;

import app.adapters.TrayectoAdapter;
import app.drawer.DrawerHelper;
import app.prefs.SettingsStore;
import app.storage.IncidenciaAccesibilidadDao;
import app.storage.IncidenciaDao;
import app.storage.TextoDao;
import app.util.AppUtils;

import model.LineDetail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldatec.transporte.R;
import com.daldatec.transporte.Activitys.base.ParentActivity;

import fonts.FontUtils;

/**
 * Line detail: the line's name and route, its stations in route order (a tap opens the station),
 * its notices and a button that opens the line on the map.
 */
public class LineaFichaActivity extends ParentActivity {

    public static String LINE_EXTRA = "linea";

    /**
     * Read once in onCreate. showLinea uses it without a null check, so the extra must be present.
     */
    private LineDetail linea;

    private DrawerLayout drawerLayout;
    private LinearLayout drawerMenu;
    private ImageView menuButton;

    private Toolbar toolbar;
    private TextView titleText;
    private TextView nameText;
    private TextView descripcionText;
    private TextView incidenciasText;
    private View colorView;
    private View mapButton;
    private RecyclerView stationsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linea_ficha);

        linea = (LineDetail) getIntent().getSerializableExtra(LINE_EXTRA);

        // Order matters: setupDrawer and showLinea use the views that bindViews finds.
        bindViews();
        setupDrawer();
        showLinea();
    }

    @Override
    protected void onResume() {
        super.onResume();
        new DrawerHelper(this, drawerMenu, drawerLayout, menuButton);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(drawerMenu))
            drawerLayout.closeDrawer(drawerMenu);
        else
            super.onBackPressed();
    }

    private void bindViews() {
        drawerLayout = findViewById(R.id.drawerLayout);
        drawerMenu = findViewById(R.id.drawer_menu);
        menuButton = findViewById(R.id.menu_button);
        toolbar = findViewById(R.id.toolbar);
        titleText = findViewById(R.id.toolbarTitle);
        nameText = findViewById(R.id.txtNombreLinea);
        descripcionText = findViewById(R.id.txtDescripcion);
        incidenciasText = findViewById(R.id.txtIncidencias);
        colorView = findViewById(R.id.colorView);
        mapButton = findViewById(R.id.btnMapa);
        stationsList = findViewById(R.id.recyclerEstaciones);
    }

    private void setupDrawer() {
        // Blank toolbar title, so the heading comes only from the custom title view, which is
        // titled from its tag.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        AppUtils.setActivityTitle(this, titleText.getTag());

        menuButton.setOnClickListener(this::toggleDrawer);
    }

    private void toggleDrawer(View view) {
        if (!drawerLayout.isDrawerOpen(drawerMenu))
            drawerLayout.openDrawer(drawerMenu);
        else
            drawerLayout.closeDrawer(drawerMenu);
    }

    private void showLinea() {
        titleText.setTypeface(FontUtils.getTypeface(this));
        nameText.setTypeface(FontUtils.getTitleTypeface(this));
        descripcionText.setTypeface(FontUtils.getTypeface(this));
        incidenciasText.setTypeface(FontUtils.getTypeface(this));

        // The short and long names are joined by one space; for example "L1" and "Centro - Norte"
        // give "L1 Centro - Norte".
        nameText.setText(linea.getNombreCorto() + " " + linea.getNombreLargo());
        descripcionText.setText(linea.getDescripcion());

        // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a supported colour name
        // and throws on any other string, so the line colour must take such a form.
        int color = Color.parseColor(linea.getColor());
        toolbar.setBackgroundColor(color);
        colorView.setBackgroundColor(color);
        // The status bar takes the line colour too, so the whole top of the screen matches.
        getWindow().setStatusBarColor(color);

        // Same wording as the line list: greyed "no objections", or the label and the count.
        int count = linea.getIncidencias() == null ? 0 : linea.getIncidencias().size();
        incidenciasText.setTextColor(count == 0 ? getResources().getColor(R.color.default_text_inactive) : SettingsStore.getPrimaryColor(this));
        incidenciasText.setText(count == 0
                ? TextoDao.findOrDefault(this, getString(R.string.no_objections)).getTexto()
                : TextoDao.findOrDefault(this, getString(R.string.objections)).getTexto() + " " + count);
        // The label stays tappable even when there are no notices.
        incidenciasText.setOnClickListener(this::openIncidencias);

        mapButton.setOnClickListener(this::openMapa);

        stationsList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the whole LineDetail, and the station rows come from it.
        stationsList.setAdapter(new TrayectoAdapter(this, this, linea));
    }

    private void openIncidencias(View view) {
        Intent intent = new Intent(this, IncidenciasActivity.class);
        // The accessibility notices are not filtered by line, so every stored one is sent. Only
        // the general notices are limited to this line's id, and they come with their
        // translations.
        intent.putExtra(IncidenciasActivity.ACCESS_EXTRA, IncidenciaAccesibilidadDao.findAll(this));
        intent.putExtra(IncidenciasActivity.NOTICES_EXTRA, IncidenciaDao.findByLineaWithTranslations(this, linea.getId()));
        startActivity(intent);
    }

    private void openMapa(View view) {
        Intent intent = new Intent(this, MapaLineaActivity.class);
        // The map screen receives the same LineDetail, under ROUTE_KEY.
        intent.putExtra(MapaLineaActivity.ROUTE_KEY, linea);
        startActivity(intent);
    }
}
