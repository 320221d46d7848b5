/*
 * Serves pages and tab titles from two caller-built lists, both indexed by position. The count is
 * passed separately and must not exceed either list's size, or getItem or getPageTitle throws
 * IndexOutOfBoundsException.
 */
package adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the station picker: one fragment per tab, in the order of the titles.
 */
public class StationsPagerAdapter extends FragmentPagerAdapter {

    private final int count;
    private final List fragments;
    private final List titles;

    public StationsPagerAdapter(FragmentManager fragmentManager, int count, List fragments, List titles) {
        super(fragmentManager);
        this.count = count;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // The raw list element is cast, so a non-Fragment element throws ClassCastException.
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) titles.get(position);
    }
}
