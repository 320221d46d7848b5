/*
 * Adds a side drawer on top of the toolbar base. It looks up the drawer layout, the menu panel and
 * the menu button, and a listener keeps a flag in step with the drawer. The button and the back
 * key use that flag to open or close the menu. findViews must run before setupDrawer, which the
 * inherited step order ensures; otherwise the drawer calls hit null fields and the failure is only
 * logged.
 */
package com.daldatec.transporte.Activitys.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.daldatec.transporte.R;

import app.drawer.DrawerHelper;

@Deprecated
public abstract class BaseDrawerActivity extends BaseToolbarActivity {

    protected DrawerLayout drawerLayout;
    protected LinearLayout drawerMenu;
    protected ImageView menuButton;
    /**
     * Only the listener's opened and closed callbacks change it, so it stays false while the
     * drawer is still sliding.
     */
    protected boolean drawerOpen = false;

    private void toggleDrawer(View view) {
        if (!drawerOpen) {
            drawerLayout.openDrawer(drawerMenu);
        } else {
            drawerLayout.closeDrawer(drawerMenu);
        }
    }

    @Override
    public void findViews() {
        super.findViews();
        drawerLayout = findViewById(R.id.drawerlayout);
        drawerMenu = findViewById(R.id.menu_layout);
        menuButton = findViewById(R.id.menu_button);
    }

    @Override
    public void setupDrawer() {
        super.setupDrawer();

        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int i) {
            }
            @Override
            public void onDrawerSlide(View view, float v) {
            }
            @Override
            public void onDrawerOpened(View view) {
                drawerOpen = true;
            }
            @Override
            public void onDrawerClosed(View view) {
                drawerOpen = false;
            }
        });
        new ActionBarDrawerToggle(this, drawerLayout, 2131755035, 2131755044);
        menuButton.setOnClickListener(this::toggleDrawer);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open menu, and only a closed menu lets the activity handle back
        // normally.
        if (drawerOpen) {
            drawerLayout.closeDrawer(drawerMenu);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new DrawerHelper is built on every resume with the same three views, so they must
        // already be set by findViews.
        new DrawerHelper(this, drawerMenu, drawerLayout, menuButton);
    }
}
