/*
 * Shows every FAQ entry in a list grouped under sticky category headers, with a collapsible search
 * field in the toolbar and a navigation drawer. onCreate binds views, colours the toolbar, wires
 * the drawer and search controls, sets fonts and builds the list last. The list can open on a
 * given entry passed through RESULT_EXTRA. The drawerOpen flag is kept current by the drawer
 * listener and read by both the menu button and the Back key, so either can close an open drawer.
 * Submitting a search hands the typed text to ResultadosBusquedaActivity instead of filtering this
 * list.
 */
package com.daldatec.transporte.Activitys;

import app.adapters.RouteItemAdapter;
import app.storage.FaqDao;
import app.storage.TextoDao;
import app.prefs.SettingsStore;
import app.util.AppUtils;
import model.FaqEntry;
import model.HeaderItem;

import fonts.FontUtils;
import app.drawer.DrawerHelper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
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
import androidx.recyclerview.widget.RecyclerView;

import com.daldatec.transporte.R;
import com.daldatec.transporte.Activitys.base.ParentActivity;
import com.daldatec.transporte.StickyHeaders.StickyLayoutManager;
import com.daldatec.transporte.StickyHeaders.TopSnappedStickyLayoutManager;
import com.daldatec.transporte.app.ui.module.busqueda.ResultadosBusquedaActivity;

import java.util.ArrayList;

public class FaqsActivity extends ParentActivity {

    RecyclerView resultsList;
    ImageView menuButton;
    TextView titleText;

    private DrawerLayout drawerLayout;
    private LinearLayout drawerMenu;
    Toolbar toolbar;

    // Search views
    ImageView backButton, searchButton;
    EditText searchInput;
    TextView cancelSearchText;
    View titleBar;

    /**
     * Intent extra key under which a serialized FaqEntry may arrive; when it is present and
     * non-null, setupResults selects that entry and scrolls to it.
     */
    public static String RESULT_EXTRA = "FAQ_RESULTADO_CONSULTA";

    /**
     * Mirrors the drawer's open state. Only the DrawerListener installed in setupDrawer writes it,
     * and onBackPressed and onMenuClick read it to choose between opening and closing.
     */
    boolean drawerOpen = false;

    @Override
    public void onBackPressed() {
        // With the drawer open, Back only closes it; the activity handles Back normally only when
        // the drawer is closed.
        if (drawerOpen) {
            drawerLayout.closeDrawer(drawerMenu);
        } else {
            super.onBackPressed();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_parent_list);

        // Views must be bound first: every later step reads fields such as searchInput, titleText
        // or drawerLayout that bindViews assigns.
        bindViews();

        tintToolbar();
        setupDrawer();

        setupListeners();

        applyFonts();

        // Comprobar si han llegado por extras desde resultado de consulta
        setupResults();
    }

    @Override
    protected void onResume() {
        // Runs on every return to the foreground, so a new DrawerHelper is built with the drawer
        // views and menu button each time, not once in onCreate.
        super.onResume();
        // NavigationDrawer
        new DrawerHelper(this, drawerMenu, drawerLayout, menuButton);
    }

    private void setupResults() {

        // A header is inserted whenever an entry's category differs from the previous entry's. The
        // list is therefore grouped only as far as getAllFaqs returns entries ordered by category;
        // an unordered result repeats headers for the same category.
        ArrayList<FaqEntry> listaResultados = FaqDao.getAllFaqs(this);
        ArrayList<Object> mixedList = new ArrayList<>();

        // Starts empty, so the first entry with a non-empty category always opens a header, while
        // leading entries with an empty category get none.
        String categoriaActual = "";
        int counter = 0; // Contador para rastrear cambios de categoría
        // Stays 0 until a second header is added, so only entries of the first category are marked
        // first in group. Example: categories A, A, B give Header A, A1, A2, Header B, B1, with A1
        // and A2 flagged and B1 not.
        int groupCounter = 0; // Contador de grupos para controlar a qué grupo pertenece cada item

        for (FaqEntry faq : listaResultados) {
            // Comprobar si la categoría es diferente a la actual
            if (!faq.getCategory().equals(categoriaActual)) {
                // Actualizar categoría actual
                categoriaActual = faq.getCategory();

                // Añadir Header con la categoría
                HeaderItem header = new HeaderItem();
                // Every header gets the same id, -1.
                header.setId(-1);
                header.setCategory(categoriaActual);
                mixedList.add(header);

                // Si no estamos en la categoría inicial, incrementar el contador de grupos
                if (counter > 0) {
                    groupCounter++;
                }
                counter++;
            }

            if (groupCounter == 0)
                faq.setFirstInGroup(true);

            // Añadir faq a la lista (después del Header si es necesario)
            mixedList.add(faq);
        }

        // Adapter con RouteItems
        RouteItemAdapter adapter = new RouteItemAdapter();
        // The adapter receives the mixed HeaderItem and FaqEntry objects in display order; an
        // empty FAQ table yields an empty list.
        adapter.updateItems(this, mixedList);


        // Set up the StickyLayoutManager
        StickyLayoutManager linearLayoutManager = new TopSnappedStickyLayoutManager(this, adapter);
        linearLayoutManager.setTopSnapEnabled(true);

        resultsList.setLayoutManager(linearLayoutManager);
        resultsList.setAdapter(adapter);


        // Preseleccionar FAQ si ha llegado extra
        if (getIntent().hasExtra(RESULT_EXTRA) && getIntent().getSerializableExtra(RESULT_EXTRA) != null) {

            // The passed entry is selected in the adapter before the list is scrolled to it.
            adapter.selectItem((FaqEntry) getIntent().getSerializableExtra(RESULT_EXTRA));

            // Matches by id and stops at the first hit, then scrolls to the row before the match
            // so the row above it, such as its header, stays in view. A match at index 5 scrolls
            // to 4, and a match at index 0 stays at 0 instead of -1.
            for (int i = 0; i < mixedList.size(); i++) {
                // Recorrer y buscar posición del resultado
                if (((FaqEntry) mixedList.get(i)).getId() == ((FaqEntry) getIntent().getSerializableExtra(RESULT_EXTRA)).getId()) {
                    // Desplazar la lista a la posición
                    resultsList.scrollToPosition(i == 0 ? 0 : i - 1);
                    break;
                }
            }
        }
    }

    /**
     * Looks up every view this screen uses and installs the toolbar as the action bar with a
     * translated title; tintToolbar, setupDrawer and setupListeners all depend on these fields.
     */
    private void bindViews() {
        titleText = findViewById(R.id.textViewAppTitle);

        drawerLayout = findViewById(R.id.drawerLayout);
        drawerMenu = findViewById(R.id.drawerMenu);
        toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle(TextoDao.findOrDefault(this, getString(R.string.tag_faqs)).getTexto());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        resultsList = findViewById(R.id.recyclerViewList);

        menuButton = findViewById(R.id.menu_button);
        backButton = findViewById(R.id.back_button);

        searchButton = findViewById(R.id.button_search_close);
        searchInput = findViewById(R.id.editTextBusquedaTrayectos);
        // The hint is the translated text found by TextoDao for the filter key.
        searchInput.setHint(TextoDao.findOrDefault(this, getString(R.string.hint_item_filter_text)).getTexto());
        cancelSearchText = findViewById(R.id.textViewCancelSearch);
        titleBar = findViewById(R.id.title_bar);

    }

    /**
     * Fetches the toolbar again and sets an empty title after bindViews has set the translated
     * one. It then tracks the drawer state and hooks up the menu button.
     */
    private void setupDrawer() {
        toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        AppUtils.setActivityTitle(this, titleText.getTag());

        // Only the open and close events are used; they keep drawerOpen in step with the drawer
        // however it moved, whether by swipe, button or code.
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
            }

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
        });

        // Añadir ActionBarDrawerToggle para gestionar la navegación en ActionBar
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.drawer_open,  // Descripción para el botón de abrir
                R.string.drawer_close // Descripción para el botón de cerrar
        );

        menuButton.setOnClickListener(this::onMenuClick);
    }

    /**
     * Puts the header in its collapsed state: title shown at full opacity, search field hidden and
     * empty. It then connects the open, cancel and submit search actions.
     */
    private void setupListeners() {
        titleBar.setVisibility(View.VISIBLE);
        cancelSearchText.setVisibility(View.GONE);
        searchInput.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);

        searchInput.setText("");
        titleText.setAlpha(1);

        searchButton.setOnClickListener(this::openSearch);

        cancelSearchText.setOnClickListener(this::closeSearch);

        searchInput.setOnEditorActionListener((v, actionId, event) -> onSearchSubmit(v, actionId, event));
    }

    /**
     * Swaps the title bar for the search field and fades the title to transparent over 200 ms. The
     * title stays VISIBLE, so closeSearch only has to restore its alpha.
     */
    private void openSearch(View view) {

        titleBar.setVisibility(View.GONE);
        cancelSearchText.setVisibility(View.VISIBLE);
        searchInput.setVisibility(View.VISIBLE);
        titleText.animate()
                .alpha(0f)
                .setDuration(200)
                .start();

        // Request focus and open keyboard
        searchInput.requestFocus();
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard for the window, so if it was already showing, this call hides
        // it instead of opening it.
        imm.toggleSoftInputFromWindow(
                searchInput.getApplicationWindowToken(),
                InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Restores the collapsed header, fades the title back in over 800 ms and clears the query.
     */
    private void closeSearch(View view) {

        titleBar.setVisibility(View.VISIBLE);
        cancelSearchText.setVisibility(View.GONE);
        searchInput.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);
        titleText.animate().alpha(1).setDuration(800).start();

        searchInput.setText("");

        // Close keyboard
        View focused = getCurrentFocus();
        // The keyboard is hidden only when some view holds focus, because that view's window token
        // is needed; with no focus, nothing is hidden.
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    // Opens results list.
    private boolean onSearchSubmit(TextView view, int actionId, KeyEvent key) {
        // Only the keyboard's search action is handled and consumed. Any other action returns
        // false so the editor's default handling applies. The text is passed as typed, including
        // an empty string.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            Intent ficha = new Intent(this, ResultadosBusquedaActivity.class);
            ficha.putExtra(ResultadosBusquedaActivity.EXTRA_FILTRO, searchInput.getText().toString());
            startActivity(ficha);

            return true;
        }
        return false;
    }

    private void onMenuClick(View view) {
        // Relies on the tracked flag instead of asking the drawer, so it depends on the listener
        // from setupDrawer being installed.
        if (!drawerOpen)
            drawerLayout.openDrawer(drawerMenu);
        else
            drawerLayout.closeDrawer(drawerMenu);
    }

    /**
     * Must run after bindViews because it tints searchInput; the white SRC_IN filter recolours the
     * field's background drawable to solid white.
     */
    private void tintToolbar() {
        findViewById(R.id.toolbar_main).setBackgroundColor(SettingsStore.getPrimaryColor(this));

        searchInput.getBackground().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Sets the title to the translated app title and gives both the title and the search field the
     * shared typeface.
     */
    private void applyFonts() {
        AppUtils.setTranslatedText(this, titleText, getString(R.string.tag_app_title), null);
        titleText.setTypeface(FontUtils.getTypeface(this));

        searchInput.setTypeface(FontUtils.getTypeface(this));
    }
}
