/*
 * Lets the user ask the server to recover their password: the address typed into emailInput is
 * posted through ApiClient's recuperarPassword call, and RecoverPasswordCallback shows the
 * outcome. onCreate binds the views, colours them from SettingsStore's primary colour, wires a
 * side drawer opened by the menu button, and applies the app font. The drawerOpen flag follows the
 * drawer's listener events, and the back button and the menu button branch on it. The isAlive flag
 * is shared with the callback.
 */
package com.daldatec.transporte.Activitys;

import app.util.AppUtils;

import api.ApiClient;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.daldatec.transporte.R;
import com.daldatec.transporte.Activitys.base.ParentActivity;
import com.daldatec.transporte.CustomViews.MyAppBarLayout;
import com.daldatec.transporte.CustomViews.MyTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import app.prefs.SettingsStore;

import app.storage.TextoDao;

import fonts.FontUtils;

import app.drawer.DrawerHelper;

public class RecordarContrasenaActivity extends ParentActivity
{
	private DrawerLayout drawerLayout;
	private LinearLayout drawerContent;
	/**
	 * Changes only in the drawer listener's open and closed events, so it may lag behind a drawer
	 * that is still sliding.
	 */
	boolean drawerOpen=false;
	Toolbar toolbar;
	MyAppBarLayout appBar;
	MyTextView titleLabel;
	ImageView menuButton;
	ImageView logoImage;
	EditText emailField;
	TextView helpText;
	View bottomView;
	FloatingActionButton sendButton;
    TextInputLayout inputLayout;
    /**
     * The text sent to the server is read from this field (R.id.editText), not from emailField.
     */
    EditText emailInput;
	MyTextView messageText;
	/**
	 * Read by RecoverPasswordCallback; it is set false when back closes the screen or the screen
	 * is destroyed, so results that arrive later show no dialog.
	 */
	boolean isAlive=false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// setContentView must come before bindViews, and bindViews must come before the other
		// setup calls, because those calls dereference the fields that bindViews fills.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recovery);
		// Set before any request can be sent, so a response can only arrive while the flag is
		// already true.
		isAlive=true;
		bindViews();
		applyTheme();
		setupDrawer();
		setupSendButton();
		applyFonts();
	}
	
	private void bindViews() {
        emailInput=(EditText) findViewById(R.id.editText);
        inputLayout=(TextInputLayout) findViewById(R.id.inputLayout);
        // The hint key is the layout's XML tag, so the layout must carry a tag; a missing tag
        // throws NullPointerException at toString.
        AppUtils.setTranslatedLayoutHint(this,inputLayout,inputLayout.getTag().toString(),null);
		messageText=(MyTextView) findViewById(R.id.messageText);
		titleLabel=(MyTextView) findViewById(R.id.toolbarTitle);
		drawerLayout=(DrawerLayout) findViewById(R.id.drawer_layout);
		drawerContent=(LinearLayout) findViewById(R.id.drawer_content);
		toolbar=(Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(TextoDao.findOrDefault(this,getString(R.string.toolbar_title_recovery)).getTexto());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
		appBar=(MyAppBarLayout) findViewById(R.id.appbar);
		menuButton=(ImageView) findViewById(R.id.ibMenu);
		logoImage=(ImageView) findViewById(R.id.imgLogo);
		emailField=(EditText) findViewById(R.id.edtEmail);
		emailField.setHint(TextoDao.findOrDefault(this,getString(R.string.editTextLogin_hint)).getTexto());
		helpText=(TextView) findViewById(R.id.btnOlvidasteContrasena);
		bottomView=findViewById(R.id.background);
		sendButton=(FloatingActionButton) findViewById(R.id.fab);
	}

	private void setupDrawer()
	{
		// Clears the toolbar title that bindViews set; the visible title instead goes through
		// AppUtils.setActivityTitle with titleLabel's tag as its key.
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		AppUtils.setActivityTitle(this,titleLabel.getTag());
		drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener()
			{

				@Override
				public void onDrawerStateChanged(int p1)
				{
				}

				@Override
				public void onDrawerSlide(View p1, float p2)
				{
				}

				@Override
				public void onDrawerOpened(View p1)
				{
					drawerOpen = true;
				}

				@Override
				public void onDrawerClosed(View p1)
				{
					drawerOpen = false;
				}


			});

		new ActionBarDrawerToggle(this, drawerLayout, 
			R.string.drawer_open, R.string.drawer_close);
		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view){
				toggleDrawer(view);
			}
		});
	}
	
	private void setupSendButton() {
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                requestRecovery(view);
			}
		});
	}

    /**
     * The call is enqueued and runs asynchronously, and the result reaches the callback, which
     * holds this activity. There is no local check, so an empty field is sent as an empty string.
     */
    private void requestRecovery(View view) {
        ApiClient.createNormalPostApi(this).recuperarPassword(
			emailInput.getText().toString()).enqueue(
            new RecoverPasswordCallback(this));
    }

	/**
	 * Branches on the tracked flag rather than asking the DrawerLayout for its state.
	 */
	private void toggleDrawer(View view)
	{
		if(!drawerOpen)
			drawerLayout.openDrawer(drawerContent);
		else drawerLayout.closeDrawer(drawerContent);
	}
	
	private void applyTheme() {
        findViewById(R.id.toolbar).setBackgroundColor(SettingsStore.getPrimaryColor(this));
		// Tints the email field's background drawable white, replacing its own colours.
		emailField.getBackground().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_IN);
		messageText.setTextColor(SettingsStore.getPrimaryColor(this));
		// The button tint is the primary colour passed to AppUtils.adjustBrightness with 30, so it
		// differs from the toolbar's colour.
		int c= AppUtils.adjustBrightness(SettingsStore.getPrimaryColor(this),30);
		// el estado 0 termina la lista, así el color vale para cualquier estado
		ColorStateList csl = new ColorStateList(new int[][]{ new int[]{0}}, new int[]{c});
		sendButton.setBackgroundTintList(csl);
	}

	private void applyFonts()
	{
		titleLabel.setTypeface(FontUtils.getTypeface(this));
		helpText.setTypeface(FontUtils.getTypeface(this));
		emailField.setTypeface(FontUtils.getTypeface(this));
		messageText.setTypeface(FontUtils.getTypeface(this));
        inputLayout.setTypeface(FontUtils.getTypeface(this));
        emailInput.setTypeface(FontUtils.getTypeface(this));
	}

	
	
	/**
	 Eventos del ciclo de vida del activity
	 **/
	@Override
	protected void onResume()
	{
		super.onResume();
		// A new DrawerHelper is built on every resume from the same drawer views; it is not kept
		// in a field.
		new DrawerHelper(this, drawerContent, drawerLayout, menuButton);
	}

	@Override
	public void onBackPressed()
	{
		// With the drawer open, back only closes the drawer and leaves isAlive true, so a pending
		// result still shows its dialog.
		if(drawerOpen)
			drawerLayout.closeDrawer(drawerContent);
		else {
			// Cleared before super.onBackPressed so that a response arriving while the screen
			// finishes shows no dialog.
			isAlive = false;
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy()
	{
		isAlive = false;
		super.onDestroy();
	}
}
