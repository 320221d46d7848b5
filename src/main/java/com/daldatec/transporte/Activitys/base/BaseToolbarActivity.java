/*
 * Adds toolbar handling to the base activity. It finds the toolbar and a title view, colours the
 * toolbar and installs it as the action bar, and sets the activity title from the title view's
 * tag. Both views are optional.
 */
package com.daldatec.transporte.Activitys.base;

import app.util.AppUtils;

import androidx.appcompat.widget.Toolbar;

import com.daldatec.transporte.CustomViews.MyTextView;
import com.daldatec.transporte.R;

import app.prefs.SettingsStore;

import app.storage.TextoDao;

@Deprecated
public abstract class BaseToolbarActivity extends BaseActivity {

    protected Toolbar toolbar;
    protected MyTextView titleView;

    @Override
    public void findViews() {
        super.findViews();
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.toolbar_title_view);
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();

        if(toolbar != null) {
            // The toolbar's own title is cleared, which leaves the text to titleView.
            toolbar.setTitle("");
            toolbar.setBackgroundColor(SettingsStore.getPrimaryColor(this));
            setSupportActionBar(toolbar);
        }

        if (titleView != null) {
            AppUtils.setActivityTitle(this, titleView.getTag());
        }
    }

    protected void updateAccessibilityTitle() {
        if (titleView != null) {
            Object tag = titleView.getTag();
            // The tag is the lookup key for the stored text. A missing tag gives null, and null
            // leaves the shown text as it is.
            String accessibilityText = tag == null
                    ? null
                    : TextoDao.findOrDefault(this, tag.toString())
                    .getTextoAccesibilidad();

            if (accessibilityText != null && titleView.getText() != accessibilityText) {
                titleView.setText(accessibilityText);
            }
        }
    }

    protected void setTitleText(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }
}
