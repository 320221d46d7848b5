/*
 * Shows the signed-in user's notifications in a list fetched from the API with the stored user
 * token, behind a modal progress dialog. onCreate looks up the views, then applies colours, the
 * toolbar and drawer, listeners and fonts, in that order; onResume reloads the list every time the
 * screen returns. The toggle bar flips its label between two translated texts and reloads the list
 * with or without reversing it. The search button swaps the title for a search field, whose search
 * action opens the results screen with the typed filter. The shared `visible` flag, set by drawer
 * callbacks, decides whether the menu icon and back press close the drawer.
 */
package com.daldatec.transporte.Activitys;

import app.util.AppUtils;

import api.ApiCallback;
import api.ApiClient;
import api.ResponseStatus;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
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

import app.adapters.ComunicacionAdapter;
import app.prefs.SettingsStore;
import app.storage.TextoDao;

import com.daldatec.transporte.R;
import com.daldatec.transporte.Activitys.base.ParentActivity;
import com.daldatec.transporte.CustomViews.MyAppBarLayout;
import com.daldatec.transporte.CustomViews.MyTextView;
import com.daldatec.transporte.app.ui.module.busqueda.ResultadosBusquedaActivity;

import fonts.FontUtils;

import app.drawer.DrawerHelper;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Response;

public class ListaComunicacionesActivity extends ParentActivity {
    ImageView arrowIcon;
    TextView cancelButton;
    private LinearLayout ll_navigation;
    private DrawerLayout mDrawerLayout;
    RecyclerView resultsList;
    ImageView searchButton;
    EditText searchInput;
    MyTextView toggleText;
    /**
     * Tracks whether the navigation drawer is open; only the drawer listener writes it, and the
     * menu icon and back press read it.
     */
    boolean visible = false;
    View titleLayout;
    ImageView menuIcon;
    TextView tvTitle;
    Toolbar toolbar;

    /**
     * Each call builds a new layout manager and adapter over the received list, replacing whatever
     * the list showed before; with reverse true the list is reversed in place before the adapter
     * sees it.
     */
    private void loadNotifications(final boolean reverse) {
        final ProgressDialog dialog = new ProgressDialog(this);
        // The dialog cannot be dismissed by the user, so it blocks the screen until the callback
        // dismisses it.
        dialog.setCancelable(false);
        dialog.setMessage(TextoDao.findOrDefault(this, getString(R.string.msg_loading)).getTexto());
        dialog.show();
        String token = SettingsStore.getUserToken(this);
        ApiClient.createUserPostApi(this).obtenerNotificaciones(token).enqueue(
                new ApiCallback() {
                    @Override
                    public void onResponse(
                            ResponseStatus status,
                            Call call,
                            Response response,
                            Throwable error,
                            String errorBody
                    ) {
                        switch (status) {
                            case OK:
                                ArrayList body = (ArrayList) response.body();
                                if (reverse) Collections.reverse(body);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(
                                        ListaComunicacionesActivity.this, RecyclerView.VERTICAL, false
                                );
                                ComunicacionAdapter adapter = new ComunicacionAdapter(
                                        ListaComunicacionesActivity.this,
                                        ListaComunicacionesActivity.this,
                                        body
                                );
                                resultsList.setHasFixedSize(true);
                                resultsList.setLayoutManager(layoutManager);
                                resultsList.setAdapter(adapter);
                                break;
                            // Any status other than OK leaves the current list untouched and shows
                            // nothing extra.
                            default:
                                break;
                        }
                        // Dismissal sits after the switch so the dialog closes on success and on
                        // every failure status.
                        dialog.dismiss();
                    }
                }
        );
    }

    private void setupListeners() {
        // Single-element arrays let the posted lambdas store heights that the collapse listener
        // reads later; post runs after layout, so until then both values stay 0.
        final int[] headerPx = new int[1];
        findViewById(R.id.appBarRec).post(
                () -> headerPx[0] = findViewById(R.id.appBarRec).getHeight()
        );
        final int[] toolbarPx = new int[1];
        toolbar.post(() -> toolbarPx[0] = toolbar.getHeight());
        // Fade the title as the app bar collapses
        ((MyAppBarLayout) findViewById(R.id.app_bar)).setOnAppBarLayoutStateChangedListener(
                (appBarLayout, offset, newState) -> {
                    // The alpha follows the collapse distance, for example a 300 px header and 100
                    // px toolbar give a range of 200: offset 0 gives alpha 1, offset -100 gives
                    // 0.5, offset -200 gives 0.
                    int range = headerPx[0] - toolbarPx[0];
                    float progress = (offset + range) / (float) range;
                    tvTitle.setAlpha(progress);
                }
        );
        searchButton.setOnClickListener(v -> {
            titleLayout.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            searchInput.setVisibility(View.VISIBLE);
            // Hides the title row and fades the title out over 200 ms while the search field and
            // cancel button appear.
            tvTitle.animate().alpha(0.0f).setDuration(200).start();
            // Focus is requested before the keyboard is forced open so typing goes into the search
            // field.
            searchInput.requestFocus();
            ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .toggleSoftInputFromWindow(
                            searchInput.getApplicationWindowToken(),
                            InputMethodManager.SHOW_FORCED, 0
                    );
        });
        // Restores the title row, fades the title back over 800 ms and clears the query; the
        // keyboard is hidden only when some view holds focus, since the window token comes from
        // that view.
        cancelButton.setOnClickListener(v -> {
            titleLayout.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            searchInput.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.animate().alpha(1.0f).setDuration(800).start();
            searchInput.setText("");
            View focus = this.getCurrentFocus();
            if (focus != null) {
                ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        });
        // Switch the sort order of the list and reload it
        findViewById(R.id.toggleBar).setOnClickListener(v -> {
            // The current order is read from the displayed label: if it equals the translated
            // "newest first" text, the label switches to "oldest first", the arrow turns to 180
            // degrees and the list reloads reversed; any other label switches back and reloads
            // unreversed.
            if (toggleText.getText().toString().equals(
                    TextoDao.findOrDefault(this, getString(R.string.btn_newest_first)).getTexto()
            )) {
                AppUtils.setTranslatedCustomText(this, toggleText, getString(R.string.btn_oldest_first), null);
                arrowIcon.animate().rotation(180.0f).setDuration(200).start();
                loadNotifications(true);
            } else {
                AppUtils.setTranslatedCustomText(this, toggleText, getString(R.string.btn_newest_first), null);
                arrowIcon.animate().rotation(0.0f).setDuration(200).start();
                loadNotifications(false);
            }
        });
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            // Only action id 3 opens the results screen and consumes the event; other editor
            // actions return false so the default handling still runs.
            if (actionId == 3) {
                Intent intent = new Intent(
                        ListaComunicacionesActivity.this, ResultadosBusquedaActivity.class
                );
                // The raw typed text, possibly empty, is passed as the filter extra.
                intent.putExtra(
                        ResultadosBusquedaActivity.EXTRA_FILTRO,
                        searchInput.getText().toString()
                );
                startActivity(intent);
                return true;
            }
            return false;
        });
    }

    /**
     * Must run first in onCreate, because the later setup methods dereference the fields assigned
     * here.
     */
    private void initViews() {
        tvTitle = findViewById(R.id.tv_title);
        AppUtils.setTranslatedText(this, tvTitle, getString(R.string.title_notifications), null);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        ll_navigation = findViewById(R.id.ll_navigation);
        toolbar = findViewById(R.id.toolbar);
        // This title is later replaced by an empty one in setupToolbar; the visible heading comes
        // from tvTitle.
        toolbar.setTitle(TextoDao.findByResource(this, R.string.title_notifications).getTexto());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        resultsList = findViewById(R.id.results);
        menuIcon = findViewById(R.id.menuIcon);
        toggleText = findViewById(R.id.toggleText);
        arrowIcon = findViewById(R.id.arrowIcon);
        searchButton = findViewById(R.id.searchButton);
        searchInput = findViewById(R.id.searchInput);
        AppUtils.setTranslatedHint(this, searchInput, getString(R.string.hint_search), null);
        cancelButton = findViewById(R.id.cancelButton);
        titleLayout = findViewById(R.id.titleLayout);
    }

    private void setupToolbar() {
        // The toolbar is looked up again and its title cleared, and the activity title is set from
        // the tag of tvTitle.
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        AppUtils.setActivityTitle(this, tvTitle.getTag());
        // The listener only mirrors open and closed states into `visible`; sliding and state
        // changes are ignored.
        mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
            }
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }
            @Override
            public void onDrawerOpened(View drawerView) {
                visible = true;
            }
            @Override
            public void onDrawerClosed(View drawerView) {
                visible = false;
            }
        });
        new ActionBarDrawerToggle(this, mDrawerLayout, R.string.open, R.string.close);
        // One icon both opens and closes the ll_navigation drawer, choosing by the `visible` flag.
        menuIcon.setOnClickListener(v -> {
            if (!visible) {
                mDrawerLayout.openDrawer(ll_navigation);
            } else {
                mDrawerLayout.closeDrawer(ll_navigation);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the screen only when the drawer is closed.
        if (visible) {
            mDrawerLayout.closeDrawer(ll_navigation);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The call order matters: initViews fills the fields that applyColors, setupToolbar,
        // setupListeners and applyTypefaces then use.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_comunicaciones);
        initViews();
        applyColors();
        setupToolbar();
        setupListeners();
        applyTypefaces();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the drawer helper is rebuilt and the notifications are
        // reloaded each time the screen returns, in the order the toggle label shows.
        new DrawerHelper(this, ll_navigation, mDrawerLayout, menuIcon);
        // Passes true only when the label reads the translated "oldest first" text, matching the
        // order the toggle handler last chose.
        loadNotifications(toggleText.getText().toString().equals(
                TextoDao.findOrDefault(this, getString(R.string.btn_oldest_first)).getTexto()
        ));
    }

    private void applyColors() {
        // The primary colour from settings tints the toolbar background and the toggle label.
        findViewById(R.id.toolbar).setBackgroundColor(SettingsStore.getPrimaryColor(this));
        toggleText.setTextColor(SettingsStore.getPrimaryColor(this));
        // A white SRC_IN filter recolours the whole search field background drawable.
        searchInput.getBackground().setColorFilter(
                Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN
        );
    }

    /**
     * Runs last in onCreate, giving the title, toggle label and search field the same typeface.
     */
    private void applyTypefaces() {
        tvTitle.setTypeface(FontUtils.getTypeface(this));
        toggleText.setTypeface(FontUtils.getTypeface(this));
        searchInput.setTypeface(FontUtils.getTypeface(this));
    }
}
