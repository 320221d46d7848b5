/*
 * Shows the favourite trips passed in the arguments as a list whose rows can be swiped away.
 * onCreateView drops trips lacking an origin or destination station and calls refreshList, which
 * shows either the list or the empty container. A swipe removes the row and shows a snackbar. If
 * the snackbar closes without undo, removeTrip asks ApiClient to toggle the route's favourite, and
 * deleteFavorite removes the returned trip from local storage.
 */
package app.ui.fragment;

import app.adapters.RouteHistoryAdapter;

import swipe.ItemSwipeHelper;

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
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;

import com.daldatec.transporte.R;
import com.daldatec.transporte.ObjetosComunicaciones.FavoritoTrayecto;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.snackbar.Snackbar;

import app.prefs.SettingsStore;

import app.storage.TextoDao;
import app.storage.FavoriteRouteDao;

import model.FavoriteRoute;

import api.ApiClient;

import fonts.FontUtils;

import java.util.ArrayList;

public class TripListFragment extends Fragment {

    public static String TRIPS_KEY = "trayectos";

    /**
     * Read from the arguments, pruned in place in onCreateView and handed to the adapter.
     */
    ArrayList trips;
    /**
     * filterText, location and loaded only record the last refreshList call; refreshList does not
     * filter by them.
     */
    String filterText;
    LatLng location;
    boolean loaded = false;

    View rootView;

    TextView titleText;
    RecyclerView tripsRecycler;
    View divider;
    ImageView iconView;
    LinearLayout emptyContainer;
    TextView footerText;
    /**
     * The undo action clears this flag and each dismissal resets it, so every snackbar commits
     * unless its own undo was tapped.
     */
    private boolean commitPending = true;

    /**
     * Toggles the favourite of the route's origin and destination stations, which removes it on
     * the server; the callback then deletes the returned trip from local storage.
     */
    private void removeTrip(final FavoriteRoute trayecto) {
        ApiClient.alternarFavoritoTrayecto(getContext(), trayecto.getEstacionOrigenId(), trayecto.getEstacionDestinoId(),
                e -> deleteFavorite(e));
    }
    RouteHistoryAdapter tripAdapter;

    private void bindViews() {
        titleText = rootView.findViewById(R.id.title_text_view);
        // The title text is set here while binding, and applyTheme colours it later.
        titleText.setText(TextoDao.findOrDefault(getContext(), getString(R.string.manage_trips)).getTexto());

        tripsRecycler = rootView.findViewById(R.id.list_recycler_view);
        divider = rootView.findViewById(R.id.divider);

        iconView = rootView.findViewById(R.id.trayectos_imagen);

        emptyContainer = rootView.findViewById(R.id.vacio);
        footerText = rootView.findViewById(R.id.empty_footer);
    }

    private void onTripSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is kept so that undo can put the trip back at the same index.
        int position = viewHolder.getBindingAdapterPosition();
        FavoriteRoute item = tripAdapter.removeRoute(position);
        showUndoSnackbar(item, position);
    }

    private void showUndoSnackbar(final FavoriteRoute trayecto, final int position) {
        String removingText = TextoDao.findByResource(getContext(), R.string.removing_trip).getTexto();
        String undoText = TextoDao.findByResource(getContext(), R.string.undo).getTexto();
        Snackbar snackbarDelete = Snackbar.make(tripsRecycler, removingText, Snackbar.LENGTH_LONG).setAction(undoText, v -> {
            // Clearing the flag first makes the dismiss callback that follows the action skip
            // removeTrip.
            commitPending = false;
            tripAdapter.insertRoute(trayecto, position);
            v.setClickable(false);
        }).addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                super.onDismissed(transientBottomBar, event);
                // The removal is only sent when the user did not tap undo
                if (commitPending) {
                    removeTrip(trayecto);
                }
                commitPending = true;
            }
        });
        snackbarDelete.show();
    }

    /**
     * Returns Unit.INSTANCE because the callback passed to alternarFavoritoTrayecto is a Kotlin
     * function returning Unit.
     */
    private Unit deleteFavorite(FavoritoTrayecto trayecto) {
        FavoriteRouteDao.deleteFavoriteRoute(getContext(), trayecto);
        return Unit.INSTANCE;
    }

    private void applyTheme() {
        titleText.setTextColor(SettingsStore.getPrimaryColor(getContext()));

        Drawable iconDrawable = getResources().getDrawable(R.drawable.beeline);
        iconDrawable.setColorFilter(new PorterDuffColorFilter(SettingsStore.getPrimaryColor(getContext()), PorterDuff.Mode.SRC_ATOP));
        iconView.setImageDrawable(iconDrawable);
    }

    private void applyFonts() {
        titleText.setTypeface(FontUtils.getTitleTypeface(getContext()));
        footerText.setTypeface(FontUtils.getTextTypeface(getContext()));
    }


    /**
     * Neither argument changes what is shown: the list comes from trips alone, and a null or empty
     * list shows the empty container.
     */
    public void refreshList(String textoFiltro, LatLng posicion) {

        if (trips == null || trips.size() == 0) {
            titleText.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            tripsRecycler.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            tripsRecycler.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);

            RecyclerView.LayoutManager mLayoutManager =
                    new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false);
            ItemTouchHelper touchHelper = ItemSwipeHelper.create(getContext(), this::onTripSwiped);
            tripAdapter = new RouteHistoryAdapter(getActivity(), getContext(), trips);
            tripsRecycler.setHasFixedSize(true);
            tripsRecycler.setLayoutManager(mLayoutManager);
            touchHelper.attachToRecyclerView(tripsRecycler);
            tripsRecycler.setAdapter(tripAdapter);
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
        trips = (ArrayList) getArguments().getSerializable(TRIPS_KEY);

        // Drop trips that lack an origin or a destination
        for (int i = trips.size() - 1; i >= 0; i--) {
            // Counting down means remove(i) shifts only entries already checked; counting up would
            // skip the entry after each removed one.
            if (((FavoriteRoute) trips.get(i)).getOriginStation() == null ||
                    ((FavoriteRoute) trips.get(i)).getDestinationStation() == null) {
                trips.remove(i);
            }
        }

        applyFonts();
        applyTheme();
        // Shows the pruned list once fonts and theme have been applied.
        refreshList(null, null);
        return rootView;
    }
}
