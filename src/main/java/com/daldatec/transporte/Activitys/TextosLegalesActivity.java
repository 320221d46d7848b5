/*
 * Shows the legal texts screen. onCreate finds the views, colours the toolbar, wires the drawer
 * and search bar, sets fonts, and fills a RecyclerView with three header and body pairs. The
 * drawerOpen flag, kept current by the drawer listener, decides whether the menu button opens or
 * closes the drawer and whether Back closes it or leaves. Submitting the search field opens
 * ResultadosBusquedaActivity with the typed text as the filter. initViews must run first, since
 * every later step uses the fields it assigns.
 */
package com.daldatec.transporte.Activitys;

import app.adapters.ExpandableListAdapter;
import app.storage.ConfiguracionDao;
import app.storage.TextoDao;
import app.util.AppUtils;
import app.prefs.SettingsStore;

import model.FaqEntry;
import model.HeaderItem;

import fonts.FontUtils;

import app.drawer.DrawerHelper;

import android.content.Context;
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
import com.daldatec.transporte.ObjetosComunicaciones.ConfiguracionTranslation;
import com.daldatec.transporte.StickyHeaders.StickyLayoutManager;
import com.daldatec.transporte.StickyHeaders.TopSnappedStickyLayoutManager;
import com.daldatec.transporte.app.ui.module.busqueda.ResultadosBusquedaActivity;

import java.util.ArrayList;

public class TextosLegalesActivity extends ParentActivity
{

    RecyclerView legalTextsList;

    ImageView menuButton;
    ImageView logoImage;

    Toolbar toolbar;
    View searchContainer;
    TextView cancelSearchButton;
    TextView titleText;
    ImageView searchIcon;
    EditText searchField;

    private DrawerLayout drawerLayout;
    private LinearLayout drawerPanel;

    /**
     * Kept in step by the listener in setupDrawer; toggleDrawer and onBackPressed read it.
     */
    boolean drawerOpen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textos_legales);
        initViews();

        applyToolbarColor();
        setupDrawer();
        setupSearch();

        applyTypography();
        loadTexts();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // A new DrawerHelper is built on every resume from the drawer views; the object itself is
        // not stored.
        new DrawerHelper(TextosLegalesActivity.this, drawerPanel, drawerLayout, menuButton);
    }

    private void loadTexts()
    {
        // The three texts come from the stored configuration; if none is saved for the language,
        // the texts stay empty.
        ConfiguracionTranslation configuracion = ConfiguracionDao.getTranslation(TextosLegalesActivity.this);
        if (configuracion == null)
            configuracion = new ConfiguracionTranslation();

        ArrayList<FaqEntry> data = new ArrayList<>();

        {
            // Header rows use id -1 and text rows id 0; the list alternates header then text three
            // times, for the lopd, aviso_legal and condiciones_venta strings, giving six items.
            FaqEntry item = new HeaderItem();
            item.setId(-1L);
            // The title is looked up through TextoDao, using the string resource's value as the
            // key.
            item.setTitle(TextoDao.findOrDefault(TextosLegalesActivity.this, getString(R.string.lopd)).getTexto());
            data.add(item);
        }

        {
            FaqEntry item = new FaqEntry();
            item.setId(0L);
            item.setText(configuracion.getLopd());
            data.add(item);
        }

        {
            FaqEntry item = new HeaderItem();
            item.setId(-1L);
            item.setTitle(TextoDao.findOrDefault(TextosLegalesActivity.this, getString(R.string.aviso_legal)).getTexto());
            data.add(item);
        }

        {
            FaqEntry item = new FaqEntry();
            item.setId(0L);
            item.setText(configuracion.getAvisoLegal());
            data.add(item);
        }

        {
            FaqEntry item = new HeaderItem();
            item.setId(-1L);
            item.setTitle(TextoDao.findOrDefault(TextosLegalesActivity.this, getString(R.string.condiciones_venta)).getTexto());
            data.add(item);
        }

        {
            FaqEntry item = new FaqEntry();
            item.setId(0L);
            item.setText(configuracion.getCondicionesVenta());
            data.add(item);
        }

        ExpandableListAdapter adapter = new ExpandableListAdapter();
        adapter.setItems(this, data);

        StickyLayoutManager stickyLayoutManager =
                new TopSnappedStickyLayoutManager(this, adapter);

        stickyLayoutManager.elevateHeaders(true);

        legalTextsList.setLayoutManager(stickyLayoutManager);
        legalTextsList.setAdapter(adapter);
    }

    private void initViews()
    {
        titleText = (TextView) findViewById(R.id.tv_title);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerPanel = (LinearLayout) findViewById(R.id.panel_principal);
        toolbar = (Toolbar) findViewById(R.id.toolBarPrincipal);
        // This title does not last: setupDrawer later sets the toolbar title to empty, and
        // titleText shows the heading instead.
        toolbar.setTitle(TextoDao.findOrDefault(TextosLegalesActivity.this, getString(R.string.menu_textos_legales)).getTexto());
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns the toolbar after setSupportActionBar, so these two
        // lines must stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        legalTextsList = (RecyclerView) findViewById(R.id.legaltexts_list);
        menuButton = (ImageView) findViewById(R.id.btnMenu);
        logoImage = (ImageView) findViewById(R.id.ivLogo);

        // Search
        searchIcon = (ImageView) findViewById(R.id.iv_search);
        searchField = (EditText) findViewById(R.id.et_search);
        AppUtils.setTranslatedHint(TextosLegalesActivity.this, searchField, getString(R.string.buscar), null);
        // The field starts hidden; openSearch shows it.
        searchField.setVisibility(View.GONE);
        cancelSearchButton = (TextView) findViewById(R.id.tv_cancel);
        searchContainer = (View) findViewById(R.id.search_container);
    }

    private void setupSearch()
    {

        // Puts the bar in its closed state: title visible at full opacity, field empty and hidden,
        // cancel hidden.
        searchContainer.setVisibility(View.VISIBLE);
        cancelSearchButton.setVisibility(View.GONE);
        searchField.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);
        searchField.setText("");
        titleText.setAlpha(1);

        searchIcon.setVisibility(View.GONE);
        searchIcon.setOnClickListener(this::openSearch);
        cancelSearchButton.setOnClickListener(this::closeSearch);
        searchField.setOnEditorActionListener(this::onSearchAction);
    }

    private void setupDrawer()
    {
        // Finds the same toolbar as initViews and registers it again with an empty title; the
        // activity title is then set from titleText's tag.
        toolbar = (Toolbar) findViewById(R.id.toolBarPrincipal);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        AppUtils.setActivityTitle(TextosLegalesActivity.this, titleText.getTag());

        // setDrawerListener replaces any earlier listener; its callbacks only keep drawerOpen in
        // step with the drawer.
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener()
        {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset){}
            @Override
            public void onDrawerStateChanged(int newState){}
            @Override
            public void onDrawerClosed(View drawerView)
            {
                drawerOpen = false;
            }

            @Override
            public void onDrawerOpened(View drawerView)
            {
                drawerOpen = true;
            }
        });
        new ActionBarDrawerToggle(this, drawerLayout, R.string.open_menu, R.string.close_menu);
        menuButton.setOnClickListener(this::toggleDrawer);
    }

    private void toggleDrawer(View view)
    {
        if(!drawerOpen)
            drawerLayout.openDrawer(drawerPanel);
        else
            drawerLayout.closeDrawer(drawerPanel);
    }

    /**
     * Hides the search container and fades the title to transparent over 200 ms while the field
     * takes focus and the keyboard opens; closeSearch undoes each step.
     */
    private void openSearch(View view)
    {

        searchContainer.setVisibility(View.GONE);
        cancelSearchButton.setVisibility(View.VISIBLE);
        searchField.setVisibility(View.VISIBLE);
        titleText.animate()
                .alpha(0f)
                .setDuration(200) // ms
                .start();
        searchField.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which closeSearch does.
        imm.toggleSoftInputFromWindow(searchField.getApplicationWindowToken(),InputMethodManager.SHOW_FORCED, 0);
    }

    private void closeSearch(View view)
    {
        searchContainer.setVisibility(View.VISIBLE);
        cancelSearchButton.setVisibility(View.GONE);
        searchField.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);
        // The title fades back in over 800 ms, four times slower than the fade out.
        titleText.animate()
                .alpha(1f)
                .setDuration(800) // ms
                .start();
        searchField.setText("");
        // The keyboard is hidden only when some view has focus, because the window token is taken
        // from that view.
        View v = this.getCurrentFocus();
        if (v != null)
        {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(),0);
        }
    }

    /**
     * Only the search action is handled and returns true to consume it; other actions return false
     * so the field's default handling runs. The text is passed as typed, even when it is empty.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event)
    {
        if (actionId == EditorInfo.IME_ACTION_SEARCH)
        {
            Intent searchResults = new Intent(TextosLegalesActivity.this, ResultadosBusquedaActivity.class);
            searchResults.putExtra(ResultadosBusquedaActivity.EXTRA_FILTRO, searchField.getText().toString());
            startActivity(searchResults);
            return true;
        }
        return false;
    }

    private void applyToolbarColor()
    {
        View toolbar = (View) findViewById(R.id.toolBarPrincipal);
        toolbar.setBackgroundColor(SettingsStore.getPrimaryColor(TextosLegalesActivity.this));
        // Tints the search field's background drawable white with SRC_IN, whatever its own colour.
        searchField.getBackground().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
    }

    /**
     * titleText receives the translated textos_legales string, replacing the text it had before.
     */
    private void applyTypography()
    {
        AppUtils.setTranslatedText(TextosLegalesActivity.this, titleText, getString(R.string.textos_legales), null);
        titleText.setTypeface(FontUtils.getTypeface(this));
        searchField.setTypeface(FontUtils.getTypeface(this));
    }

    @Override
    public void onBackPressed()
    {
        // Back first closes an open drawer; only when the drawer is shut does it leave the screen.
        if(drawerOpen)
            drawerLayout.closeDrawer(drawerPanel);
        else
            super.onBackPressed();
    }
}
