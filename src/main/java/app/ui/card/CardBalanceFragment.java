/*
 * Shows the title, balance, zone, category and expiry of one transport card, fetched from the
 * server each time the fragment resumes. onCreateView inflates the layout, binds the fields, sets
 * their hints from TextoDao and makes them read-only. onResume then calls loadBalance, which hides
 * every section, requests the card by its serial and, on an OK reply, fills and reveals the
 * sections that fit the card's type. It also tells the host activity whether to show its recharge
 * button. The card is read from the fragment arguments as a serialized TarjetaTransporte.
 */
package app.ui.card;

import api.ApiCallback;
import api.ApiClient;
import api.ResponseStatus;

import model.TarjetaResponse;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.storage.TextoDao;

import com.daldatec.transporte.ObjetosComunicaciones.tarjeta_trasnporte.TarjetaTransporte;
import com.daldatec.transporte.R;
import com.daldatec.transporte.app.ui.module.tarjeta_transporte.DatosLoginTarjetaTransporteActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import config.AppPaths;

import retrofit2.Call;
import retrofit2.Response;

import fonts.FontUtils;

public class CardBalanceFragment extends Fragment {

    /**
     * Inflated layout, set in onCreateView. loadBalance uses it to reach views that are not kept
     * in fields.
     */
    View rootView;
    TextInputLayout cardNumberLayout;
    TextInputLayout nameLayout;
    TextInputLayout expiryLayout;
    TextInputLayout zoneLayout;
    TextInputLayout typeLayout;

    TextInputEditText titleEdit;
    TextInputEditText balanceEdit;
    TextInputEditText expiryEdit;
    TextInputEditText zoneEdit;
    TextInputEditText typeEdit;

    LinearLayout titleSection;
    LinearLayout balanceSection;
    LinearLayout expirySection;
    LinearLayout zoneSection;
    LinearLayout temporalSection;

    /**
     * Hiding every section first keeps data from an earlier load off screen while the request is
     * pending. A non-OK reply leaves them all hidden, because only the OK case is handled.
     */
    private void loadBalance() {
        titleSection.setVisibility(View.GONE);
        balanceSection.setVisibility(View.GONE);
        zoneSection.setVisibility(View.GONE);
        temporalSection.setVisibility(View.GONE);
        expirySection.setVisibility(View.GONE);
        // The argument under this key is the whole card object, not just a serial, so arguments
        // must be set before the fragment resumes. Only its serial is sent to the server.
        ApiClient.createNormalGetApi(getContext()).tarjeta(((TarjetaTransporte) getArguments().getSerializable("tarjeta_transporte_num_serie")).getNumSerie()).enqueue(new ApiCallback() {
            @Override
            public void onResponse(ResponseStatus responseStatus, Call call, Response response, Throwable throwable, String error) {
                switch (responseStatus) {
                    case OK:
                        try {
                            TarjetaTransporte ttObtenida = ((TarjetaResponse) response.body()).getTarjeta();
                            titleSection.setVisibility(View.VISIBLE);
                            titleEdit.setText(ttObtenida.getTitulo());
                            // Trip-based cards show the raw count followed by a localized trips
                            // word. Other cards treat saldo as cents, so 1250 is shown as 12.50 €
                            // (the decimal separator follows the default locale).
                            balanceEdit.setText(ttObtenida.isPorViajes() ? String.valueOf(ttObtenida.getSaldo()) + " " + TextoDao.findOrDefault(getContext(), getString(R.string.jornadasTrips)).getTexto() : String.format("%.2f", ttObtenida.getSaldo() / 100.0) + " €");
                            zoneSection.setVisibility(View.VISIBLE);
                            zoneEdit.setText(ttObtenida.getZona());
                            // The category text depends only on ampliado(): one localized string
                            // when it is true, the other when it is false.
                            typeEdit.setText(ttObtenida.ampliado() ? TextoDao.findByResource(getContext(), R.string.category1318779257993a17ab6d6e06600bc097).getTexto() : TextoDao.findByResource(getContext(), R.string.category1318778775452f148afc43fb853d6f9f).getTexto());
                            expirySection.setVisibility(View.VISIBLE);
                            expiryEdit.setText(ttObtenida.getFechaCaducidad());
                            // The balance and temporal blocks are exclusive. Wallet and multi-trip
                            // cards show the balance and its title, while temporal cards show the
                            // temporal block and the fare-zone label. Any other type leaves both
                            // sections hidden, as set at the top of loadBalance.
                            switch (ttObtenida.getTipo()) {
                                case MULTIVIAJE:
                                case MONEDERO:
                                    balanceSection.setVisibility(View.VISIBLE);
                                    rootView.findViewById(R.id.transportCardBalanceTitle).setVisibility(View.VISIBLE);
                                    temporalSection.setVisibility(View.GONE);
                                    rootView.findViewById(R.id.tarjetaTextoZonaTarif).setVisibility(View.GONE);
                                    break;
                                case TEMPORAL:
                                    balanceSection.setVisibility(View.GONE);
                                    rootView.findViewById(R.id.transportCardBalanceTitle).setVisibility(View.GONE);
                                    temporalSection.setVisibility(View.VISIBLE);
                                    rootView.findViewById(R.id.tarjetaTextoZonaTarif).setVisibility(View.VISIBLE);
                                    break;
                            }
                            // El botón de recarga solo se muestra si la tarjeta es recargable y la recarga está habilitada
                            DatosLoginTarjetaTransporteActivity dltta = (DatosLoginTarjetaTransporteActivity) getActivity();
                            // getActivity() returns null once the fragment is detached, so the
                            // button update is skipped. A host of another class makes the cast
                            // above throw, and the catch below logs that.
                            if (dltta != null) {
                                dltta.setRecargarVisible(ttObtenida.isRecargable() && AppPaths.isRecargaEnabled());
                            }
                        } catch (Exception e) {
                            Log.e("FRAGMENTSALDO", e.getMessage());
                        }
                        break;
                }
            }
        });
    }

    /**
     * Caches the views of rootView. setFieldHints, applyTypeface and loadBalance all rely on these
     * fields being set first.
     */
    private void bindViews() {
        cardNumberLayout = (TextInputLayout) rootView.findViewById(R.id.tarjetaTextoNumeroLayout);
        nameLayout = (TextInputLayout) rootView.findViewById(R.id.tarjetaTextoNombreLayout);
        expiryLayout = (TextInputLayout) rootView.findViewById(R.id.tarjetaTextoCaducidadLayout);
        zoneLayout = (TextInputLayout) rootView.findViewById(R.id.tarjetaTextoZonaLayout);
        typeLayout = (TextInputLayout) rootView.findViewById(R.id.tarjetaTextoTipoLayout);

        titleEdit = (TextInputEditText) rootView.findViewById(R.id.tarjetaTextoNombre);
        balanceEdit = (TextInputEditText) rootView.findViewById(R.id.tarjetaTextoSaldo);
        expiryEdit = (TextInputEditText) rootView.findViewById(R.id.tarjetaTextoCaducidad);
        zoneEdit = (TextInputEditText) rootView.findViewById(R.id.tarjetaTextoZona);
        typeEdit = (TextInputEditText) rootView.findViewById(R.id.tarjetaTextoTipo);

        titleSection = (LinearLayout) rootView.findViewById(R.id.sectionTitle);
        balanceSection = (LinearLayout) rootView.findViewById(R.id.sectionBalance);
        expirySection = (LinearLayout) rootView.findViewById(R.id.sectionExpiry);
        zoneSection = (LinearLayout) rootView.findViewById(R.id.sectionZone);
        temporalSection = (LinearLayout) rootView.findViewById(R.id.sectionTemporal);
    }

    /**
     * Making each text field non-focusable keeps it read-only, since it only displays data from
     * the server.
     */
    private void applyTypeface() {
        cardNumberLayout.setTypeface(FontUtils.getTypeface(getContext()));
        nameLayout.setTypeface(FontUtils.getTypeface(getContext()));
        expiryLayout.setTypeface(FontUtils.getTypeface(getContext()));
        zoneLayout.setTypeface(FontUtils.getTypeface(getContext()));
        typeLayout.setTypeface(FontUtils.getTypeface(getContext()));

        titleEdit.setTypeface(FontUtils.getTypeface(getContext()));
        titleEdit.setFocusable(false);
        balanceEdit.setTypeface(FontUtils.getTypeface(getContext()));
        balanceEdit.setFocusable(false);
        expiryEdit.setTypeface(FontUtils.getTypeface(getContext()));
        expiryEdit.setFocusable(false);
        zoneEdit.setTypeface(FontUtils.getTypeface(getContext()));
        zoneEdit.setFocusable(false);
        typeEdit.setTypeface(FontUtils.getTypeface(getContext()));
        typeEdit.setFocusable(false);
    }

    /**
     * Each hint is looked up using the layout's tag as the key, so every one of these layouts
     * needs a tag in the XML. A null tag would throw on toString().
     */
    private void setFieldHints() {
        cardNumberLayout.setHint(TextoDao.findOrDefault(getContext(), cardNumberLayout.getTag().toString()).getTexto());
        nameLayout.setHint(TextoDao.findOrDefault(getContext(), nameLayout.getTag().toString()).getTexto());
        expiryLayout.setHint(TextoDao.findOrDefault(getContext(), expiryLayout.getTag().toString()).getTexto());
        zoneLayout.setHint(TextoDao.findOrDefault(getContext(), zoneLayout.getTag().toString()).getTexto());
        typeLayout.setHint(TextoDao.findOrDefault(getContext(), typeLayout.getTag().toString()).getTexto());
    }

    @Override
    public void onResume() {
        // Reloading on every resume, not only on creation, refreshes the card data each time the
        // fragment returns to the foreground.
        super.onResume();
        loadBalance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_card_balance, container, false);
        bindViews();
        setFieldHints();
        applyTypeface();

        return rootView;
    }
}
