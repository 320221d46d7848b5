/*
 * Serves one caller-built fragment per page from a list, and the page count is that list's size.
 * To add steps, change the list and notify the adapter. getItem returns the same instances from
 * the list each time.
 */
package adapters;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the trip navigator: one step fragment per page.
 */
public class StepsPagerAdapter extends FragmentPagerAdapter {

    private final Context context;
    private final List fragments;

    public StepsPagerAdapter(Context context, FragmentManager fragmentManager, List fragments) {
        super(fragmentManager);
        this.context = context;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getCount() {
        // Follows the list's current size, so count and pages cannot disagree.
        return fragments.size();
    }
}
