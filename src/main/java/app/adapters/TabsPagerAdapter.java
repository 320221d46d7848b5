/*
 * Maps home tab positions to fragments through pageAt, so getItem and getItemId agree on which
 * page a position shows. Two or three tabs are expected. With two tabs the Favoritos page is
 * skipped and position 1 becomes Recientes.
 */
package app.adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.fragment.FavoriteStationsFragment;
import app.ui.fragment.FavoritesMenuFragment;
import app.ui.fragment.TransportMenuFragment;

/**
 * Pages of the home tabs, in the tab order of PrincipalActivity: Todos, Favoritos (only when the
 * tab exists, i.e. with three tabs) and Recientes.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

    private static final int PAGE_TODOS = 0;
    private static final int PAGE_FAVORITOS = 1;
    private static final int PAGE_RECIENTES = 2;

    private final int numTabs;

    public TabsPagerAdapter(Context context, FragmentManager fm, int numTabs) {
        super(fm);
        this.numTabs = numTabs;
    }

    /**
     * Without the favorites tab the second page is Recientes.
     */
    private int pageAt(int position) {
        if (position == 0)
            return PAGE_TODOS;
        // Examples: with numTabs 3, position 1 gives PAGE_FAVORITOS and position 2 gives
        // PAGE_RECIENTES; with numTabs 2, position 1 gives PAGE_RECIENTES.
        return numTabs > 2 && position == 1 ? PAGE_FAVORITOS : PAGE_RECIENTES;
    }

    @Override
    public Fragment getItem(int position) {
        switch (pageAt(position)) {
            case PAGE_TODOS:
                return new TransportMenuFragment();
            case PAGE_FAVORITOS:
                return new FavoritesMenuFragment();
            // PAGE_RECIENTES lands here, since it is the only value left after the two cases
            // above.
            default:
                return new FavoriteStationsFragment();
        }
    }

    /**
     * The id follows the page, not the position, so a kept fragment is not reused for another
     * page when the favorites tab comes or goes.
     */
    @Override
    public long getItemId(int position) {
        return pageAt(position);
    }

    @Override
    public int getCount() {
        // Must match the number of tabs actually shown, or pageAt maps positions to the wrong
        // pages.
        return numTabs;
    }
}
