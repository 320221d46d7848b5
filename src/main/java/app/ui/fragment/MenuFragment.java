/*
 * Builds a menu screen of three options, each with an icon, a title and a subtitle. onCreateView
 * inflates the layout and binds the twelve views. It then sets the regular typeface on every title
 * and subtitle, tints the three icons with SettingsStore's primary colour and attaches click
 * handlers. Only the first two options receive a listener, both of them static methods with empty
 * bodies; the third option gets none.
 */
package app.ui.fragment;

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

import com.daldatec.transporte.R;

import app.prefs.SettingsStore;

import fonts.FontUtils;

public class MenuFragment extends Fragment {
    View rootView;

    LinearLayout firstOption;
    LinearLayout secondOption;
    LinearLayout thirdOption;

    ImageView firstIcon;
    ImageView secondIcon;
    ImageView thirdIcon;

    TextView firstTitle;
    TextView secondTitle;
    TextView thirdTitle;

    TextView firstSubtitle;
    TextView secondSubtitle;
    TextView thirdSubtitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_menu, container, false);

        bindViews();
        applyFonts();
        applyIcons();
        bindClickListeners();

        return rootView;
    }

    /**
     * Each option owns one container, one icon, one title and one subtitle, looked up in the same
     * order. applyFonts, applyIcons and bindClickListeners expect all twelve to exist in the
     * inflated layout.
     */
    private void bindViews() {
        firstOption = rootView.findViewById(R.id.opcion_izquierda_1);
        secondOption = rootView.findViewById(R.id.opcion_derecha_1);
        thirdOption = rootView.findViewById(R.id.opcion_izquierda_2);

        firstIcon = rootView.findViewById(R.id.icono_izquierda_1);
        secondIcon = rootView.findViewById(R.id.icono_derecha_1);
        thirdIcon = rootView.findViewById(R.id.icono_izquierda_2);

        firstTitle = rootView.findViewById(R.id.texto_izquierda_1);
        secondTitle = rootView.findViewById(R.id.texto_derecha_1);
        thirdTitle = rootView.findViewById(R.id.texto_izquierda_2);

        firstSubtitle = rootView.findViewById(R.id.subtexto_izquierda_1);
        secondSubtitle = rootView.findViewById(R.id.subtexto_derecha_1);
        thirdSubtitle = rootView.findViewById(R.id.subtexto_izquierda_2);
    }

    private void applyIcons() {
        // Each icon is loaded separately and gets its own PorterDuffColorFilter in SRC_ATOP mode.
        // This keeps the drawable's shape and alpha but replaces its colour with the primary
        // colour.
        Drawable buscarEstacionIcono = getResources().getDrawable(R.drawable.buscar_estaciones_vector);
        buscarEstacionIcono.setColorFilter(new PorterDuffColorFilter(SettingsStore.getPrimaryColor(getContext()),
                PorterDuff.Mode.SRC_ATOP));
        firstIcon.setImageDrawable(buscarEstacionIcono);

        Drawable buscarLineaIcono = getResources().getDrawable(R.drawable.buscar_lineas_vector);
        buscarLineaIcono.setColorFilter(new PorterDuffColorFilter(SettingsStore.getPrimaryColor(getContext()),
                PorterDuff.Mode.SRC_ATOP));
        secondIcon.setImageDrawable(buscarLineaIcono);

        Drawable planificadorIcono = getResources().getDrawable(R.drawable.boton_planificador);
        planificadorIcono.setColorFilter(new PorterDuffColorFilter(SettingsStore.getPrimaryColor(getContext()),
                PorterDuff.Mode.SRC_ATOP));
        thirdIcon.setImageDrawable(planificadorIcono);
    }

    private void applyFonts() {
        // Every title and subtitle uses the same regular typeface from FontUtils, requested once
        // per view.
        firstTitle.setTypeface(FontUtils.getRegularTypeface(getContext()));
        secondTitle.setTypeface(FontUtils.getRegularTypeface(getContext()));
        thirdTitle.setTypeface(FontUtils.getRegularTypeface(getContext()));

        firstSubtitle.setTypeface(FontUtils.getRegularTypeface(getContext()));
        secondSubtitle.setTypeface(FontUtils.getRegularTypeface(getContext()));
        thirdSubtitle.setTypeface(FontUtils.getRegularTypeface(getContext()));
    }

    private void bindClickListeners() {
        // Static method references fit View.OnClickListener because they take a single View, and
        // no fragment instance is captured.
        firstOption.setOnClickListener(MenuFragment::onFirstOptionClick);
        secondOption.setOnClickListener(MenuFragment::onSecondOptionClick);
    }

    // These options have no action assigned.

    private static void onFirstOptionClick(View view) {
    }

    private static void onSecondOptionClick(View view) {
    }
}
