/*
 * Shows a swipe-editable list of stations taken from the fragment arguments under one of four
 * keys, sorted by accent-free name. filterStations picks a title and a rule from the key:
 * STATIONS_KEY shows the list as it is, the favourites and all keys keep names containing the
 * filter text, and the nearby key also sorts by distance to a position and keeps ten. A swipe
 * removes a row and shows a snackbar. Unless undo is tapped before the snackbar closes,
 * addFavorite calls the server and, on an OK status, removes the station from local favourite
 * storage.
 */
package app.ui.fragment;

import app.util.AppUtils;

import swipe.ItemSwipeHelper;

import api.ApiClient;
import api.ApiCallback;
import api.ResponseStatus;

import model.EstacionDetalle;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldatec.transporte.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;

import app.prefs.SettingsStore;

import app.adapters.EstacionesEditableAdapter;

import app.storage.TextoDao;
import app.storage.FavoriteStationDao;

import fonts.FontUtils;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Response;

public class StationFilterFragment extends Fragment {

    /**
     * onCreateView and filterStations test these keys in the order stations, favourites, nearby,
     * all, so the first key present in the arguments wins.
     */
    public static String STATIONS_KEY = "estaciones";
    public static String ALL_KEY = "todas";
    public static String FAVORITES_KEY = "favoritas";
    public static String NEARBY_KEY = "cercanas";

    /**
     * Read from the arguments and sorted by name in onCreateView; filterStations reads this list
     * but never reassigns it.
     */
    ArrayList stations;
    /**
     * filterText, location and loaded record the last filterStations call; location is only
     * replaced by a non-null position.
     */
    String filterText;
    LatLng location;
    boolean loaded = false;

    View rootView;

    TextView titleText;
    RecyclerView stationsRecycler;
    View divider;
    ImageView iconView;
    LinearLayout emptyContainer;
    TextView footerText;
    /**
     * The undo action clears this flag and the dismiss callback sets it back to true, so each
     * snackbar starts out committing its removal.
     */
    private boolean commitPending = true;

    /**
     * Sends the station id and the stored user token, or its default, to crearEstacionfavorita.
     * Only a ResponseStatus.OK reply removes the station from local favourite storage, so on any
     * other status the local copy is left unchanged.
     */
    private void addFavorite(final EstacionDetalle estacion) {

        ApiClient.createUserPostApi(getContext())
                .crearEstacionfavorita(estacion.getId(), SettingsStore.getUserTokenOrDefault(getContext()), "a")
                .enqueue(new ApiCallback() {
                    @Override
                    public void onResponse(ResponseStatus responseStatus, Call call, Response response, Throwable throwable, String s) {
                        if (responseStatus == ResponseStatus.OK) {
                            FavoriteStationDao.deleteFavoriteStation(StationFilterFragment.this.getContext(), estacion);
                        }
                    }
                });
    }

    private void bindViews() {
        titleText = rootView.findViewById(R.id.title_text_view);
        stationsRecycler = rootView.findViewById(R.id.list_recycler_view);
        divider = rootView.findViewById(R.id.divider);
        iconView = rootView.findViewById(R.id.trayectos_imagen);
        emptyContainer = rootView.findViewById(R.id.vacio);
        footerText = rootView.findViewById(R.id.empty_footer);
    }

    /**
     * Compares the distances exactly, so stations under a metre apart still keep their order.
     */
    private static int compareByDistance(EstacionDetalle estacion1, EstacionDetalle estacion2) {
        return Double.compare(estacion1.getDistance(), estacion2.getDistance());
    }

    EstacionesEditableAdapter stationAdapter;

    /**
     * The index is kept and passed on so that undo can reinsert the station at the row it came
     * from.
     */
    private void onStationSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getBindingAdapterPosition();
        EstacionDetalle item = stationAdapter.removeItem(position);
        showRemoveSnackbar(item, position);
    }

    /**
     * Clearing commitPending before the action's dismissal makes the dismiss callback skip the
     * server call; the action view is then made unclickable.
     */
    private void undoRemove(final EstacionDetalle estacion, final int position, final View v) {
        commitPending = false;
        stationAdapter.addItem(estacion, position);
        v.setClickable(false);
    }

    private void showRemoveSnackbar(final EstacionDetalle estacion, final int position) {
        String removingText = TextoDao.findByResource(getContext(), R.string.removing_station).getTexto();
        String undoText = TextoDao.findByResource(getContext(), R.string.undo).getTexto();
        Snackbar snackbarDelete = Snackbar.make(stationsRecycler, removingText, Snackbar.LENGTH_LONG).setAction(undoText, v -> undoRemove(estacion, position, v)).addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                super.onDismissed(transientBottomBar, event);
                // The change is only sent when the user did not tap undo
                if (commitPending) {
                    addFavorite(estacion);
                }
                // Reset after every dismissal so the next swipe's snackbar commits unless its own
                // undo is tapped.
                commitPending = true;
            }
        });
        snackbarDelete.show();
    }

    private void applyTheme() {
        titleText.setTextColor(SettingsStore.getPrimaryColor(getContext()));

        Drawable iconDrawable = getResources().getDrawable(R.drawable.beeline);
        iconDrawable.setColorFilter(new PorterDuffColorFilter(SettingsStore.getPrimaryColor(getContext()), PorterDuff.Mode.SRC_ATOP));
        iconView.setImageDrawable(iconDrawable);
    }

    private void applyFont() {
        titleText.setTypeface(FontUtils.getTitleTypeface(getContext()));
        footerText.setTypeface(FontUtils.getTextTypeface(getContext()));
    }

    /**
     * Both names pass through stripAccents first; String.compareTo then orders the stripped
     * strings by UTF-16 code unit, which is case-sensitive.
     */
    private static int compareByName(EstacionDetalle estacion1, EstacionDetalle estacion2) {
        return AppUtils.stripAccents(estacion1.getNombre()).compareTo(AppUtils.stripAccents(estacion2.getNombre()));
    }


    /**
     * Rebuilds the list for one filter text and position. The argument key chooses the title and
     * the rule, an empty result shows the empty container instead, and any other result gets a new
     * layout manager, swipe helper and adapter.
     */
    public void filterStations(String textoFiltro, LatLng posicion) {
        ArrayList result = new ArrayList();

        if (getArguments().containsKey(STATIONS_KEY)) {
            titleText.setText(TextoDao.findOrDefault(getContext(), getString(R.string.stations_filter_no_nearby_stations)).getTexto());
            // This branch ignores both the text and the position and shows the stored list object
            // itself, not a copy.
            result = stations;
        } else if (getArguments().containsKey(FAVORITES_KEY)) {
            Log.e("FILTRA", "FAVORITAS " + "  textoFiltro=" + (textoFiltro == null ? "null" : textoFiltro) + " posicion=" + (posicion == null ? "null" : posicion.latitude) + "   -   " + (posicion == null ? "null" : posicion.longitude));
            titleText.setText(TextoDao.findOrDefault(getContext(), getString(R.string.stations_filter_no_nearby_stations)).getTexto());
            result = new ArrayList();
            for (EstacionDetalle estacion : (ArrayList<EstacionDetalle>) stations) {
                // The match is a substring test after accents are stripped and both sides are
                // lower-cased; the nearby and all branches use the same test.
                if (AppUtils.stripAccents(estacion.getNombre()).toLowerCase().contains(AppUtils.stripAccents(textoFiltro).toLowerCase())) {
                    result.add(estacion);
                }
            }
        } else if (getArguments().containsKey(NEARBY_KEY)) {
            titleText.setText(TextoDao.findOrDefault(getContext(), getString(R.string.nearby_stations)).getTexto());
            Log.e("FILTRA", "CERCANAS " + "  textoFiltro=" + (textoFiltro == null ? "null" : textoFiltro) + " posicion=" + (posicion == null ? "null" : posicion.latitude) + "   -   " + (posicion == null ? "null" : posicion.longitude));
            result = new ArrayList();
            for (EstacionDetalle estacion : (ArrayList<EstacionDetalle>) stations) {
                if (AppUtils.stripAccents(estacion.getNombre()).toLowerCase().contains(AppUtils.stripAccents(textoFiltro).toLowerCase())) {
                    // Without a position no distance is recomputed, so the sort below uses
                    // whatever distance each station already holds.
                    if (posicion != null) {
                        estacion.setDistance(AppUtils.distanceMeters(estacion.getLatitud(), estacion.getLongitud(), posicion.latitude, posicion.longitude));
                    }
                    result.add(estacion);
                }
            }
            // The ascending sort puts the closest station first, so trimming from the end keeps
            // the nearest. With 14 matches, indices 13, 12, 11 and 10 are removed and 10 stations
            // remain.
            Collections.sort(result, (EstacionDetalle estacion1, EstacionDetalle estacion2) -> StationFilterFragment.compareByDistance(estacion1, estacion2));
            // Only the ten closest stations are kept
            for (int i = result.size() - 1; i >= 10; i--) {
                result.remove(i);
            }
        } else if (getArguments().containsKey(ALL_KEY)) {
            Log.e("TODAS", "TODAS " + "  textoFiltro=" + (textoFiltro == null ? "null" : textoFiltro) + " posicion=" + (posicion == null ? "null" : posicion.latitude) + "   -   " + (posicion == null ? "null" : posicion.longitude));
            titleText.setText(TextoDao.findOrDefault(getContext(), getString(R.string.distant_stations)).getTexto());
            result = new ArrayList();
            for (EstacionDetalle estacion : (ArrayList<EstacionDetalle>)stations) {
                if (AppUtils.stripAccents(estacion.getNombre()).toLowerCase().contains(AppUtils.stripAccents(textoFiltro).toLowerCase())) {
                    result.add(estacion);
                }
            }
        }

        if (result == null || result.size() == 0) {
            titleText.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            stationsRecycler.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            stationsRecycler.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            RecyclerView.LayoutManager mLayoutManager =
                    new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false);
            ItemTouchHelper touchHelper = ItemSwipeHelper.create(getContext(), this::onStationSwiped);
            // The last argument is true when the arguments hold the all, nearby or favourites key,
            // and false otherwise, as with STATIONS_KEY.
            stationAdapter = new EstacionesEditableAdapter(getActivity(), getContext(), result,
                    getArguments().containsKey(ALL_KEY) ||
                            getArguments().containsKey(NEARBY_KEY) ||
                            getArguments().containsKey(FAVORITES_KEY));
            stationsRecycler.setHasFixedSize(true);
            stationsRecycler.setLayoutManager(mLayoutManager);
            touchHelper.attachToRecyclerView(stationsRecycler);
            stationsRecycler.setAdapter(stationAdapter);
        }

        filterText = textoFiltro;
        if (posicion != null) {
            location = posicion;
        }
        loaded = true;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_list, container, false);
        bindViews();

        if (getArguments().containsKey(STATIONS_KEY)) {
            stations = (ArrayList) getArguments().getSerializable(STATIONS_KEY);
        } else if (getArguments().containsKey(FAVORITES_KEY)) {
            stations = (ArrayList) getArguments().getSerializable(FAVORITES_KEY);
        } else if (getArguments().containsKey(NEARBY_KEY)) {
            stations = (ArrayList) getArguments().getSerializable(NEARBY_KEY);
        } else if (getArguments().containsKey(ALL_KEY)) {
            stations = (ArrayList) getArguments().getSerializable(ALL_KEY);
        }

        // Sorting by name before the first filterStations call fixes the order that every filtered
        // result keeps, except the nearby one, which re-sorts by distance.
        Collections.sort(stations, (EstacionDetalle estacion1, EstacionDetalle estacion2) -> StationFilterFragment.compareByName(estacion1, estacion2));
        applyFont();
        applyTheme();
        // Runs with no text and no position once the views, fonts and theme are set, so a list
        // appears as soon as the view is created.
        filterStations(null, null);
        return rootView;
    }
}
