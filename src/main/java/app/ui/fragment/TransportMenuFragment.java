/*
 * Shows two menu entries whose icons are tinted with SettingsStore's primary colour and whose
 * labels use the regular typeface. Tapping one opens ListaLineasActivity and tapping the other
 * opens ListaEstacionesGeneralActivity. onCreateView binds the views first, since applyFonts,
 * applyIcons and bindClickListeners all read the fields it fills.
 */
package app.ui.fragment;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.daldatec.transporte.Activitys.ListaEstacionesGeneralActivity;
import com.daldatec.transporte.Activitys.ListaLineasActivity;
import com.daldatec.transporte.R;

import app.prefs.SettingsStore;

import fonts.FontUtils;

public class TransportMenuFragment extends Fragment {
    View rootView;

    View stationsItem;
    View linesItem;

    ImageView linesIcon;
    ImageView stationsIcon;

    TextView linesLabel;
    TextView stationsLabel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_menu_2, container, false);

        bindViews();
        applyFonts();
        applyIcons();
        bindClickListeners();

        return rootView;
    }

    private void bindViews() {
        // stationsItem takes R.id.izquierda and linesItem takes R.id.derecha. The click handlers
        // below follow these two fields, not the icon and label fields.
        stationsItem = rootView.findViewById(R.id.izquierda);
        linesItem = rootView.findViewById(R.id.derecha);

        linesIcon = rootView.findViewById(R.id.icono_izquierda_1);
        stationsIcon = rootView.findViewById(R.id.icono_izquierda_2);

        linesLabel = rootView.findViewById(R.id.texto_izquierda_1);
        stationsLabel = rootView.findViewById(R.id.texto_izquierda_2);
    }

    private void bindClickListeners() {
        linesItem.setOnClickListener(this::onLinesClick);
        stationsItem.setOnClickListener(this::onStationsClick);
    }

    private void onLinesClick(View view) {
        // Both handlers start the target activity with an Intent that carries no extras, so that
        // screen receives no data from this fragment.
        startActivity(new Intent(getContext(), ListaLineasActivity.class));
    }

    private void onStationsClick(View view) {
        startActivity(new Intent(getContext(), ListaEstacionesGeneralActivity.class));
    }

    private void applyIcons() {
        // Local variables shadow the ImageView fields of the same names, so the fields are reached
        // through this. Each drawable is tinted with SRC_ATOP before it is set.
        Drawable linesIcon = getResources().getDrawable(R.drawable.buscar_estaciones_vector);
        linesIcon.setColorFilter(new PorterDuffColorFilter(SettingsStore.getPrimaryColor(getContext()),
                PorterDuff.Mode.SRC_ATOP));
        this.linesIcon.setImageDrawable(linesIcon);

        // The stations icon shows R.drawable.boton_planificador, and the lines icon above shows
        // R.drawable.buscar_estaciones_vector.
        Drawable stationsIcon = getResources().getDrawable(R.drawable.boton_planificador);
        stationsIcon.setColorFilter(new PorterDuffColorFilter(SettingsStore.getPrimaryColor(getContext()),
                PorterDuff.Mode.SRC_ATOP));
        this.stationsIcon.setImageDrawable(stationsIcon);
    }

    private void applyFonts() {
        linesLabel.setTypeface(FontUtils.getRegularTypeface(getContext()));
        stationsLabel.setTypeface(FontUtils.getRegularTypeface(getContext()));
    }
}
