/*
 * Shows one of two lists passed in through the fragment arguments, picked by a boolean flag, in a
 * vertical RecyclerView, or shows an empty-state panel when the picked list has no items.
 * onCreateView inflates the layout, then runs bindViews, applyFonts, applyColors and loadItems in
 * that order. The last three read the view fields that bindViews fills, so it must run first. The
 * title colour and the empty-state icon tint come from SettingsStore's primary colour, and the
 * title text is resolved through TextoDao.
 */
package app.ui.fragment;

import app.adapters.IncidentAdapter;
import app.adapters.NoticeAdapter;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldatec.transporte.R;

import app.prefs.SettingsStore;

import app.storage.TextoDao;

import java.util.ArrayList;

import fonts.FontUtils;

public class AlertsFragment extends Fragment {
    /**
     * Argument keys read in loadItems; the caller must put the flag and the matching list into the
     * fragment's arguments under these names.
     */
    public static String accessibilityBooleanKey = "accesibilidad_boolean";
    public static String accessibilityListKey = "accesibilidad";
    public static String noticesKey = "avisos";

    View rootView;

    TextView titleText;

    RecyclerView itemsList;

    View headerView;

    ImageView iconView;

    LinearLayout emptyState;

    TextView bodyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_avisos, container, false);

        bindViews();
        applyFonts();
        applyColors();
        loadItems();

        return rootView;
    }

    private void bindViews() {
        titleText = rootView.findViewById(R.id.titulo);
        itemsList = rootView.findViewById(R.id.lista_avisos_accesibilidad);
        headerView = rootView.findViewById(R.id.accesibilidad);
        iconView = rootView.findViewById(R.id.icono_titulo);
        emptyState = rootView.findViewById(R.id.listaVacia);
        bodyText = rootView.findViewById(R.id.textoSinAccesibilidad);
    }

    private void applyColors() {
        titleText.setTextColor(SettingsStore.getPrimaryColor(getContext()));

        // SRC_ATOP paints the primary colour only where the icon has pixels, so its shape and
        // transparency stay and only the colour changes.
        Drawable listaVacia = getResources().getDrawable(R.drawable.ic_lista_vacia);
        listaVacia.setColorFilter(new PorterDuffColorFilter(SettingsStore.getPrimaryColor(getContext()),
                PorterDuff.Mode.SRC_ATOP));
        iconView.setImageDrawable(listaVacia);
    }

    private void applyFonts() {
        titleText.setTypeface(FontUtils.getEmphasisTypeface(getContext()));

        bodyText.setTypeface(FontUtils.getRegularTypeface(getContext()));
    }

    private void loadItems() {
        // The flag picks which string resource is used. Its value is passed to
        // TextoDao.findOrDefault, and the returned object's text becomes the title. A missing flag
        // reads as false, so the notices branch is used.
        titleText.setText(TextoDao.findOrDefault(getContext(), getString(
                getArguments().getBoolean(accessibilityBooleanKey) ? R.string.title_notice_accessibility :
                        R.string.title_notice)).getTexto());

        if (getArguments().getBoolean(accessibilityBooleanKey)) {
            // The list must be present under the key, since size() is called on it directly.
            ArrayList incidents = (ArrayList) getArguments().getSerializable(accessibilityListKey);
            if (incidents.size() == 0) {
                // With an empty list the title, header and list are all hidden, so only the
                // empty-state panel shows.
                titleText.setVisibility(View.GONE);
                headerView.setVisibility(View.GONE);
                itemsList.setVisibility(View.GONE);
                emptyState.setVisibility(View.VISIBLE);

            } else {
                emptyState.setVisibility(View.GONE);

                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                        LinearLayoutManager.VERTICAL, false);
                // In this branch the items go to NoticeAdapter, while the notices branch below
                // uses IncidentAdapter.
                NoticeAdapter incidentAdapter = new NoticeAdapter(getContext(), incidents);

                // setHasFixedSize(true) tells the RecyclerView that changes to its items do not
                // alter its own size, so it can skip a full relayout.
                itemsList.setHasFixedSize(true);
                itemsList.setLayoutManager(layoutManager);
                itemsList.setAdapter(incidentAdapter);
            }

        } else {
            ArrayList notices = (ArrayList) getArguments().getSerializable(
                    noticesKey);
            if (notices.size() == 0) {
                titleText.setVisibility(View.GONE);
                headerView.setVisibility(View.GONE);
                itemsList.setVisibility(View.GONE);
                emptyState.setVisibility(View.VISIBLE);

            } else {
                emptyState.setVisibility(View.GONE);

                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                        LinearLayoutManager.VERTICAL, false);
                // IncidentAdapter also receives the hosting activity, unlike the adapter in the
                // other branch.
                IncidentAdapter incidentAdapter = new IncidentAdapter(getActivity(), getContext(), notices);

                itemsList.setHasFixedSize(true);
                itemsList.setLayoutManager(layoutManager);
                itemsList.setAdapter(incidentAdapter);
            }
        }
    }
}
