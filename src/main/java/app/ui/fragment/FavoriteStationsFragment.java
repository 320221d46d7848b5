/*
 * Shows a horizontal row of at most three stations loaded from NoticiaDao, followed by one extra
 * add entry, with a custom divider between items. onCreateView binds the list, sets its click
 * handler and then fills it. A click on the list view opens EstacionFichaActivity with no extras.
 */
package app.ui.fragment;

import adapters.NoticiasAdapter;

import model.AddStationItem;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldatec.transporte.Activitys.EstacionFichaActivity;
import com.daldatec.transporte.R;

import app.storage.NoticiaDao;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;

public class FavoriteStationsFragment extends Fragment {
    View rootView;

    RecyclerView stationsList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_favoritas, container, false);

        bindViews();
        bindClickListeners();
        setupList();

        return rootView;
    }

    private void bindViews() {
        stationsList = rootView.findViewById(R.id.estaciones_favoritas);
    }

    private void bindClickListeners() {
        stationsList.setOnClickListener(this::onStationsListClick);
    }

    private void onStationsListClick(View view) {
        startActivity(new Intent(getContext(), EstacionFichaActivity.class));
    }

    private void setupList() {
        // The raw ArrayList lets the AddStationItem appended below sit next to the loaded
        // entities.
        ArrayList stationsEntities = NoticiaDao.findAllLocalized(getContext());
        // Keep only the first three stations, followed by the add item
        for (int i = stationsEntities.size() - 1; i >= 3; i--) stationsEntities.remove(i);

        // Removal runs from the last index down to 3, so earlier indices never shift. With five
        // stations, indices 4 and 3 are removed, leaving three plus this item, four in all. Two
        // stations give three in all.
        stationsEntities.add(new AddStationItem());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        NoticiasAdapter stationAdapter = new NoticiasAdapter(getContext(), stationsEntities);
        // The divider drawable replaces the default one and is drawn between items along the
        // horizontal axis.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(),
                DividerItemDecoration.HORIZONTAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(),
                R.drawable.divider));

        stationsList.setHasFixedSize(true);
        stationsList.setLayoutManager(layoutManager);
        stationsList.addItemDecoration(dividerItemDecoration);
        stationsList.setAdapter(stationAdapter);
    }
}
