/*
 * Base of the activity chain. On creation it tints the status bar with the stored primary colour
 * and runs a sync helper for the activity, and it recreates the activity whenever a recreate is
 * requested.
 */
package com.daldatec.transporte.Activitys.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import listeners.RecreateListener;

import app.prefs.SettingsStore;

import app.util2.AppUiHelpers;

@Deprecated
public abstract class ParentActivity extends AppCompatActivity implements RecreateListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(SettingsStore.getPrimaryColor(this));
        AppUiHelpers.runSyncOnActivity(this);
    }

    @Override
    public void onRecreateRequested() {
        recreate();
    }
}
