/*
 * Shows the fare list. After the base drawer activity finds the views, runInitSteps loads every
 * fare with its translations. showTarifas then either fills the RecyclerView using a sticky layout
 * with raised headers or shows the empty view in its place.
 */
package com.daldatec.transporte.Activitys;

import app.adapters.FareListAdapter;
import app.storage.TarifaDao;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daldatec.transporte.R;
import com.daldatec.transporte.Activitys.base.BaseDrawerActivity;
import com.daldatec.transporte.CustomViews.EmptyView;
import com.daldatec.transporte.StickyHeaders.StickyLayoutManager;
import com.daldatec.transporte.StickyHeaders.TopSnappedStickyLayoutManager;

import java.util.List;

public class TarifasActivity extends BaseDrawerActivity
{

    private RecyclerView recyclerView;
    private EmptyView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tarifas);
    }

    @Override
    public void findViews()
    {
        super.findViews();
        // These fields stay null until findViews runs, so any code touching them must come after
        // it.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerTarifas);
        emptyView = (EmptyView) findViewById(R.id.emptyView);
    }

    @Override
    public void runInitSteps()
    {
        super.runInitSteps();
        // Loading happens in runInitSteps rather than onCreate because findViews must have set the
        // views first.
        List tarifas = TarifaDao.findAllWithTranslations(this);
        showTarifas(tarifas);
    }

    private void showTarifas(List tarifas)
    {
        // A null list counts as empty: both show the empty view and skip building the adapter.
        boolean vacia = tarifas == null || tarifas.isEmpty();

        recyclerView.setVisibility(vacia ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(vacia ? View.VISIBLE : View.GONE);

        if(!vacia)
        {
            // The layout manager is built from the same adapter instance that the RecyclerView
            // then receives.
            FareListAdapter adapter = new FareListAdapter(TarifasActivity.this, tarifas, recyclerView);
            StickyLayoutManager stickyLayoutManager = new TopSnappedStickyLayoutManager(TarifasActivity.this, adapter);
            stickyLayoutManager.elevateHeaders(true);

            recyclerView.setLayoutManager(stickyLayoutManager);
            recyclerView.setAdapter(adapter);
        }

    }
}
