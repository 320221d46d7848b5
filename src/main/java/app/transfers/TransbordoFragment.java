/*
 * Shows one transfer (a Transbordo) as a page. onCreateView inflates the layout, reads the
 * transfer, duration and carbon figure from the fragment arguments, then binds the header views
 * and two vertical lists. The schedule list and the stops list share one vertical position through
 * paired scroll listeners held in fields, so each listener can be detached and reattached while
 * its partner mirrors a scroll. The steps in onCreateView must run in order: readArguments fills
 * the data fields and bindViews fills the view references that every later step uses.
 */
package app.transfers;

import app.ui.ViewUtils;

import app.util.AppUtils;

import app.adapters.HourAdapter;
import app.adapters.HourLabelAdapter;

import fonts.FontUtils;

import androidx.core.content.ContextCompat;

import app.prefs.SettingsStore;

import app.storage.TextoDao;

import app.util3.AndroidUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldatec.transporte.R;
import com.daldatec.transporte.ObjetosComunicaciones.Linea;
import com.daldatec.transporte.app.core.module.horarios.model.Transbordo;

import java.util.List;

public class TransbordoFragment extends Fragment {

    /**
     * Argument keys: the pager adapter writes each page's Bundle under these keys, and
     * readArguments reads them back.
     */
    public static String ARG_TRANSBORDO = "transbordo";

    public static String ARG_DURACION = "duracion";

    public static String ARG_HUELLA_CARBONO = "huella_carbono";

    private Transbordo transbordo;

    /**
     * A null value hides durationText in bindDuration.
     */
    private Integer duracion;

    /**
     * A null value hides carbonText in bindCarbon.
     */
    private Float huellaCarbono;

    private View rootView;

    private ImageView transferIcon;

    private RecyclerView horariosRecycler;

    private RecyclerView stopsRecycler;

    /**
     * Kept in fields so syncStops and syncHorarios can remove and re-add the exact instance
     * registered in setupScrollSync.
     */
    private RecyclerView.OnScrollListener horariosScrollListener;

    private RecyclerView.OnScrollListener stopsScrollListener;

    private LinearLayout lineasContainer;

    private TextView routeTitle;

    private View colorBar;

    private TextView carbonText;

    private TextView durationText;

    private HorizontalScrollView horizontalScroll;

    // Keeps both lists scrolled together: scrolling one applies the same offset to the other
    private void setupScrollSync() {
        // Each vertical or horizontal delta of the schedule list is replayed on the stops list.
        horariosScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                syncStops(dx, dy);
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        horariosRecycler.addOnScrollListener(horariosScrollListener);

        stopsScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                syncHorarios(dx, dy);
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        stopsRecycler.addOnScrollListener(stopsScrollListener);
    }

    /**
     * Needs rootView inflated first. It looks up every view the later steps use and tints the
     * transfer icon and colour bar with the primary colour from SettingsStore.
     */
    private void bindViews() {
        horariosRecycler = rootView.findViewById(R.id.horariosRecyclerView);
        stopsRecycler = rootView.findViewById(R.id.stopsRecyclerView);
        transferIcon = rootView.findViewById(R.id.transferIcon);
        lineasContainer = rootView.findViewById(R.id.lineasContainer);
        // SRC_ATOP paints the primary colour only where the drawable is opaque, so the icon keeps
        // its shape.
        Drawable transferDrawable = getResources().getDrawable(R.drawable.transbordo_line_map);
        transferDrawable.setColorFilter(new PorterDuffColorFilter(SettingsStore.getPrimaryColor(getContext()), PorterDuff.Mode.SRC_ATOP));
        transferIcon.setImageDrawable(transferDrawable);
        routeTitle = rootView.findViewById(R.id.routeTitle);
        routeTitle.setTypeface(FontUtils.getTypeface(getContext()));
        colorBar = rootView.findViewById(R.id.color_bar);
        carbonText = rootView.findViewById(R.id.legend_bottom_texts_carbon_emission_calc);
        durationText = rootView.findViewById(R.id.legend_bottom_texts_time_lapse);
        horizontalScroll = rootView.findViewById(R.id.horizontalScroll);
        colorBar.setBackgroundColor(SettingsStore.getPrimaryColor(getContext()));
    }

    /**
     * Reads the three arguments the pager adapter stores; it must run before the bind steps, which
     * read the resulting fields.
     */
    private void readArguments() {
        Bundle args = this.getArguments();
        transbordo = (Transbordo) args.getSerializable(ARG_TRANSBORDO);
        duracion = AndroidUtils.getInt(args, ARG_DURACION, null);
        huellaCarbono = AndroidUtils.getFloat(args, ARG_HUELLA_CARBONO, null);
    }

    // The listener is detached while scrolling so the mirrored scroll does not bounce back
    private void syncStops(int dx, int dy) {
        // Example: the schedule list scrolls by dy = 40, so the stops list gets scrollBy(0, 40).
        // With its listener removed, that scroll does not call syncHorarios and push 40 back to
        // the schedule list.
        stopsRecycler.removeOnScrollListener(stopsScrollListener);
        stopsRecycler.scrollBy(dx, dy);
        stopsRecycler.addOnScrollListener(stopsScrollListener);
    }

    /**
     * Mirrors syncStops in the other direction: a stops-list scroll is replayed on the schedule
     * list while the schedule list's own listener is off.
     */
    private void syncHorarios(int dx, int dy) {
        horariosRecycler.removeOnScrollListener(horariosScrollListener);
        horariosRecycler.scrollBy(dx, dy);
        horariosRecycler.addOnScrollListener(horariosScrollListener);
    }

    /**
     * Sets the title to the origin and destination station names joined by " - ". It then appends
     * one fixed-size coloured bubble per line to lineasContainer, in list order.
     */
    private void bindLineas(Transbordo transbordo) {
        Context context = getContext();
        List<Linea> lineas = transbordo.getLineas();
        int numLineas = lineas.size();
        routeTitle.setText(transbordo.getEstacionOrigen().getNombre()+" - "+transbordo.getEstacionDestino().getNombre());
        for(int i = 0; i < numLineas; i++) {
            Linea linea = lineas.get(i);
            TextView tvLinea = new TextView(context);
            // String.replace drops every "L", so "L12" shows as "12".
            tvLinea.setText(linea.getNombreCorto().replace("L", ""));
            tvLinea.setTextColor(context.getResources().getColor(R.color.white));
            Drawable drawableRoute = context.getResources().getDrawable(R.drawable.line_background);
            // Color.parseColor throws IllegalArgumentException on a colour string it cannot parse.
            drawableRoute.setColorFilter(new PorterDuffColorFilter(Color.parseColor(linea.getColor()), PorterDuff.Mode.SRC_ATOP ));
            tvLinea.setBackground(drawableRoute);
            tvLinea.setTypeface(FontUtils.getTypeface(context));
            tvLinea.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.transfer_bubble_size),
                    (int) context.getResources().getDimension(R.dimen.transfer_bubble_size));
            // The first bubble has no left margin and each later one gets
            // transfer_bubble_separator, so the gap falls only between bubbles.
            if (i == 0) {
                lineParams.setMargins(0, 0, 0, 0);
            } else {
                lineParams.setMargins((int) context.getResources().getDimension(R.dimen.transfer_bubble_separator), 0, 0, 0);
            }
            tvLinea.setLayoutParams(lineParams);
            lineasContainer.addView(tvLinea);
        }
    }

    /**
     * A non-null duration shows as the time_lapse label followed by a suffix such as " 25 min". A
     * null duration sets null text and makes the view GONE, so it takes no space.
     */
    private void bindDuration(Integer duracion) {
        boolean hasDuracion = duracion != null;
        String texto = null;
        if (hasDuracion) {
            String duracionMinutos = " "+duracion+" min";
            // The label and the minutes suffix are passed separately to
            // AppUtils.setTranslatedText.
            AppUtils.setTranslatedText(getContext(), durationText, this.getString(R.string.time_lapse) ,duracionMinutos);
        } else {
            durationText.setText(texto);
        }
        durationText.setVisibility(hasDuracion ? View.VISIBLE : View.GONE);
    }

    /**
     * The column count comes from getMaxHorariosHora. GridLayoutManager throws
     * IllegalArgumentException if that count is below 1.
     */
    private void setupHorarios(Transbordo transbordo) {
        GridLayoutManager horariosLayoutManager = new GridLayoutManager(getContext(), transbordo.getMaxHorariosHora(), RecyclerView.VERTICAL, false);
        DividerItemDecoration horariosDecoration = new DividerItemDecoration(getContext(), RecyclerView.VERTICAL);
        horariosDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.cell_divider));
        HourAdapter hourAdapter = new HourAdapter(getContext());
        horariosRecycler.addItemDecoration(horariosDecoration);
        horariosRecycler.setLayoutManager(horariosLayoutManager);
        horariosRecycler.setAdapter(hourAdapter);
        hourAdapter.setTransbordo(transbordo);
    }

    /**
     * The stops list is a one-column grid fed the same transfer through HourLabelAdapter. It uses
     * the same divider drawable as the schedule list.
     */
    private void setupStops(Transbordo transbordo) {
        GridLayoutManager stopsLayoutManager = new GridLayoutManager(getContext(), 1, RecyclerView.VERTICAL, false);
        DividerItemDecoration stopsDecoration = new DividerItemDecoration(getContext(), RecyclerView.VERTICAL);
        stopsDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.cell_divider));
        HourLabelAdapter hourLabelAdapter = new HourLabelAdapter(getContext());
        stopsRecycler.setLayoutManager(stopsLayoutManager);
        stopsRecycler.addItemDecoration(stopsDecoration);
        stopsRecycler.setAdapter(hourLabelAdapter);
        hourLabelAdapter.setTransbordo(transbordo);
    }

    /**
     * For a non-null value such as 1.234, the text becomes the info text, then "1.23", then the
     * units text; both texts are looked up with TextoDao. A null value leaves the text null and
     * hides the view.
     */
    private void bindCarbon(Float huellaCarbono) {
        Context context = getContext();
        String texto = null;
        if(huellaCarbono != null) {
            // String.format uses the default locale, so the decimal separator follows it, giving
            // "1,23" in some locales.
            String co2 = String.format("%.2f", huellaCarbono);
            texto =  TextoDao.findOrDefault(context, this.getString(R.string.estimated_emitted_co2_vip_info)).getTexto() + " " + co2 + " " + TextoDao.findOrDefault(context, this.getString(R.string.estimated_emitted_co2_units)).getTexto();
        }
        carbonText.setText(texto);
        carbonText.setVisibility(huellaCarbono != null ? View.VISIBLE : View.GONE);
    }

    // When the content does not fit, touches on the horizontal scroll are forwarded to the schedule list
    private void setupHorizontalTouch() {
        // The fit check waits for the first global layout, because view sizes are not yet measured
        // during onCreateView.
        ViewTreeObserver observer = horizontalScroll.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            // Removing the listener on its first call means the touch decision is made once, for
            // the first layout only.
            horizontalScroll.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            if(ViewUtils.fitsInView(horizontalScroll)) {
                horizontalScroll.setOnTouchListener(null);
            } else {
                // Returning the schedule list's result means that, when the list consumes the
                // event, the horizontal scroll view does not also handle it.
                horizontalScroll.setOnTouchListener((v, event) -> {
                        return horariosRecycler.onTouchEvent(event);
                });
            }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       // Inflated without attaching to container; the fragment framework attaches the returned
       // view.
       rootView = inflater.inflate(R.layout.transfer_listing, container, false);
       readArguments();
       bindViews();
       setupScrollSync();
       bindDuration(duracion);
       bindCarbon(huellaCarbono);
       bindLineas(transbordo);
       setupHorarios(transbordo);
       setupStops(transbordo);
       setupHorizontalTouch();
       return rootView;
    }
}
