/*
 * Shows one card's history as a single list of usage movements and purchases, newest first.
 * onCreateView binds the RecyclerView and starts loadHistory, which fetches the card's movements
 * and, only if that call succeeds, the user's purchases. The purchase reply, whatever its status,
 * triggers buildHistoryList. That method turns both lists into HistoryItem rows, sorts them with
 * compareByDate and installs the adapter. The card is read from the arguments as a serialized
 * TarjetaTransporte.
 */
package app.ui.card;

import app.adapters.CardHistoryAdapter;
import app.prefs.SettingsStore;

import api.ApiCallback;
import api.ApiClient;
import api.ResponseStatus;

import model.HistoryItem;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldatec.transporte.ObjetosComunicaciones.ComprasTarjetaTransporte;
import com.daldatec.transporte.ObjetosComunicaciones.MovimientoTarjeta;
import com.daldatec.transporte.ObjetosComunicaciones.tarjeta_trasnporte.TarjetaTransporte;
import com.daldatec.transporte.R;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Response;

public class CardHistoryFragment extends Fragment {

    View rootView;
    /**
     * Both lists start empty and are replaced by the reply bodies. purchases keeps its earlier
     * content if the purchase call does not succeed.
     */
    ArrayList movements = new ArrayList();
    ArrayList purchases = new ArrayList();
    RecyclerView recyclerView;

    private void loadHistory() {
        TarjetaTransporte card = (TarjetaTransporte) getArguments().getSerializable("tarjeta_transporte_num_serie");
        // Movements are requested per card serial, but purchases are requested per user token
        // only, which is why they are filtered below.
        ApiClient.createUserGetApi(getContext()).movimientos(card.getNumSerie(), SettingsStore.getUserTokenOrDefault(getContext())).enqueue(new ApiCallback() {
            @Override
            public void onResponse(ResponseStatus responseStatus, Call call, Response response, Throwable throwable, String error) {
                switch (responseStatus) {
                    case OK:
                        movements = (ArrayList) response.body();
                        // The fragment may be detached when the first reply arrives. In that case
                        // no purchase request is made and the list is never built.
                        if (getContext() != null) {
                            ApiClient.createUserGetApi(getContext()).compras(SettingsStore.getUserTokenOrDefault(getContext())).enqueue(new ApiCallback() {
                                @Override
                                public void onResponse(ResponseStatus responseStatus, Call call, Response response, Throwable throwable, String error) {
                                    switch (responseStatus) {
                                        case OK:
                                            purchases = (ArrayList) response.body();
                                            // Walking backwards lets remove(i) drop purchases for
                                            // other cards without shifting entries that have not
                                            // been visited yet.
                                            for (int i = purchases.size() - 1; i >= 0; i--) {
                                                if (!((ComprasTarjetaTransporte) purchases.get(i)).getNumSerie().equals(card.getNumSerie())) {
                                                    purchases.remove(i);
                                                }
                                            }
                                    }
                                    // This call sits outside the switch, so the list is built even
                                    // when the purchase call fails, showing the movements with
                                    // whatever purchases held before.
                                    buildHistoryList();
                                }
                            });
                        }
                }
            }
        });
    }

    private void buildHistoryList() {
        ArrayList<HistoryItem> items = new ArrayList<>();

        // Movements fill the usage fields of HistoryItem and purchases fill the purchase fields.
        // idCompra is set only for purchases, and compareByDate relies on that.
        for (MovimientoTarjeta movement : (ArrayList<MovimientoTarjeta>) movements) {
            HistoryItem item = new HistoryItem();
            item.setDescripcion(movement.getDescripción());
            item.setFecha(movement.getFecha());
            item.setSaldo(movement.getSaldo());
            item.setEstacion(movement.getEstacion());
            item.setTipo(movement.getTipo());
            item.setFechaCaducidad(movement.getFecha_caducidad());
            item.setTitulo(movement.getTitulo());
            item.setZona(movement.getZona());
            items.add(item);
        }

        for (ComprasTarjetaTransporte movement : (ArrayList<ComprasTarjetaTransporte>) purchases) {
            HistoryItem item = new HistoryItem();
            item.setFechaCompra(movement.getFecha());
            item.setIdCompra(movement.getIdCompra());
            item.setImporte(movement.getImporte());
            item.setSede(movement.getSede());
            item.setTituloCompra(movement.getTitulo());
            item.setZonaCompra(movement.getZona());
            item.setNumSerie(movement.getNumSerie());
            items.add(item);
        }

        // Sorting ascending and then reversing puts the most recent entries at the top.
        Collections.sort(items, (o1, o2) -> compareByDate(o1, o2));
        Collections.reverse(items);

        TarjetaTransporte transportCard = (TarjetaTransporte) getArguments().getSerializable("tarjeta_transporte_num_serie");
        // The card's per-trip flag is passed to the adapter along with the rows.
        CardHistoryAdapter adapter = new CardHistoryAdapter(getContext(), items, transportCard.isPorViajes());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void initRecyclerView() {
        recyclerView = rootView.findViewById(R.id.cardHistoryRecyclerView);
    }

    // Compares "dd/MM/yyyy[ HH:mm:ss]" dates by rebuilding them as "yyyyMMddHHmmss"
    private static int compareByDate(HistoryItem o1, HistoryItem o2) {
        // An item whose idCompra is -1 is dated by fecha, and any other item by fechaCompra. A
        // date with no time part gets 00:00:00, so it sorts before any timed entry on the same
        // day.
        String d1 = o1.getIdCompra() == -1 ? o1.getFecha() : o1.getFechaCompra();
        String[] dateTime1 = d1.split(" ");
        String[] date1 = dateTime1[0].split("/");
        String[] time1;
        if (dateTime1.length > 1) {
            time1 = dateTime1[1].split(":");
        } else {
            time1 = "00:00:00".split(":");
        }

        String d2 = o2.getIdCompra() == -1 ? o2.getFecha() : o2.getFechaCompra();
        String[] dateTime2 = d2.split(" ");
        String[] date2 = dateTime2[0].split("/");
        String[] time2;
        if (dateTime2.length > 1) {
            time2 = dateTime2[1].split(":");
        } else {
            time2 = "00:00:00".split(":");
        }

        // The result is compared as text, so every part must be fixed-width with leading zeros to
        // order correctly. A date with missing parts makes this indexing throw.
        String dateString1 = date1[2] + date1[1] + date1[0] + time1[0] + time1[1] + time1[2];
        String dateString2 = date2[2] + date2[1] + date2[0] + time2[0] + time2[1] + time2[2];

        return dateString1.compareTo(dateString2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_card_history, container, false);
        initRecyclerView();
        // History is loaded once per view creation, not on every resume.
        loadHistory();

        return rootView;
    }
}
