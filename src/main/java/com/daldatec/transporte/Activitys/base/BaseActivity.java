/*
 * Runs a fixed chain of overridable setup hooks right after a layout is attached, whichever of the
 * three setContentView overloads is used. The order is state, view lookup, toolbar and drawer,
 * then components, data, views and listeners, so later hooks may use fields set by earlier ones.
 * Subclasses override the hooks and call super to extend them. Each hook runs on its own, so a
 * failure in one is only logged.
 */
package com.daldatec.transporte.Activitys.base;

import com.orhanobut.logger.Logger;

import android.view.View;
import android.view.ViewGroup;

@Deprecated
public abstract class BaseActivity extends ParentActivity {

    /**
     * Hooks are empty by default, so a screen only overrides the ones it needs.
     */
    public void initState() {}

    public void findViews() {}

    public void setupToolbar() {}

    public void setupDrawer() {}

    public void initComponents() {}

    public void loadData() {}

    public void setupViews() {}

    public void setupListeners() {}

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Runs after super, so findViews can find the views of the layout just inflated.
        runInitSteps();
    }

    // Cada paso se aísla para que un fallo no impida ejecutar los siguientes
    public void runInitSteps() {
        try {
            initState();
        } catch (Throwable e) {
            // Catching Throwable also swallows Errors, and the remaining steps still run, possibly
            // on fields left null.
            Logger.e(e, "error no controlado");
        }
        try {
            findViews();
        } catch (Throwable e) {
            Logger.e(e, "error no controlado");
        }

        try {
            setupToolbar();
        } catch (Throwable e) {
            Logger.e(e, "error no controlado");
        }

        try {
            setupDrawer();
        } catch (Throwable e) {
            Logger.e(e, "error no controlado");
        }

        // Screen hooks (ContactoActivity): components, data, then views and listeners that use it.
        try {
            initComponents();
        } catch (Throwable e) {
            Logger.e(e, "error no controlado");
        }
        try {
            loadData();
        } catch (Throwable e) {
            Logger.e(e, "error no controlado");
        }
        try {
            setupViews();
        } catch (Throwable e) {
            Logger.e(e, "error no controlado");
        }
        try {
            setupListeners();
        } catch (Throwable e) {
            Logger.e(e, "error no controlado");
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
