/*
 * Feeds AlertsFragment pages for the incidents screen. Each page gets a boolean that says whether
 * it shows the accessibility list, plus either that list or the notices list under its own key.
 * The tab count decides the layout, so the caller passes 2 when both lists are shown and 1 for
 * notices only.
 */
package adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.fragment.AlertsFragment;

import java.util.ArrayList;

/**
 * Pages of IncidenciasActivity: with two tabs the accessibility list comes first and the notices
 * second; with one tab only the notices.
 */
public class IncidenciasPagerAdapter extends FragmentPagerAdapter {
    private final Context context;
    private final int tabCount;
    private final ArrayList notices;
    private final ArrayList access;

    public IncidenciasPagerAdapter(Context context, FragmentManager fragmentManager, int tabCount, ArrayList notices, ArrayList access) {
        super(fragmentManager);
        this.context = context;
        this.tabCount = tabCount;
        this.notices = notices;
        this.access = access;
    }

    @Override
    public Fragment getItem(int position) {
        // Example: tabCount 2 gives accessibility at position 0 and notices at position 1;
        // tabCount 1 gives notices at position 0.
        boolean accesibilidad = tabCount > 1 && position == 0;
        Bundle bundle = new Bundle();
        // The flag is always put, even when false, so the fragment can tell which list key to
        // read.
        bundle.putBoolean(AlertsFragment.accessibilityBooleanKey, accesibilidad);
        if (accesibilidad) {
            bundle.putSerializable(AlertsFragment.accessibilityListKey, access);
        } else {
            bundle.putSerializable(AlertsFragment.noticesKey, notices);
        }
        Fragment fragment = new AlertsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
