/*
 * Shows a menu of two cards, trips and stations, and each card opens FavoritosActivity.
 * onCreateView inflates the layout, binds the views, sets fonts and primary-colour icons, and then
 * wires the cards. Both cards share one Intent, which carries the favourite stations and routes
 * read from local storage when the view is created. The cards differ only in the ROUTES_TAB_EXTRA
 * boolean that each click writes before starting the activity.
 */
package app.ui.fragment;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.daldatec.transporte.R;
import com.daldatec.transporte.Activitys.FavoritosActivity;

import app.prefs.SettingsStore;

import app.storage.FavoriteStationDao;
import app.storage.FavoriteRouteDao;

import fonts.FontUtils;

import java.util.ArrayList;

public class FavoritesMenuFragment extends Fragment {

    View rootView;

    LinearLayout tripsCard;
    LinearLayout stationsCard;
    ImageView tripsIcon;
    ImageView stationsIcon;
    TextView tripsTitle;
    TextView tripsSubtitle;
    TextView stationsTitle;
    TextView stationsSubtitle;

    /**
     * Both lists are read once, when the view is built, so a card tap shows the favourites as they
     * were then until the view is created again.
     */
    private void setupListeners() {
        ArrayList favoritas = FavoriteStationDao.searchFavoriteStations(getContext(), null);
        ArrayList trayectos = FavoriteRouteDao.getAllFavoriteRoutes(getContext());
        Intent intent = new Intent(getContext(), FavoritosActivity.class);
        intent.putExtra(FavoritosActivity.STATIONS_EXTRA, favoritas);
        intent.putExtra(FavoritosActivity.ROUTES_EXTRA, trayectos);
        // Both listeners capture the same Intent object, so every tap must write the tab flag
        // itself rather than rely on an earlier value.
        tripsCard.setOnClickListener(v -> openTrips(intent, v));
        stationsCard.setOnClickListener(v -> openStations(intent, v));
    }

    private void bindViews() {
        tripsCard = rootView.findViewById(R.id.trips_card);
        stationsCard = rootView.findViewById(R.id.stations_card);
        tripsIcon = rootView.findViewById(R.id.trips_icon);
        stationsIcon = rootView.findViewById(R.id.stations_icon);
        tripsTitle = rootView.findViewById(R.id.trips_title);
        tripsSubtitle = rootView.findViewById(R.id.trips_subtitle);
        stationsTitle = rootView.findViewById(R.id.stations_title);
        stationsSubtitle = rootView.findViewById(R.id.stations_subtitle);
    }

    /**
     * Writes false into the shared Intent, overwriting any true left there by a trips tap.
     */
    private void openStations(Intent intent, View v) {
        intent.putExtra(FavoritosActivity.ROUTES_TAB_EXTRA, false);
        startActivity(intent);
    }

    /**
     * Writes true; this is the counterpart of openStations on the same Intent.
     */
    private void openTrips(Intent intent, View v) {
        intent.putExtra(FavoritosActivity.ROUTES_TAB_EXTRA, true);
        startActivity(intent);
    }

    /**
     * SRC_ATOP paints the primary colour over the drawable's opaque pixels and keeps its
     * transparent ones, so only the icon shape is tinted.
     */
    private void applyIcons() {
        Drawable afegirTrajecte = getResources().getDrawable(R.drawable.baseline_directions_transit_black_24);
        afegirTrajecte.setColorFilter(new PorterDuffColorFilter(SettingsStore.getPrimaryColor(getContext()), PorterDuff.Mode.SRC_ATOP));
        tripsIcon.setImageDrawable(afegirTrajecte);

        Drawable removeTrajecte = getResources().getDrawable(R.drawable.baseline_location_on_black_24);
        removeTrajecte.setColorFilter(new PorterDuffColorFilter(SettingsStore.getPrimaryColor(getContext()), PorterDuff.Mode.SRC_ATOP));
        stationsIcon.setImageDrawable(removeTrajecte);
    }

    private void applyFonts() {
        tripsTitle.setTypeface(FontUtils.getTextTypeface(getContext()));
        tripsSubtitle.setTypeface(FontUtils.getTextTypeface(getContext()));
        stationsTitle.setTypeface(FontUtils.getTextTypeface(getContext()));
        stationsSubtitle.setTypeface(FontUtils.getTextTypeface(getContext()));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // bindViews must run first, because the font, icon and listener steps all read the view
        // fields it fills.
        rootView = inflater.inflate(R.layout.fragment_favorites_menu, container, false);
        bindViews();
        applyFonts();
        applyIcons();
        setupListeners();
        return rootView;
    }
}
