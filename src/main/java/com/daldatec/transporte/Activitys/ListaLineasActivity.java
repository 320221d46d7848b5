/*
 * Shows the lines from the shared cache on PrincipalActivity, narrowed by a search box that
 * matches short name, long name and description. onCreate only binds and styles the views and
 * wires the listeners. The list itself is first built in onResume, which loads the cache from
 * LineStore when it is still null and applies whatever text is in the search box. Every text
 * change or keyboard search rebuilds the adapter from scratch, and the drawer state is tracked so
 * back closes an open drawer first.
 */
package com.daldatec.transporte.Activitys;

import app.util.AppUtils;

import app.adapters.StopAdapter;

import model.LineDetail;

import app.prefs.SettingsStore;

import app.storage.LineStore;

import app.storage.TextoDao;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

import com.daldatec.transporte.R;
import com.daldatec.transporte.Activitys.base.ParentActivity;
import com.daldatec.transporte.CustomViews.MyAppBarLayout;

import fonts.FontUtils;

import app.drawer.DrawerHelper;

import java.util.ArrayList;

public class ListaLineasActivity extends ParentActivity {

    /**
     * Intent extra key; its boolean value, default false, is passed to each StopAdapter built by
     * filterLines.
     */
    public static String sugerenciaExtra = "sugerencia";

    private DrawerLayout drawerLayout;
    private LinearLayout drawerContent;
    Toolbar toolbar;
    /**
     * Kept in step with the drawer by the listener in setupToolbarAndDrawer; toggleDrawer and
     * onBackPressed read it.
     */
    boolean drawerOpen = false;
    MyAppBarLayout appBarLayout;
    ImageView searchButton, closeSearchButton, menuButton;
    TextView titleView;
    View titleLayout;
    EditText searchEditText;
    RecyclerView recyclerView;

    private void setupToolbarAndDrawer() {
        toolbar = findViewById(R.id.toolbarProx);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The activity title comes from the tag stored on the title view, so bindViews must have
        // found that view.
        AppUtils.setActivityTitle(this, titleView.getTag());

        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                drawerOpen = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerOpen = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.open_drawer,
                R.string.close_drawer
        );

        menuButton.setOnClickListener(this::toggleDrawer);
    }

    private void setupListeners() {
        searchButton.setOnClickListener(this::showSearch);
        closeSearchButton.setOnClickListener(this::hideSearch);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text is passed as null so filterLines shows every line.
                filterLines((charSequence.toString().length() > 0) ? charSequence.toString() : null);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        searchEditText.setOnEditorActionListener(this::onSearchAction);
    }

    private void bindViews() {
        titleView = findViewById(R.id.titulo);
        drawerLayout = findViewById(R.id.drawerLayout);
        drawerContent = findViewById(R.id.drawer_content);
        toolbar = findViewById(R.id.toolbarProx);
        // The toolbar title and the search hint below are looked up through TextoDao using string
        // resource keys.
        toolbar.setTitle(TextoDao.findOrDefault(this, getString(R.string.texto_linea)).getTexto());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        appBarLayout = findViewById(R.id.appbar);
        recyclerView = findViewById(R.id.line_list);
        menuButton = findViewById(R.id.buttonMenu);
        searchButton = findViewById(R.id.buttonBuscar);
        searchEditText = findViewById(R.id.user_query);
        searchEditText.setHint(TextoDao.findOrDefault(this, getString(R.string.texto_buscador)).getTexto());
        closeSearchButton =  findViewById(R.id.buttonCerrarBuscador);
        titleLayout = findViewById(R.id.layoutTitulo);
    }

    /**
     * Builds a new StopAdapter on every call and expects the cache to be loaded, which onResume
     * ensures before its first call. A null or empty filter shows a copy of all cached lines.
     * Otherwise a line is kept if its short name, long name or description, uppercased and passed
     * through stripAccents, contains the filter treated the same way; e.g. the filter "c1" becomes
     * "C1" and matches a line whose short name is "C1".
     */
    private void filterLines(String filter) {
        ArrayList<LineDetail> linesToDraw = new ArrayList<>();
        if (filter == null || filter.length() <= 0)
            linesToDraw = new ArrayList<>(PrincipalActivity.listaLineas);
        else {
            for (LineDetail line : (ArrayList<LineDetail>) PrincipalActivity.listaLineas) {
                if (AppUtils.stripAccents(line.getNombreCorto().toUpperCase()).contains(AppUtils.stripAccents(filter.toUpperCase()))
                || AppUtils.stripAccents(line.getNombreLargo().toUpperCase()).contains(AppUtils.stripAccents(filter.toUpperCase()))
                || AppUtils.stripAccents(line.getDescripcion().toUpperCase()).contains(AppUtils.stripAccents(filter.toUpperCase())))
                    linesToDraw.add(line);
            }
        }
        LinearLayoutManager linearLayoutManager;
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The sugerencia extra is read from the intent again on each rebuild.
        StopAdapter adapter = new StopAdapter(this, this, linesToDraw, getIntent().getBooleanExtra(sugerenciaExtra, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void showSearch(View v) {
        titleLayout.setVisibility(View.GONE);
        closeSearchButton.setVisibility(View.VISIBLE);

        searchEditText.setVisibility(View.VISIBLE);

        titleView.animate()
                .alpha(0f)
                .setDuration(200)
                .start();

        searchEditText.requestFocus();
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // SHOW_FORCED toggles the keyboard open for the focused search field.
        imm.toggleSoftInputFromWindow(
                searchEditText.getApplicationWindowToken(),
                InputMethodManager.SHOW_FORCED,
                0
        );
    }

    private void hideSearch(View v) {
        titleLayout.setVisibility(View.VISIBLE);
        closeSearchButton.setVisibility(View.GONE);

        searchEditText.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);

        titleView.animate()
                .alpha(1f)
                .setDuration(800)
                .start();

        // Clearing the text fires onTextChanged, which restores the full list.
        searchEditText.setText("");
        View focusedView = getCurrentFocus();
        if (focusedView != null) {
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
        }

    }

    /**
     * Consumes only the keyboard search action and hides the keyboard afterwards; other actions
     * return false.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            filterLines((searchEditText.getText().toString().length() > 0)?searchEditText.getText().toString():null);
            InputMethodManager imm = (InputMethodManager) getBaseContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            return true;
        }
        return false;
    }

    private void toggleDrawer(View v) {
        if(!drawerOpen)
            drawerLayout.openDrawer(drawerContent);
        else
            drawerLayout.closeDrawer(drawerContent);
    }

    private void tintSearchViews() {
        View searchView = findViewById(R.id.toolbarProx);
        searchView.setBackgroundColor(SettingsStore.getPrimaryColor(this));
        searchEditText.getBackground().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
    }

    private void applyTypefaces() {
        titleView.setTypeface(FontUtils.getTypeface(this));
        searchEditText.setTypeface(FontUtils.getTypeface(this));
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer before leaving the screen.
        if (drawerOpen)
            drawerLayout.closeDrawer(drawerContent);
        else
            super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new DrawerHelper is constructed on each resume.
        new DrawerHelper(this, drawerContent, drawerLayout, menuButton);
        // The cache must be loaded here, before filterLines iterates it.
        if(PrincipalActivity.listaLineas == null)
            PrincipalActivity.listaLineas = LineStore.searchLineas(this, null);
        // Applies the current query again, so returning to the screen keeps the filtered view.
        filterLines((searchEditText.getText().toString().length() > 0)?searchEditText.getText().toString():null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_list);
        // bindViews runs first because every later step uses the views it finds; the list is built
        // in onResume, not here.
        bindViews();
        tintSearchViews();
        setupToolbarAndDrawer();
        setupListeners();
        applyTypefaces();
    }
}
