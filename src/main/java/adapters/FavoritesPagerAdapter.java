/*
 * Builds the two pages of a view pager. Position 0 gets a StationFilterFragment with the stations
 * list in its arguments. Every other position gets a TripListFragment with the routes list. A new
 * fragment is built on each getItem call, and FragmentPagerAdapter only makes that call when its
 * manager holds no fragment for the position.
 */
package adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import app.ui.fragment.StationFilterFragment;
import app.ui.fragment.TripListFragment;

/**
 * Pages of the favourites screen: the favourite stations first, then the favourite trips.
 */
public class FavoritesPagerAdapter extends FragmentPagerAdapter {

    private final Context context;
    private final int count;
    private final ArrayList stations;
    private final ArrayList routes;

    public FavoritesPagerAdapter(Context context, FragmentManager fragmentManager, int count, ArrayList stations, ArrayList routes) {
        super(fragmentManager);
        this.context = context;
        this.count = count;
        this.stations = stations;
        this.routes = routes;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle arguments = new Bundle();
        Fragment fragment;
        // Any position other than 0 falls through to the trips page, so a count above 2 would show
        // extra trips pages.
        if (position == 0) {
            arguments.putSerializable(StationFilterFragment.STATIONS_KEY, stations);
            fragment = new StationFilterFragment();
        } else {
            arguments.putSerializable(TripListFragment.TRIPS_KEY, routes);
            fragment = new TripListFragment();
        }
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public int getCount() {
        // The count comes from the constructor and is not checked against the two kinds of page.
        return count;
    }
}
