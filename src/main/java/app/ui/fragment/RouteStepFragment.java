/*
 * Renders one step of a planned route as a card in one of two forms, both read from the fragment
 * arguments. The transfer form shows the line left, the line boarded and the wait. The direct form
 * shows the departure and arrival stations and times. onCreateView caches the context before
 * bindViews, applyFonts and bindStepData, which rely on it or on the bound views. Line badges show
 * the line's short name with every letter L removed, tinted with the line's colour.
 */
package app.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.daldatec.transporte.R;
import com.daldatec.transporte.app.core.module.planificador.model.PasoPlanificador;
import com.daldatec.transporte.app.core.module.planificador.model.TransbordoPlanificador;

import app.storage.TextoDao;

import fonts.FontUtils;

public class RouteStepFragment extends Fragment {
    /**
     * The step must be stored as a Serializable PasoPlanificador under stepKey, and the transfer
     * flag defaults to false when absent.
     */
    public static String stepKey = "paso";
    public static String transferFlagKey = "isTransbordo";

    View rootView;

    private LinearLayout transferLayout;
    private LinearLayout directLayout;

    private TextView lineBadge;
    private TextView originLineBadge;
    private TextView destinationLineBadge;

    private TextView originDescription;
    private TextView departureTime;

    private TextView destinationDescription;
    private TextView arrivalTime;

    private TextView transferNote;
    private TextView transferWaitText;

    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ruta_card_transbordo, container, false);

        context = getContext();

        bindViews();
        applyFonts();
        bindStepData();

        return rootView;
    }

    private void bindViews() {
        transferLayout = rootView.findViewById(R.id.contenido_transbordo);
        directLayout = rootView.findViewById(R.id.contenido_unitario);

        lineBadge = rootView.findViewById(R.id.identificador_linea_transbordo);
        originLineBadge = rootView.findViewById(R.id.identificador_linea_transbordo_izquierda);
        destinationLineBadge = rootView.findViewById(R.id.identificador_linea_transbordo_derecha);

        originDescription = rootView.findViewById(R.id.descripcion_izquierda);
        departureTime = rootView.findViewById(R.id.horario_izquierda);

        destinationDescription = rootView.findViewById(R.id.descripcion_derecha);
        arrivalTime = rootView.findViewById(R.id.horario_derecha);

        transferNote = rootView.findViewById(R.id.texto_transbordo);
        transferWaitText = rootView.findViewById(R.id.aviso);
    }

    private void applyFonts() {
        lineBadge.setTypeface(FontUtils.getRegularTypeface(context));
        originLineBadge.setTypeface(FontUtils.getRegularTypeface(context));
        destinationLineBadge.setTypeface(FontUtils.getRegularTypeface(context));

        originDescription.setTypeface(FontUtils.getRegularTypeface(context));
        // Departure and arrival times use the emphasis typeface; every other text uses the regular
        // one.
        departureTime.setTypeface(FontUtils.getEmphasisTypeface(context));

        destinationDescription.setTypeface(FontUtils.getRegularTypeface(context));
        arrivalTime.setTypeface(FontUtils.getEmphasisTypeface(context));

        transferNote.setTypeface(FontUtils.getRegularTypeface(context));
        transferWaitText.setTypeface(FontUtils.getRegularTypeface(context));
    }

    private void bindStepData() {
        PasoPlanificador step = (PasoPlanificador) getArguments().getSerializable(stepKey);

        // Both layouts are in the inflated card; one is made visible and the other GONE, so the
        // hidden one takes no space.
        if (getArguments().getBoolean(transferFlagKey, false)) {
            transferLayout.setVisibility(View.VISIBLE);
            directLayout.setVisibility(View.GONE);

            // In transfer mode the step must carry a non-null transfer object, because both its
            // origin and destination lines are read from it.
            TransbordoPlanificador transfer = step.getTransbordo();

            // linea anterior
            originLineBadge.setText(transfer.getLineaOrigen().getNombreCorto()
                    .replace("L", "").replace("l", ""));

            // Each badge gets a Drawable from its own getDrawable call, tinted with
            // Color.parseColor of the line's colour string. parseColor accepts forms such as
            // #RRGGBB and throws IllegalArgumentException for an unrecognised string.
            Drawable originLineBg = context.getResources().getDrawable(
                    R.drawable.identificador_linea);
            originLineBg.setColorFilter(new PorterDuffColorFilter(
                    Color.parseColor(transfer.getLineaOrigen().getColor()), PorterDuff.Mode.SRC_ATOP));
            originLineBadge.setBackground(originLineBg);

            // linea posterior
            destinationLineBadge.setText(transfer.getLineaDestino().getNombreCorto()
                    .replace("L", "").replace("l", ""));

            Drawable destinationLineBg = context.getResources().getDrawable(
                    R.drawable.identificador_linea);
            destinationLineBg.setColorFilter(new PorterDuffColorFilter(
                    Color.parseColor(transfer.getLineaDestino().getColor()), PorterDuff.Mode.SRC_ATOP));
            destinationLineBadge.setBackground(destinationLineBg);

            // transbordo
            transferNote.setText(TextoDao
                    .findByResource(context, R.string.transfer_note).getTexto());
            // The transfer note is looked up by resource id through findByResource, while the
            // label passes the resource's string to findOrDefault. The wait line joins the label,
            // a space, the wait value and " min.", so a label X and a wait of 4 give "X 4 min.".
            transferWaitText.setText(TextoDao.findOrDefault(context,
                    context.getString(R.string.label_total)).getTexto() +
                    " " + transfer.getTiempoEspera() + " min." );

        } else {
            transferLayout.setVisibility(View.GONE);
            directLayout.setVisibility(View.VISIBLE);

            departureTime.setText(step.getHoraSalida());
            arrivalTime.setText(step.getHoraLlegada());

            // The origin text is the to_leave_in text, the origin station name, the to text and
            // the origin train value, each separated by a single space. The destination text
            // follows the same pattern with to_arrive_in and the destination station.
            originDescription.setText(TextoDao.findByResource(context,
                    R.string.to_leave_in).getTexto() + " " +
                    step.getEstacionOrigen().getNombre() + " " +
                    TextoDao.findByResource(context,
                            R.string.to).getTexto() + " " + step.getTrenOrigen());
            destinationDescription.setText(TextoDao.findByResource(context,
                    R.string.to_arrive_in).getTexto() + " " +
                    step.getEstacionDestino().getNombre());

            // Every L and l is removed from the short name, not just a prefix, so L3 becomes 3 and
            // l12 becomes 12.
            lineBadge.setText(step.getLineaOrigen().getNombreCorto()
                    .replace("L", "").replace("l", ""));

            Drawable lineBg = context.getResources().getDrawable(
                    R.drawable.identificador_linea);
            lineBg.setColorFilter(new PorterDuffColorFilter(
                    Color.parseColor(step.getLineaOrigen().getColor()), PorterDuff.Mode.SRC_ATOP));
            lineBadge.setBackground(lineBg);
        }
    }

}
