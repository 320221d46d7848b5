/*
 * Shows documents in tabs, one tab per stored file type. A ViewPager's DocumentPagerAdapter gets
 * the same list, so tab position n and page n refer to the same type. onCreate binds views, sets
 * up the drawer, colours and typefaces, and builds the tabs last. A drawerOpen flag, updated by
 * the drawer listener, drives both the menu button and Back.
 */
package com.daldatec.transporte.app.ui.module.descargas;

import app.util.AppUtils;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.daldatec.transporte.Activitys.base.ParentActivity;
import com.daldatec.transporte.ObjetosComunicaciones.TipoFichero;
import com.daldatec.transporte.R;
import com.google.android.material.tabs.TabLayout;

import app.storage.FileTypeDao;

import app.prefs.SettingsStore;

import fonts.FontUtils;

import app.drawer.DrawerHelper;

import documents.DocumentPagerAdapter;

import java.util.ArrayList;

public class DocumentosActivity extends ParentActivity {

    TabLayout tabLayout;
    ViewPager viewPager;

    /**
     * Starts false and changes only through the drawer listener.
     */
    boolean drawerOpen = false;
    private DrawerLayout drawerLayout;
    private LinearLayout drawerContent;

    Toolbar toolbar;
    ImageView menuButton;
    TextView titleView;

    /**
     * Tabs and pages follow the order FileTypeDao returns. For example, three types give three
     * tabs, and tapping the second sets page index 1. An empty list gives no tabs and an empty
     * pager.
     */
    private void setupTabs() {
        ArrayList<TipoFichero> all = FileTypeDao.findAll(this);
        for (TipoFichero tf : all) {
            tabLayout.addTab(tabLayout.newTab().setText(tf.getNombre()));
        }
        // Keeps the tab strip in step when the user swipes pages; the selection listener below
        // covers the other direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        DocumentPagerAdapter documentPagerAdapter = new DocumentPagerAdapter(getSupportFragmentManager(), all);
        viewPager.setAdapter(documentPagerAdapter);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position maps straight to page index, which holds only because the tabs and
                // the adapter share the same list.
                viewPager.setCurrentItem(tab.getPosition());
            }
        });
    }

    private void setupPlaceholder() {

    }

    /**
     * Runs before setupDrawer, applyColors and applyTypefaces, which all dereference these fields.
     */
    private void bindViews() {
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerContent = (LinearLayout) findViewById(R.id.drawer_content);
        menuButton = findViewById(R.id.menu_button);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        titleView = findViewById(R.id.header_text_small);
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.pager);
    }

    private void setupDrawer() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The title comes from the tag set on titleView in the layout.
        AppUtils.setActivityTitle(this, titleView.getTag());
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
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close);
        menuButton.setOnClickListener(this::toggleDrawer);
    }

    /**
     * Acts on drawerOpen instead of querying the layout, relying on the listener to keep it
     * current.
     */
    private void toggleDrawer(View v) {
        if (!drawerOpen) {
            drawerLayout.openDrawer(drawerContent);
        } else {
            drawerLayout.closeDrawer(drawerContent);
        }
    }

    private void applyColors() {
        toolbar.setBackgroundColor(SettingsStore.getPrimaryColor(this));
        // SRC_IN replaces the tab background's colour with the primary colour while keeping its
        // transparency. It needs the tab layout to have a background set.
        tabLayout.getBackground().setColorFilter(SettingsStore.getPrimaryColor(this), PorterDuff.Mode.SRC_IN);
    }

    private void applyTypefaces() {
        titleView.setTypeface(FontUtils.getTypeface(this));
    }

    /**
     * The first Back closes an open drawer; only with the drawer closed does the screen finish.
     */
    @Override
    public void onBackPressed() {
        if(drawerOpen){
            drawerLayout.closeDrawer(drawerContent);
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documentos);
        // The toolbar is looked up and registered here, and again in bindViews and in setupDrawer.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        bindViews();
        setupDrawer();
        applyColors();
        applyTypefaces();
        setupPlaceholder();
        setupTabs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Built on each resume from the drawer views bound in onCreate.
        DrawerHelper drawerHelper = new DrawerHelper(this, drawerContent, drawerLayout, menuButton);

    }

}
