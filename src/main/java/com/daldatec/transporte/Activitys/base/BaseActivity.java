package com.daldatec.transporte.Activitys.base;

import logging.AppLogger;

import android.view.View;
import android.view.ViewGroup;

/**
 * Base for screens whose setup hooks run every time content is set. Subclasses override the empty
 * hooks and should call super first so the parent's fields are filled.
 */
@Deprecated
public abstract class BaseActivity extends ParentActivity {

    public void initState() {}

    public void findViews() {}

    public void setupToolbar() {}

    public void setupDrawer() {}

    @Override
    public void setContentView(int layoutResID) {
        // The hooks run after the layout is attached, so findViewById in findViews can resolve
        // views.
        super.setContentView(layoutResID);
        runInitSteps();
    }

    // Cada paso se aísla para que un fallo no impida ejecutar los siguientes
    public void runInitSteps() {
        // Order matters: state, then views, then toolbar, then drawer. The later steps read the
        // fields that findViews sets.
        try {
            initState();
        } catch (Throwable e) {
            AppLogger.error("error no controlado", e);
        }
        try {
            findViews();
        } catch (Throwable e) {
            AppLogger.error("error no controlado", e);
        }

        try {
            setupToolbar();
        } catch (Throwable e) {
            AppLogger.error("error no controlado", e);
        }

        try {
            setupDrawer();
        } catch (Throwable e) {
            AppLogger.error("error no controlado", e);
        }
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        runInitSteps();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        runInitSteps();
    }
}
