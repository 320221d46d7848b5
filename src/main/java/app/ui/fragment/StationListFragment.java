/*
 * Shows a read-only list of stations from the fragment arguments, redrawn when the host supplies a
 * new search text or location. updateQuery stores the query and posts filterStations to the
 * caller's Handler when the query differs from the last one or nothing is shown yet.
 * filterStations picks the title, cuts the nearby list to the ten closest stations, filters by
 * accent-free text and hands the result to showStations on the UI thread. onCreateView only loads
 * and styles, so nothing appears until updateQuery runs; setLoading toggles a progress bar around
 * that work.
 */
package app.ui.fragment;

import app.adapters.EstacionesListAdapter;

import model.EstacionDetalle;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldatec.transporte.R;
import com.daldatec.transporte.ObjetosComunicaciones.Estacion;

import app.util.AppUtils;
import app.util2.AppUiHelpers;
import app.prefs.SettingsStore;

import app.storage.TextoDao;

import fonts.FontUtils;

import java.util.ArrayList;
import java.util.Collections;

public class StationListFragment extends Fragment {

    public static String STATIONS_KEY = "estaciones";
    public static String ALL_KEY = "todas";
    public static String FAVORITES_KEY = "favoritas";
    public static String NEARBY_KEY = "cercanas";

    /**
     * Stays null when the arguments hold none of the four keys; filterStations then treats it as
     * empty.
     */
    ArrayList stations;
    private String filterText;
    private Location location;

    View rootView;

    TextView titleText;
    RecyclerView stationsRecycler;
    View divider;
    ImageView iconView;
    private ProgressBar progressBar;
    LinearLayout emptyContainer;
    TextView footerText;

    /**
     * Stays null until a non-empty result is shown, and while it is null updateQuery reruns the
     * filter even for an unchanged query.
     */
    EstacionesListAdapter stationAdapter;


    private void bindViews() {
        titleText = rootView.findViewById(R.id.title_text_view);
        stationsRecycler = rootView.findViewById(R.id.list_recycler_view);
        divider = rootView.findViewById(R.id.divider);
        progressBar = rootView.findViewById(R.id.progress_bar);
        iconView = rootView.findViewById(R.id.trayectos_imagen);
        emptyContainer = rootView.findViewById(R.id.vacio);
        footerText = rootView.findViewById(R.id.empty_footer);
    }

    /**
     * Returns a new list, so the stored stations keep their own order, but the station objects are
     * shared and the distances written here are visible through both lists. An empty input or a
     * null location gives an empty list, so the nearby view shows its empty state until a location
     * is known.
     */
    private ArrayList nearestStations(final ArrayList list, final Location location) {
        final ArrayList stations;

        if (list.isEmpty() || location == null) {
            stations = new ArrayList();
        } else {
            stations = new ArrayList(list);
            final Location posizioneActual = new Location("");
            posizioneActual.setLatitude(location.getLatitude());
            posizioneActual.setLongitude(location.getLongitude());
            for (EstacionDetalle station : (ArrayList<EstacionDetalle>) stations) {
                Location posizioneEstacion = new Location("");
                posizioneEstacion.setLatitude(station.getLatitud());
                posizioneEstacion.setLongitude(station.getLongitud());
                // Location.distanceTo returns the distance in metres.
                float distancia = posizioneEstacion.distanceTo(posizioneActual);
                station.setDistance(distancia);
            }

            Collections.sort(stations, (EstacionDetalle s1, EstacionDetalle s2) -> StationListFragment.compareByDistance(s1, s2));
            // Only the ten closest stations are kept
            if (stations.size() > 10) {
                // subList is only a view of the sorted list, so it is copied; with 25 stations,
                // the first 10 after sorting are returned.
                return new ArrayList(stations.subList(0, 10));
            }
        }
        return stations;
    }


    /**
     * The distances are compared exactly, so stations less than a metre apart still keep their
     * order; for example 3.4 m comes before 3.9 m.
     */
    private static int compareByDistance(EstacionDetalle estacion1, EstacionDetalle estacion2) {
        return Double.compare(estacion1.getDistance(), estacion2.getDistance());
    }

    /**
     * Both coordinates must match exactly, so a move of any size counts as a new location.
     */
    private static Boolean sameLocation(final Location l1, final Location l2) {
        return l1.getLatitude() == l2.getLatitude() &&
                l1.getLongitude() == l2.getLongitude();
    }

    /**
     * An empty list hides the title, divider and recycler and shows the empty container; otherwise
     * a fresh adapter is built over the given list.
     */
    private void showStations(final String title, final ArrayList stations) {
        titleText.setText(title);
        if (stations.isEmpty()) {
            titleText.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            stationsRecycler.setVisibility(View.GONE);

            emptyContainer.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            stationsRecycler.setVisibility(View.VISIBLE);

            emptyContainer.setVisibility(View.GONE);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            // The last argument is true for the all, nearby and favourites keys and false
            // otherwise.
            stationAdapter = new EstacionesListAdapter(getActivity(), getContext(), stations,
                    getArguments().containsKey(StationListFragment.ALL_KEY) ||
                            getArguments().containsKey(StationListFragment.NEARBY_KEY) ||
                            getArguments().containsKey(StationListFragment.FAVORITES_KEY));
            stationsRecycler.setHasFixedSize(true);
            stationsRecycler.setLayoutManager(mLayoutManager);
            stationsRecycler.setAdapter(stationAdapter);
        }
    }

    private void filterStations(final Activity activity, final Location location, final String text) {

        // Works on a copy, so filtering and the nearby cut never change the stations field itself.
        ArrayList copy = new ArrayList(stations == null ? new ArrayList() : stations);
        ArrayList result = new ArrayList();
        String textoTitulo;

        if (getArguments().containsKey(STATIONS_KEY)) {
            textoTitulo = TextoDao.findOrDefault(activity, activity.getString(R.string.stations_filter_no_nearby_stations)).getTexto();
        } else if (getArguments().containsKey(FAVORITES_KEY)) {
            textoTitulo = TextoDao.findOrDefault(activity, activity.getString( R.string.stations_filter_no_nearby_stations)).getTexto();
        } else if (getArguments().containsKey(NEARBY_KEY)) {
            textoTitulo = TextoDao.findOrDefault(activity, activity.getString( R.string.nearby_stations)).getTexto();
            // The text filter runs after this cut, so it matches only within the ten closest
            // stations; a match that is eleventh by distance is not shown.
            copy = nearestStations(copy, location);
        } else {
            // This branch covers the all key and also arguments that hold none of the keys.
            textoTitulo = TextoDao.findOrDefault(activity, activity.getString( R.string.distant_stations)).getTexto();
        }

        // A null or whitespace-only text keeps every station in the working copy.
        if (text == null || text.trim().length() == 0) {
            result = new ArrayList(copy);
        } else {
            for (Estacion estacion : (ArrayList<EstacionDetalle>) copy) {
                if (AppUtils.stripAccents(estacion.getNombre()).toLowerCase().contains(AppUtils.stripAccents(text).toLowerCase())) {
                    result.add(estacion);
                }
            }
        }

        // The result and title are copied into final locals for the lambda; runOnUiThread runs
        // showStations on the main thread whichever thread the handler uses.
        final ArrayList finalResult = new ArrayList(result);
        final String finalTextoTitulo = textoTitulo;
        activity.runOnUiThread(() -> showStations(finalTextoTitulo, finalResult));
    }

    private void applyTheme() {
        Context context = getContext();
        // getContext returns null when the fragment is not attached, and the theme step is then
        // skipped.
        if (context != null) {
            titleText.setTextColor(SettingsStore.getPrimaryColor(context));

            Drawable iconDrawable = getResources().getDrawable(R.drawable.beeline);
            iconDrawable.setColorFilter(new PorterDuffColorFilter(SettingsStore.getPrimaryColor(context), PorterDuff.Mode.SRC_ATOP));
            iconView.setImageDrawable(iconDrawable);
        }
    }

    private void applyFont() {
        titleText.setTypeface(FontUtils.getTitleTypeface(getContext()));
    }

    public boolean isNearbyRequest() {
        Bundle extras = getArguments();
        return extras != null && extras.containsKey(StationListFragment.NEARBY_KEY);
    }

    public void updateQuery(final Handler handler, final String text, final Location location) {
        final boolean equalsTextoFiltro = AppUiHelpers.areEqual(text, this.filterText);
        // Locations count as equal only when sameLocation finds both coordinates exactly the same.
        final boolean equalsLocation = AppUiHelpers.areEqualWith(location, this.location, (l1, l2) -> StationListFragment.sameLocation((Location) l1, (Location) l2));

        // Nothing to redo when the query is unchanged and the list is already shown
        if (!equalsTextoFiltro || !equalsLocation || stationAdapter == null) {
            // The query is stored before posting, so once an adapter exists, a repeat call with
            // the same values does nothing.
            this.location = location;
            this.filterText = text;

            final Activity activity = getActivity();
            // With no attached activity nothing is posted, although the new query has already been
            // stored.
            if (activity != null) {
                handler.post(() -> filterStations(activity, location, text));
            }
        }
    }

    /**
     * The recycler is hidden as INVISIBLE rather than GONE while loading. Turning loading off
     * shows the recycler again but leaves the empty container hidden.
     */
    public void setLoading(final boolean progress) {
        stationsRecycler.setVisibility(progress ? View.INVISIBLE : View.VISIBLE);
        progressBar.setVisibility(progress ? View.VISIBLE : View.INVISIBLE);
        if (progress) {
            emptyContainer.setVisibility(View.INVISIBLE);
        }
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

        applyFont();
        applyTheme();
        return rootView;
    }
}
