/*
 * Builds the pages of a card's detail, each a new fragment that holds the same TarjetaTransporte
 * in its arguments. tabCount comes from the caller, and every position from 1 up gives a history
 * page.
 */
package app.adapters;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.daldatec.transporte.ObjetosComunicaciones.tarjeta_trasnporte.TarjetaTransporte;

import app.ui.card.CardBalanceFragment;
import app.ui.card.CardHistoryFragment;

/**
 * Pages of a card's detail: 0 balance, 1 history. Both get the card under
 * "tarjeta_transporte_num_serie".
 */
public class TarjetasTabsAdapter extends FragmentPagerAdapter {

    private final Context context;
    private final int tabCount;
    private final TarjetaTransporte tarjeta;

    public TarjetasTabsAdapter(Context context, FragmentManager fragmentManager, int tabCount, TarjetaTransporte tarjeta) {
        // With this behavior only the page on screen reaches resumed and the others stop at
        // started, so work in onResume runs only for the visible page.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.tabCount = tabCount;
        this.tarjeta = tarjeta;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = position == 0 ? new CardBalanceFragment() : new CardHistoryFragment();
        Bundle args = new Bundle();
        // Both fragments must read this literal key; renaming it here breaks both.
        args.putSerializable("tarjeta_transporte_num_serie", tarjeta);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
