/*
 * Builds a tabbed station picker. It loads all stations and the favourite stations on its own
 * HandlerThread, then switches to the UI thread to create tabs, fragments and the pager adapter in
 * the same order: favourites (only with a session), all, then nearby. Typing in the search field
 * and changing page both pass the current search text and the last known location to the visible
 * fragment's updateQuery, together with the background handler. The first time the nearby page is
 * selected, a FusedLocationHelper is created, and its fixes refresh the nearby fragment. The
 * permission and GPS dialogs close the screen. onDestroy quits the thread and stops location
 * updates.
 */
package com.daldatec.transporte.Activitys;

import app.util.AppUtils;

import adapters.StationsPagerAdapter;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import kotlin.Unit;

import com.daldatec.transporte.R;
import com.daldatec.transporte.Activitys.base.ParentActivity;
import com.daldatec.transporte.app.Fgv;
import com.daldatec.transporte.app.core.localization.UiText;
import com.google.android.material.tabs.TabLayout;

import app.location.FusedLocationHelper;
import app.prefs.SettingsStore;
import app.storage.FavoriteStationDao;
import app.storage.StationDao;
import app.storage.TextoDao;
import app.ui.fragment.StationListFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import fonts.FontUtils;

import app.drawer.DrawerHelper;

/**
 * Station picker with tabs for favorites (only with a stored session), all stations and nearby
 * stations, each a StationListFragment.
 */
public class SeleccionEstacionesActivity extends ParentActivity {

	private DrawerLayout drawerLayout;
	private LinearLayout drawerContent;
	private boolean drawerOpen=false;
	private Toolbar toolbar;
	private StationsPagerAdapter pagerAdapter;
	/**
	 * Null until the user first types; it is passed on as is, so fragments can receive a null
	 * query.
	 */
	private String searchText;
	private ImageView menuButton;
	private TabLayout tabLayout;
	private EditText searchField;
	private ViewPager viewPager;
	/**
	 * Its positions match the tabs and the adapter pages. It stays null until onDataLoaded runs on
	 * the UI thread.
	 */
	private ArrayList fragments;
	private TextView titleText;
	private List tabTitles;
	/**
	 * Null until the first accepted fix; afterwards it holds the latest fix.
	 */
	private Location currentLocation;
	private FusedLocationHelper locationHelper;
	/**
	 * True only while the selected page is the nearby one; onLocationReceived ignores fixes while
	 * it is false.
	 */
	private boolean needsLocation=false;
	/**
	 * Every updateQuery call receives this handler, so fragment queries can run on the same
	 * background thread that loads the data.
	 */
	private Handler backgroundHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seleccion_estaciones);
		// Must run before loadData, which posts to backgroundHandler; otherwise the post would hit
		// a null handler.
		startBackgroundThread();
		toolbar=(Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		bindViews();
		setupDrawer();
		applyTheme();
		applyFonts();
		setupListeners();
		loadData();
	}
	
	private void bindViews() {
		drawerLayout=(DrawerLayout) findViewById(R.id.drawer_layout);
		drawerContent=(LinearLayout) findViewById(R.id.drawer_content);
		menuButton=(ImageView) findViewById(R.id.ibMenu);
		toolbar=(Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		titleText=(TextView) findViewById(R.id.toolbarTitle);
		tabLayout=(TabLayout) findViewById(R.id.tabs);
		viewPager=(ViewPager) findViewById(R.id.viewPager);
		searchField=(EditText) findViewById(R.id.search_field);
		
	}
	
	private void setupListeners() {
		searchField.addTextChangedListener(createSearchWatcher());
        viewPager.addOnPageChangeListener(createPageChangeListener());
	}

    private ViewPager.OnPageChangeListener createPageChangeListener(){
        return new ViewPager.OnPageChangeListener()
            {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                {
                }

                @Override
                public void onPageScrollStateChanged(int state)
                {
                }

                @Override
                public void onPageSelected(int position)
                {

                    // Pages exist only after setupAdapter, which runs after createFragments, so
                    // the list is filled by the time this fires.
                    StationListFragment listFragment=(StationListFragment) fragments.get(position);
                    needsLocation = listFragment.isNearbyRequest();
                    if (needsLocation) {
                        // Only the first call creates the helper; later selections of the nearby
                        // tab reuse the existing updates.
                        requestLocation(listFragment);
                    }
                    // Runs even without a fix, with currentLocation null; a later fix runs the
                    // nearby query again through onLocationReceived.
                    listFragment.updateQuery(backgroundHandler, searchText, currentLocation);
                }
            };
    }

    private TextWatcher createSearchWatcher(){
        return new TextWatcher()
            {

                @Override
                public void onTextChanged(CharSequence p1, int start, int before, int count)
                {
                    searchText = p1.toString();
                    // Before the adapter exists, the text is only stored; onDataLoaded then
                    // applies it through searchText to the opening page.
                    if (viewPager == null || pagerAdapter == null)
                        return;

                    StationListFragment fragment = (StationListFragment) fragments.get(viewPager.getCurrentItem());
                    fragment.updateQuery(backgroundHandler, p1.toString(), currentLocation);
                }

                @Override
                public void afterTextChanged(Editable p1)
                {
                }

                @Override
                public void beforeTextChanged(CharSequence p1, int start, int count, int after)
                {
                }
            };
	}

	/**
	 Eventos del ciclo de vida del activity
	 **/
	@Override
	protected void onResume()
	{
		super.onResume();
		new DrawerHelper(this, drawerContent, drawerLayout, menuButton);
	}

	@Override
	protected void onDestroy()
	{
		if (backgroundHandler != null)
			backgroundHandler.getLooper().quitSafely();
		if (locationHelper != null)
			locationHelper.stopLocationUpdates();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Before the nearby tab has been opened there is no helper, and these results are ignored.
		if (locationHelper!=null)
			locationHelper.onActivityResult(requestCode, resultCode);

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (locationHelper!=null)
			locationHelper.onRequestPermissionsResult(requestCode);
	}

	@Override
	public void onBackPressed()
	{
		if (drawerOpen)
			drawerLayout.closeDrawer(drawerContent);
		else super.onBackPressed();
	}

	private void setupDrawer() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		// The toolbar's own title is cleared, and the visible title comes from
		// AppUtils.setActivityTitle keyed by titleText's tag.
		AppUtils.setActivityTitle(this,titleText.getTag());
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

	private void toggleDrawer(View view)
	{
		if(!drawerOpen)
			drawerLayout.openDrawer(drawerContent);
		else drawerLayout.closeDrawer(drawerContent);
	}

	private void applyTheme() {
		
		toolbar.setBackgroundColor(SettingsStore.getPrimaryColor(this));
		// Colours the tab strip's background with the primary colour through a SRC_IN filter.
		tabLayout.getBackground().setColorFilter(SettingsStore.getPrimaryColor(this), PorterDuff.Mode.SRC_IN);
		// The hint key is read from the search field's XML tag, so that tag must be present.
		AppUtils.setTranslatedHint(this,searchField,searchField.getTag().toString(),null);
		findViewById(R.id.targetView).setBackgroundColor(SettingsStore.getPrimaryColor(this));
		
	}
	
	private void applyFonts()
	{
		titleText.setTypeface(FontUtils.getTypeface(this));
		searchField.setTypeface(FontUtils.getTypeface(this));
	}
	

	
	@Override
	public void onRecreateRequested() {
		// Finishes and starts a fresh instance without animation. The new instance starts its own
		// thread and loads the data again.
		finish();
		Intent intent = new Intent(this, SeleccionEstacionesActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
	}
	
    private ProgressDialog createProgressDialog() {
        ProgressDialog dialog = new ProgressDialog(this);
		// Showing can throw; the exception is ignored and the dialog is still returned, so
		// dismissProgress may receive a dialog that never appeared.
		dialog.setCancelable(true);
		dialog.setMessage(TextoDao.findOrDefault(this, getString(R.string.msg_loading)).getTexto());
		try{
			dialog.show();
		} catch (Exception e) {
			
		}
        return dialog;
    }

    private void loadData()
	{
		final ProgressDialog dialog = createProgressDialog();

		// The two DAO queries run on the background thread, keeping database work off the UI
		// thread.
		backgroundHandler.post(new Runnable()
            {
                
                @Override
                public void run()
                {
                    loadDataInBackground(dialog);
                }
            });
	}

    private void loadDataInBackground(final ProgressDialog dialog)
    {
        final ArrayList newStations = StationDao.search(SeleccionEstacionesActivity.this, null, true);
        final ArrayList favoriteStations = FavoriteStationDao.searchFavoriteStations(SeleccionEstacionesActivity.this, null);


        // Tabs, fragments and the adapter may only be touched on the main thread, so the loaded
        // lists are handed back here.
        runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					onDataLoaded(newStations, favoriteStations, dialog);
				}
			});
    }

    private void onDataLoaded(final ArrayList newStations, final ArrayList favoriteStations, ProgressDialog dialog){
        // Tabs must exist first, because setupAdapter takes its page count from
        // tabLayout.getTabCount(), and the fragment list must exist before the adapter receives
        // it.
        setupTabs();
        createFragments(newStations, favoriteStations);
        setupAdapter();
        // With a session, the tabs are [favourites, all, nearby], so an empty favourites list
        // gives index 1, the all tab. Without a session, the tabs are [all, nearby] and index 0 is
        // already the all tab.
        int index=0;
        // sin favoritos se abre la pestaña de todas las estaciones
        if(Fgv.isLoggedIn() && favoriteStations.isEmpty()){
            index = 1;
        }
        viewPager.setCurrentItem(index);
        StationListFragment listFragment=(StationListFragment) fragments.get(index);

        // The query is issued directly so the opening page gets its data without waiting for a
        // page change.
        listFragment.updateQuery(backgroundHandler, searchText, currentLocation);
        dismissProgress(dialog);
    }

	private void setupAdapter()
	{
		// The count passed here comes from the tabs, which setupTabs keeps equal to the number of
		// fragments.
		pagerAdapter = new StationsPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), fragments, tabTitles);
		tabLayout.setupWithViewPager(viewPager);
		viewPager.setAdapter(pagerAdapter);
	}
    
    private void createFragments(ArrayList newStations, ArrayList favoriteStations){
        fragments = new ArrayList();
        if(Fgv.isLoggedIn())
        {
            StationListFragment fragment = new StationListFragment();
            Bundle b=new Bundle();
            // Favourites are passed as loaded. The all and nearby fragments each get their own
            // copy of newStations, so they do not share one list.
            b.putSerializable(StationListFragment.FAVORITES_KEY,favoriteStations);
            fragment.setArguments(b);
            fragments.add(fragment);
        }
        StationListFragment fragment = new StationListFragment();
        Bundle b=new Bundle();
        b.putSerializable(StationListFragment.ALL_KEY,new ArrayList(newStations));
        fragment.setArguments(b);
        fragments.add(fragment);
        fragment = new StationListFragment();
        b=new Bundle();
        b.putSerializable(StationListFragment.NEARBY_KEY,new ArrayList(newStations));
        fragment.setArguments(b);
        fragments.add(fragment);
    }
    
	private void setupTabs() {
		tabTitles = new ArrayList<String>();
		// Clearing first keeps a rebuild from adding a second set of tabs.
		tabLayout.removeAllTabs();
        if (Fgv.isLoggedIn())
        {
            tabLayout.addTab(tabLayout.newTab().setContentDescription(TextoDao.findOrDefault(this, getString(R.string.station_fragment_fav_tag)).getTextoAccesibilidad()));
            tabTitles.add(TextoDao.findOrDefault(this, getString(R.string.station_fragment_fav_tag)).getTexto());
        }
        tabLayout.addTab(tabLayout.newTab().setContentDescription(TextoDao.findOrDefault(this, getString(R.string.station_fragment_all_tag)).getTextoAccesibilidad()));
        tabTitles.add(TextoDao.findOrDefault(this, getString(R.string.station_fragment_all_tag)).getTexto());
        tabLayout.addTab(tabLayout.newTab().setContentDescription(TextoDao.findOrDefault(this, getString(R.string.station_fargment_near_tag)).getTextoAccesibilidad()));
        tabTitles.add(TextoDao.findOrDefault(this, getString(R.string.station_fargment_near_tag)).getTexto());
        // Keeps every page alive off screen: three tabs give a limit of 2, two tabs give 1.
        viewPager.setOffscreenPageLimit(tabLayout.getTabCount() - 1);
	}
    
    private void dismissProgress(ProgressDialog dialog){
        // Any exception while dismissing is ignored, for example when the dialog was never shown.
        try{
			dialog.dismiss();
		}catch(Exception e){

		}
    }

	private void startBackgroundThread()
	{
		// Each instance of the screen starts its own thread, which is quit in onDestroy.
		HandlerThread handlerThread = new HandlerThread("SeleccionEstacionesActivity");
		handlerThread.start();
		backgroundHandler = new Handler(handlerThread.getLooper());
	}

	private void requestLocation(StationListFragment fragment)
	{
		if (locationHelper == null)
		{
			locationHelper = new FusedLocationHelper(
				this, (short) 15464, (short) 26456, 104
			);
			locationHelper.setOnCancelledListener(() -> showPermissionRationale());
			locationHelper.setOnGpsDisabledListener(() -> showLocationDisabled());
			locationHelper.startLocationUpdates();	
			locationHelper.setLocationListener(location -> onLocationReceived((Location) location));
			// The nearby fragment shows loading until the first accepted fix clears it in
			// onLocationReceived.
			fragment.setLoading(true);
		}
	}

    
    
    
	/**
	 * Returns Unit because it serves as the helper's Kotlin listener; fixes that are null, or that
	 * arrive while another tab is selected, change nothing.
	 */
	private Unit onLocationReceived(Location location)
	{
		if(location != null && needsLocation){
			Log.i("SelecEstac","Mi posición: " + location.getLatitude() + " " + location.getLongitude());
			currentLocation = location;
			
			if(fragments!=null){
				StationListFragment result = null;
				// Finds the first fragment that reports a nearby request; fragments is null before
				// the data has loaded, which the check above covers.
				Iterator it = fragments.iterator();
				while(it.hasNext()){
					StationListFragment fragment = (StationListFragment) it.next();
					if (fragment.isNearbyRequest()){
						result = fragment;
						break;
					}
				}
				if(result!=null){
					result.setLoading(false);
					result.updateQuery(backgroundHandler,searchText,currentLocation);
				}
			}
		}
		return Unit.INSTANCE;
	}
	
	private Unit showPermissionRationale()
	{
		// The dialog cannot be cancelled; its accept button closes the whole screen through
		// onPermissionOk.
		new AlertDialog.Builder(SeleccionEstacionesActivity.this)
			.setCancelable(false)
			.setMessage(TextoDao.findOrDefault(SeleccionEstacionesActivity.this, getString(R.string.location_permission_disabled)).getTexto())
			.setPositiveButton(UiText.aceptar.getT(), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					onPermissionOk(dialog,whichButton);
				}
			}).show();
		return Unit.INSTANCE;
	}

	private Unit showLocationDisabled()
	{
		// Shown when the helper reports that location is turned off; accepting also closes the
		// screen.
		new AlertDialog.Builder(SeleccionEstacionesActivity.this)
			.setCancelable(false)
			.setMessage(UiText.necesarioHabilitarPermisoUbicacion.getT())
			.setPositiveButton(UiText.aceptar.getT(), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					onLocationOk(dialog,whichButton);
				}
			}).show();
		return Unit.INSTANCE;
	}

	private void onPermissionOk(DialogInterface dialog, int whichButton) {
		// Leaves the picker, since the nearby tab cannot work without location permission.
		finish();
	}
	private void onLocationOk(DialogInterface dialog, int whichButton) {
		finish();
	}
}
