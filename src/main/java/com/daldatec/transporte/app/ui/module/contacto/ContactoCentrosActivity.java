/*
 * Shows a list of centres, each with name, address and phone, under a toolbar with a side drawer.
 * onCreate sets the layout, then runs bindViews, colour and drawer setup and typefaces, and
 * finally loadCentros. The later steps dereference the view fields that bindViews fills, so that
 * call comes first. A drawerOpen flag, kept current by a drawer listener, decides whether the menu
 * button opens or closes the drawer and whether Back closes it or leaves the screen. onResume
 * builds a DrawerHelper over the same drawer views each time the screen returns.
 */
package com.daldatec.transporte.app.ui.module.contacto;

import app.util.AppUtils;

import model.CenterInfo;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.daldatec.transporte.Activitys.base.ParentActivity;
import com.daldatec.transporte.CustomViews.MyAppBarLayout;
import com.daldatec.transporte.R;

import app.storage.CenterDao;
import app.storage.TextoDao;

import app.prefs.SettingsStore;

import fonts.FontUtils;

import app.drawer.DrawerHelper;

import java.util.ArrayList;

public class ContactoCentrosActivity extends ParentActivity {

    /**
     * Starts false and is changed only by the listener in setupDrawer, so it also follows swipes,
     * not just menu-button taps.
     */
    boolean drawerOpen = false;
    private DrawerLayout drawerLayout;
    private LinearLayout drawerContent;

    Toolbar toolbar;

    MyAppBarLayout appBarLayout;

    LinearLayout listContainer;
    ImageView menuButton;
    View headerView;
    TextView titleText;
    TextView addressView;
    TextView headingView;
    TextView subtitleView;

    /**
     * Appends to listContainer without clearing it first, so a second call would add a second
     * header and a second copy of every row.
     */
    private void loadCentros() {

        titleText.setText(R.string.titulo_delegaciones);

        AppUtils.setTranslatedText(this, addressView, getString(R.string.texto_delegaciones), null);

        {
            // Cabecera de la lista de centros
            View headerById = LayoutInflater.from(this).inflate(2131492968, null);

            TextView item_delegacion_list_name = headerById.findViewById(2131297468);
            item_delegacion_list_name.setTypeface(FontUtils.getTypeface(this));
            // Only this header row takes the primary colour from settings; centre rows keep the
            // layout's text colour.
            item_delegacion_list_name.setTextColor(SettingsStore.getPrimaryColor(this));
            AppUtils.setTranslatedText(this, item_delegacion_list_name, getString(R.string.list_centro_addr), null);

            headerById.setBackgroundColor(getResources().getColor(R.color.white));
            listContainer.addView(headerById);
        }

        // An empty result leaves just the header row in the list.
        ArrayList<CenterInfo> all = CenterDao.findAllWithTranslations(this);
        for (CenterInfo centro: all) {
            View v = LayoutInflater.from(this).inflate(R.layout.item_delegacion, null);
            ConstraintLayout viewById = v.findViewById(R.id.wholeArea);
            // Each row's wholeArea section is hidden, leaving only the three text fields.
            viewById.setVisibility(View.GONE);
            TextView tv = v.findViewById(R.id.item_delegacion_list_name);
            tv.setTypeface(FontUtils.getTypeface(this));
            tv.setText(centro.getName());
            // Each field is GONE when its text is empty, so a centre with no phone shows only name
            // and address and its row shrinks. A null value sets empty text and is hidden the same
            // way.
            tv.setVisibility(tv.getText().toString().length()>0 ? View.VISIBLE : View.GONE);
            TextView address = v.findViewById(R.id.item_delegacion_address);
            address.setTypeface(FontUtils.getTypeface(this));
            address.setText(centro.getAddress());
            address.setVisibility(address.getText().toString().length() > 0 ?View.VISIBLE:View.GONE);
            TextView tel = v.findViewById(R.id.item_delegacion_tel);
            tel.setTypeface(FontUtils.getTypeface(this));
            tel.setText(centro.getPhone());
            tel.setVisibility(tel.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
            listContainer.addView(v);
        }

    }

    private void setupPlaceholder() {

    }

    /**
     * Runs before the other setup steps. The toolbar gets the text TextoDao.findOrDefault returns
     * for the title key and is registered as the action bar with its title shown. setupDrawer
     * later sets this toolbar's title to "" and registers it again.
     */
    private void bindViews() {
        headingView = findViewById(R.id.header_text_small);
        subtitleView = findViewById(R.id.content_subtitle);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerContent = (LinearLayout) findViewById(R.id.drawer_content);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(TextoDao.findOrDefault(this, getString(R.string.title_delegaciones)).getTexto());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        appBarLayout = findViewById(R.id.app_bar);
        listContainer = findViewById(R.id.list_container);
        menuButton = findViewById(R.id.menu_button);
        headerView = findViewById(R.id.header);
        titleText = findViewById(R.id.title);
        addressView = findViewById(R.id.address);

    }

    private void setupDrawer() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The screen title comes from the tag set on headingView in the layout, so bindViews must
        // have run first.
        AppUtils.setActivityTitle(this, headingView.getTag());
        // The two empty callbacks are required by the interface; only open and close events update
        // drawerOpen.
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
     * Picks the action from drawerOpen rather than asking the layout, so it relies on the listener
     * having kept the flag current.
     */
    private void toggleDrawer(View v) {
        if (!drawerOpen) {
            drawerLayout.openDrawer(drawerContent);
        } else {
            drawerLayout.closeDrawer(drawerContent);
        }
    }

    /**
     * Paints the toolbar, the app bar and one more view with the primary colour from settings,
     * reading it again for each call.
     */
    private void applyColors() {
        findViewById(R.id.toolbar).setBackgroundColor(SettingsStore.getPrimaryColor(this));
        toolbar.setBackgroundColor(SettingsStore.getPrimaryColor(this));
        findViewById(2131296454).setBackgroundColor(SettingsStore.getPrimaryColor(this));
        appBarLayout.setBackgroundColor(SettingsStore.getPrimaryColor(this));
        int bgColor = AppUtils.adjustBrightness(SettingsStore.getPrimaryColor(this), 30);

        Drawable background = getResources().getDrawable(R.drawable.btn_dropdown);
        int color = getResources().getColor(R.color.similarWhite);
        // SRC_ATOP keeps each drawable's shape and transparency and replaces only its visible
        // colour with similarWhite.
        background.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));

        Drawable background2 = getResources().getDrawable(R.drawable.ic_navbar);
        background2.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
    }

    private void applyTypefaces() {

        headingView.setTypeface(FontUtils.getTypeface(this));
        subtitleView.setTypeface(FontUtils.getTypeface(this));
        titleText.setTypeface(FontUtils.getTypeface(this));
        addressView.setTypeface(FontUtils.getTypeface(this));

    }


    /**
     * With the drawer open, the first Back only closes it; the next one leaves the screen.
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
        setContentView(R.layout.activity_delegaciones);
        bindViews();
        applyColors();
        setupDrawer();
        setupPlaceholder();
        applyTypefaces();
        // Runs last, once all view fields are bound and their typefaces set.
        loadCentros();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Created on each resume, after onCreate has bound drawerContent, drawerLayout and
        // menuButton, which it receives.
        DrawerHelper drawerHelper = new DrawerHelper(this, drawerContent, drawerLayout, menuButton);
    }


}
