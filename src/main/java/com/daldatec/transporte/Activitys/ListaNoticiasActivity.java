/*
 * Shows the localized news list in a RecyclerView under a collapsing app bar, with a side drawer,
 * a search box that opens the search results screen, and a filter row that switches the list
 * order. onCreate binds the views first, then applies colors, wires the drawer and listeners, sets
 * fonts, and finally loads the list, so every later step relies on the fields set by
 * cargarObjetos. The filter row's label text also serves as the order state, because its current
 * text decides which order loads next. The drawer's open state is kept in mMenuOpen, which both
 * the menu button and the back key read.
 */
package com.daldatec.transporte.Activitys;

import adapters.NoticiasAdapter;
import app.drawer.DrawerHelper;
import fonts.FontUtils;
import app.prefs.SettingsStore;
import app.storage.NoticiaDao;
import app.storage.TextoDao;
import app.util.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldatec.transporte.Activitys.base.ParentActivity;
import com.daldatec.transporte.CustomViews.MyAppBarLayout;
import com.daldatec.transporte.CustomViews.MyTextView;
import com.daldatec.transporte.R;
import com.daldatec.transporte.app.ui.module.busqueda.ResultadosBusquedaActivity;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;

public class ListaNoticiasActivity extends ParentActivity {


    RecyclerView recyclerView;
    ImageView member, filterArrow, search;
    TextView titulo;
    MyTextView cargando;
    /**
     * Set only by the drawer listener, and read by the menu button and onBackPressed to decide
     * whether to open or close the station panel.
     */
    boolean mMenuOpen = false;
    private DrawerLayout mDrawerLayout;
    private LinearLayout mMenuEstacion;
    Toolbar mToolbar;
    View toolbarContainer;
    EditText searchView;
    TextView cancel_search;

    /**
     * Every call builds a new layout manager and adapter, so switching the order rebuilds the
     * whole list. masRecientes is passed straight to the DAO to choose the ordering.
     */
    private void cargarNoticias(boolean masRecientes) {

        //obtenemos las noticias
        ArrayList noticias = NoticiaDao.findAllLocalizedOrdered(this, masRecientes);

        //preparar datos
        LinearLayoutManager layoutManager = new LinearLayoutManager(ListaNoticiasActivity.this, LinearLayoutManager.VERTICAL, false);
        NoticiasAdapter adapter = new NoticiasAdapter(ListaNoticiasActivity.this, noticias);

        //Construyendo la lista
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void setListener() {

        // One-element arrays let the anonymous Runnables write the heights back, because captured
        // locals must be effectively final. Both values stay 0 until the posted Runnables run.
        final int alturaInicial [] = new int [1];
        // Posting defers the read until the header has been laid out, because getHeight called
        // directly during onCreate returns 0.
        findViewById(R.id.header_cardview).post(new Runnable() {
            public void run() { alturaInicial[0] = findViewById(R.id.header_cardview).getHeight(); }
        });

        final int alturaToolbar[] = new int [1];
        mToolbar.post(new Runnable() {
            public void run() { alturaToolbar[0] = mToolbar.getHeight(); }
        });


        MyAppBarLayout mAppBarLayout = findViewById(R.id.myappbar);
        mAppBarLayout.setOnAppBarLayoutStateChangedListener(new MyAppBarLayout.OnStateChangedListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, int offset, MyAppBarLayout.ScrollState state) {

                // The collapsible distance is the header height minus the toolbar height, and
                // adding it to the offset turns the offset into the distance still left. For
                // example, with a 300 px header, a 100 px toolbar and an offset of -50, the offset
                // becomes 150 and the title alpha is 150/200 = 0.75.
                int altoFotoALtoToolbar = alturaInicial[0]-  alturaToolbar[0];
                Log.e("LOG", offset +" -> altoInicial - altoToolbar =  "+altoFotoALtoToolbar);
                offset += altoFotoALtoToolbar;
                Log.e("LOG", "desviacion = "+offset);

                // Multiplying by 1f forces float division; integer division would only ever give 0
                // or 1.
                float fraccion = 1f *  offset/altoFotoALtoToolbar;

                titulo.setAlpha(fraccion);
            }
        });


        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Entering search mode hides the toolbar row, shows the field and its cancel
                // button, and fades the title out. It then focuses the field and forces the soft
                // keyboard open so the user can type at once.
                toolbarContainer.setVisibility(View.GONE);
                cancel_search.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.VISIBLE);
                titulo.animate().alpha(0).setDuration(200).start();
                searchView.requestFocus();
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.toggleSoftInputFromWindow(searchView.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);

            }
        });


        cancel_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reverses search mode: it restores the toolbar row and title, clears the query so
                // the next search starts empty, and hides the keyboard. getCurrentFocus can return
                // null, hence the check.
                toolbarContainer.setVisibility(View.VISIBLE);
                cancel_search.setVisibility(View.GONE);
                searchView.setVisibility(View.GONE);
                titulo.setVisibility(View.VISIBLE);
                titulo.animate().alpha(1).setDuration(800).start();
                searchView.setText("");
                View v2 = getCurrentFocus();
                if (v2 != null) {
                    InputMethodManager imm = (InputMethodManager) ListaNoticiasActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v2.getWindowToken(), 0);
                }
            }
        });

        findViewById(R.id.layoutFiltro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label's text is the toggle state. If it currently shows the translated
                // "cargando" text, the label changes, the arrow turns to 180° and the list reloads
                // with masRecientes true; otherwise both revert and the list reloads with false.
                // The comparison uses the same translated lookup that sets the label, so it works
                // in any language.
                if(cargando.getText().toString().equals(TextoDao.findOrDefault(ListaNoticiasActivity.this, getString(R.string.cargando_txt)).getTexto())) {
                    AppUtils.setTranslatedCustomText(ListaNoticiasActivity.this, cargando, getString(R.string.menos_recientes_txt), null);
                    filterArrow.animate().rotation(180).setDuration(200).start();
                    cargarNoticias(true);
                }else {
                    AppUtils.setTranslatedCustomText(ListaNoticiasActivity.this, cargando, getString(R.string.cargando_txt), null);
                    filterArrow.animate().rotation(0).setDuration(200).start();
                    cargarNoticias(false);
                }

            }
        });


        searchView.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action opens the results screen, with the typed text
                // as the filter. Returning false for any other action leaves it to the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    Intent intent = new Intent(ListaNoticiasActivity.this, ResultadosBusquedaActivity.class);
                    intent.putExtra(ResultadosBusquedaActivity.EXTRA_FILTRO,searchView.getText().toString());
                    startActivity(intent);

                    handled = true;
                }
                return handled;
            }
        });

    }

    /**
     * Must run before the other setup methods, because they all use the views bound here.
     */
    private void cargarObjetos(){
        titulo = findViewById(R.id.titulo);

        mDrawerLayout = findViewById(R.id.drawerLayoutListaNoticias);
        mMenuEstacion = findViewById(R.id.menu_estacion_layout);

        mToolbar = findViewById(R.id.toolbar);
        // The title text is looked up through TextoDao, using the string resource as the key.
        mToolbar.setTitle(TextoDao.findOrDefault(this, getString(R.string.noticias_txt)).getTexto());

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        recyclerView = findViewById(R.id.recycler_view2);
        member = findViewById(R.id.imgMenu);
        cargando = findViewById(R.id.cargando);
        filterArrow = findViewById(R.id.filter_arrow);

        search = findViewById(R.id.search);

        search.setVisibility(View.INVISIBLE);
        searchView = findViewById(R.id.action_search);
        AppUtils.setTranslatedHint(this, searchView, getString(R.string.buscar_noticias_txt), null);

        cancel_search =  findViewById(R.id.cancel_search);

        toolbarContainer = findViewById(R.id.toolbar_container);
    }

    /**
     * Clears the toolbar title and registers the toolbar as the action bar again, then sets the
     * activity title from the title view's tag. This depends on cargarObjetos having already bound
     * titulo and the drawer fields.
     */
    private void clicksMenuDrawer() {
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        AppUtils.setActivityTitle(this, titulo.getTag());

        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {}

            @Override
            public void onDrawerOpened(View drawerView) {
                mMenuOpen = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                mMenuOpen = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {}
        });

        new ActionBarDrawerToggle(ListaNoticiasActivity.this, mDrawerLayout, R.string.nav_app_bar_open_drawer_description, R.string.nav_app_bar_close_drawer_description);
        // The menu button decides between open and close from mMenuOpen, not by querying the
        // drawer itself.
        member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mMenuOpen) {
                    mDrawerLayout.openDrawer(mMenuEstacion);
                } else {
                    mDrawerLayout.closeDrawer(mMenuEstacion);
                }
            }
        });

    }

    /**
     * Back closes an open drawer instead of leaving the screen; only when the drawer is closed
     * does it fall through to the default behavior.
     */
    @Override
    public void onBackPressed() {
        if (mMenuOpen){
            mDrawerLayout.closeDrawer(mMenuEstacion);
        }
        else super.onBackPressed();
    }

    private void cambiarTypeface(){
        titulo.setTypeface(FontUtils.getTypeface(this));
        cargando.setTypeface(FontUtils.getTypeface(this));
        searchView.setTypeface(FontUtils.getTypeface(this));
    }

    /**
     * The toolbar background and the filter label follow the primary color from settings, and the
     * search field's background is tinted white.
     */
    private void aplicarColor(){
        findViewById(R.id.toolbar).setBackgroundColor(SettingsStore.getPrimaryColor(this));
        cargando.setTextColor(SettingsStore.getPrimaryColor(this));
        searchView.getBackground().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_noticias);
        cargarObjetos();
        aplicarColor();
        clicksMenuDrawer();
        setListener();
        cambiarTypeface();
        cargarNoticias(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new DrawerHelper is built on every resume, with the drawer panel, the layout and the
        // menu button.
        new DrawerHelper(ListaNoticiasActivity.this,mMenuEstacion,mDrawerLayout,member);
    }

}
