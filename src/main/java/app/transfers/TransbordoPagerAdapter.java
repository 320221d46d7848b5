/*
 * Builds one TransbordoFragment per transfer in a HorariosOnline result and serves those fragments
 * to a ViewPager with numbered titles. The constructor does all the work up front. It fills two
 * parallel lists in which index i holds a page fragment and its title, so getCount, getItem and
 * getPageTitle only read them.
 */
package app.transfers;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.daldatec.transporte.R;
import com.daldatec.transporte.app.core.module.horarios.model.HorariosOnline;
import com.daldatec.transporte.app.core.module.horarios.model.Transbordo;

import app.storage.TextoDao;

import java.util.ArrayList;
import java.util.List;

public class TransbordoPagerAdapter extends FragmentPagerAdapter {

    private List fragments = new ArrayList();

    private List titles = new ArrayList();

    public TransbordoPagerAdapter(Context context, FragmentManager fm, HorariosOnline horariosOnline) {
        super(fm);
        List<Transbordo> transbordos = horariosOnline.getTransbordos();
        int numTrasbordos = transbordos.size();
        // Every page gets the same trip-wide duration and carbon figure; only the transfer
        // differs.
        for(int i = 0; i < numTrasbordos; i++) {
            Transbordo transbordo = transbordos.get(i);
            Fragment fragment = new TransbordoFragment();
            Bundle args = new Bundle();
            args.putSerializable(TransbordoFragment.ARG_TRANSBORDO, transbordo);
            args.putSerializable(TransbordoFragment.ARG_DURACION, horariosOnline.getDuracion());
            args.putSerializable(TransbordoFragment.ARG_HUELLA_CARBONO, horariosOnline.getHuellaCarbono());
            fragment.setArguments(args);
            fragments.add(fragment);
            String texto = TextoDao.findByResource(context, R.string.viaje) .getTexto();
            // Titles are 1-based: the first page is the translated "viaje" text followed by " 1".
            titles.add(texto + " " + (i+1));
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0 to getCount() - 1 makes the list throw IndexOutOfBoundsException.
        return (CharSequence) titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }
}
