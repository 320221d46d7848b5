/*
 * Shows one news item that arrives in the launching Intent as a serialized AddStationItem under
 * EXTRA_NOTICIA. onCreate binds the views, wires the side drawer and the header and share clicks,
 * applies the shared font and the primary-colour tint, and fills the texts and header image only
 * when an item arrived. The drawerOpen flag, kept in step by the drawer listener, decides whether
 * the menu button and Back open the drawer, close it or leave the screen. Tapping the header opens
 * GaleriaActivity with the same item, and share sends a plain-text message with a link built from
 * the item's id.
 */
package com.daldatec.transporte.Activitys;

import app.prefs.SettingsStore;

import app.storage.TextoDao;

import app.util.AppUtils;

import model.AddStationItem;

import config.AppPaths;

import fonts.FontUtils;

import app.drawer.DrawerHelper;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.daldatec.transporte.R;
import com.daldatec.transporte.Activitys.base.ParentActivity;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public class NoticiaFichaActivity extends ParentActivity{

	/**
	 * Key read in onCreate and also used when forwarding the item to GaleriaActivity.
	 */
	public static String EXTRA_NOTICIA = "noticia";
	
	CollapsingToolbarLayout collapsingToolbar;
	private DrawerLayout drawerLayout;
	private LinearLayout drawerContent;
	ImageView menuButton;
	/**
	 * True only between onDrawerOpened and onDrawerClosed; it starts false, matching the closed
	 * drawer at creation.
	 */
	boolean drawerOpen = false;
	Toolbar toolbar;

    TextView categoriaView;
    TextView subtituloView;
    TextView subtitleView;
    TextView tituloView;
    TextView descripcionView;
    TextView contenidoView;
	ImageView shareButton; 
	
    /**
     * Null when the Intent carried no item: aplicarDatos is skipped and shareNoticia returns
     * early, but openGaleria still forwards it.
     */
    AddStationItem noticia;
	

	@SuppressWarnings("deprecation")
	private void configurarListeners() {
		
		// The whole collapsing header acts as the button into the gallery.
		findViewById(R.id.toolbarLayout).setOnClickListener((view)-> openGaleria(view));

		shareButton.setOnClickListener((view) -> shareNoticia(view));
	}

	/**
	 * Looks up every view used later, so it must run before configurarDrawer, configurarListeners,
	 * aplicarFuente, aplicarColores and aplicarDatos, which all dereference these fields.
	 */
	private void configurarElementos() {

		collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolBar);
		drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);
		drawerContent = (LinearLayout) findViewById(R.id.main_drawer_content);
		menuButton = (ImageView) findViewById(R.id.menu_button);
		toolbar = (Toolbar) findViewById(R.id.generic_toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		
		categoriaView =  (TextView) findViewById(R.id.title);
		subtituloView = (TextView) findViewById(R.id.subtitulo);
		tituloView =  (TextView) findViewById(R.id.titulo_noticia);
		descripcionView =  (TextView) findViewById(R.id.descripcion_noticia);
		contenidoView =  (TextView) findViewById(R.id.contenido_noticia);
		subtitleView = (TextView) findViewById(R.id.subtitle_cab3);
			
		shareButton =  (ImageView) findViewById(R.id.shareButton);
			
		
	}
	
	private void configurarDrawer() {

		toolbar = (Toolbar) findViewById(R.id.generic_toolbar);
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		
		// The title comes from the tag set on the category view in the layout, not from its text.
		AppUtils.setActivityTitle(this,  categoriaView.getTag());
		
		drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
						
			@Override
			public void onDrawerOpened(View view) {
				drawerOpen = true;
			}
			
			@Override
			public void onDrawerStateChanged(int newState) {}
			
			@Override
			public void onDrawerSlide(View view, float slideOffset) {}
			
			@Override
			public void onDrawerClosed(View view) {
				drawerOpen = false;
			}
		});
		
		ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(NoticiaFichaActivity.this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
		// The custom menu button drives the drawer through toggleDrawer, using the drawerOpen flag
		// to choose open or close.
		menuButton.setOnClickListener((view) -> toggleDrawer(view));
	}
	
	private void openGaleria(View view) {
		
		Intent intent = new Intent(NoticiaFichaActivity.this, GaleriaActivity.class);
		// Forwards the item even when it is null; it must be Serializable to travel in the extra.
		intent.putExtra(EXTRA_NOTICIA, this.noticia);
		startActivity(intent);
	}

	private void shareNoticia(View view) {
		if (noticia == null)
			return;
		
	    // The message is the translated share text, a newline, then the news URL; only the item id
	    // varies, the other buildUrl arguments are fixed at zero or null.
	    String message = TextoDao.findByResource(this,  R.string.share_text).getTexto()+"\n"+AppPaths.buildUrl(AppPaths.ContentType.NOTICIA, 0L, 0L, null, null, noticia.getIdFGV());
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,message);
		// The chooser title is also a translated text looked up by resource.
		startActivity(Intent.createChooser(sharingIntent,TextoDao.findByResource(this,  R.string.share_chooser_text).getTexto()));
	}

	private void toggleDrawer(View view) {
		if (!drawerOpen) {
			drawerLayout.openDrawer(drawerContent);
		} else {
			drawerLayout.closeDrawer(drawerContent);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Built anew on each resume with the current drawer views; the reference is not kept.
		DrawerHelper drawerHelper = new DrawerHelper(this, drawerContent, drawerLayout, menuButton);
	}

	private void aplicarColores() {
		
		// One brightness-adjusted primary colour is reused for the scrim, header background and
		// title, while the toolbar is tinted with the unadjusted primary colour.
		int iAdjustBrightness = AppUtils.adjustBrightness(SettingsStore.getPrimaryColor(this), 30);
		collapsingToolbar.setContentScrim(new ColorDrawable(iAdjustBrightness));
		collapsingToolbar.setBackgroundColor(iAdjustBrightness);
		
		tituloView.setTextColor(iAdjustBrightness);
		
		toolbar.getBackground().setColorFilter(SettingsStore.getPrimaryColor(this), PorterDuff.Mode.SRC_IN);
		
	}
		
	private void aplicarDatos() {

		categoriaView.setText(TextoDao.findOrDefault(this,getString(R.string.menu_noticias)).getTexto());
		// With a date the text is the translated created label, a space, the formatted date, two
		// line breaks and the description; with no date it is one line break then the description,
		// e.g. a null date and description Obras give a newline followed by Obras.
		descripcionView.setText((noticia.getFechaPublicacion() == null? "" :TextoDao.findOrDefault(this,getString(R.string.detalle_creado)).getTexto()  + " " + AppUtils.formatDateDisplay(noticia.getFechaPublicacion())+"\n") + "\n" + noticia.getDescripcion());
		tituloView.setText(noticia.getTitulo());
		 
		 
		 // The content is HTML and is rendered as styled text rather than shown raw.
		 contenidoView.setText(Html.fromHtml(noticia.getContenido()));
		if (noticia.getUrlImagen() != null) {
		     Glide.with(this).load(noticia.getUrlImagen()).into((ImageView) findViewById(R.id.imagenNoticia));
		} else {

			// Sin imagen, la cabecera toma la altura de la action bar
			ViewGroup.MarginLayoutParams layoutParams = (CoordinatorLayout.LayoutParams) findViewById(R.id.toolbarLayout)
					.getLayoutParams();
			// actionBarSize is a theme dimension converted to pixels with the screen metrics; if
			// it does not resolve, the header keeps its layout height and the toolbar its current
			// background.
			final TypedValue tv = new TypedValue();
			if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
				layoutParams.height = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
				toolbar.setBackgroundColor(SettingsStore.getPrimaryColor(this));
			}
			// Reapplying the params makes the new height take effect; the cast above needs
			// toolbarLayout to sit directly in a CoordinatorLayout.
			findViewById(R.id.toolbarLayout).setLayoutParams(layoutParams);
		}
		 
	}

	private void aplicarFuente() {
		categoriaView.setTypeface(FontUtils.getTypeface(this));
		subtituloView.setTypeface(FontUtils.getTypeface(this));
		tituloView.setTypeface(FontUtils.getTypeface(this));
		descripcionView.setTypeface(FontUtils.getTypeface(this));
		contenidoView.setTypeface(FontUtils.getTypeface(this));
		subtitleView.setTypeface(FontUtils.getTypeface(this));
		
	}
	
	@Override
	public void onBackPressed() {
		// Back closes an open drawer first and leaves the screen only when the drawer is closed.
		if (drawerOpen)
			drawerLayout.closeDrawer(drawerContent);
		else
			super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_noticia_ficha);
		
        this.noticia = (AddStationItem) getIntent().getSerializableExtra(EXTRA_NOTICIA);

        // Elementos de menú
		configurarElementos();
		configurarDrawer();
		configurarListeners();
		aplicarFuente();
		aplicarColores();

		// Without an item the views keep their layout defaults, while drawer, fonts and colours
		// are still set up.
		if (this.noticia != null)
			aplicarDatos();
	}
}
