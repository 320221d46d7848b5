/*
 * Shows a user's transport cards in a RecyclerView as one row per card, followed by a single
 * trailing header row that starts card creation. The card list `tarjetas` is the source of truth.
 * Every change goes through rebuildItems, which derives the flat `items` list of (type, payload)
 * pairs and tells the OnDataChangedListener, and it must run before the RecyclerView is notified.
 * View types are ItemType ordinals, mapped back to constants in onCreateViewHolder and
 * onBindViewHolder. Row clicks open the card's edit screen, while badge clicks and the header open
 * card dialogs after checking the stored user; accepted dialogs reach the host only through
 * clickListener.
 */
package com.daldatec.transporte.app.ui.module.tarjeta_transporte;

import app.databinding.ItemCardBinding;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;

import com.daldatec.transporte.R;
import com.daldatec.transporte.Activitys.RegistroActivity;
import com.daldatec.transporte.ObjetosComunicaciones.Usuario;
import com.daldatec.transporte.ObjetosComunicaciones.tarjeta_trasnporte.TarjetaTransporteNumero;
import com.daldatec.transporte.app.ui.module.tarjeta_transporte.nfc.LecturaRecargaNfcActivity;

import android.util.Pair;
import app.listeners.OnActionListener;
import app.listeners.OnDataChangedListener;
import app.prefs.SettingsStore;
import app.storage.TextoDao;
import app.storage.UserDao;

import java.util.ArrayList;
import java.util.List;

import app.ui.card.CardDialogs;

public class TarjetaTransporteAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Backing card list. Because the header is always appended last, a card's index here equals
     * its adapter position.
     */
    private ArrayList<TarjetaTransporteNumero> tarjetas;
    private ItemCardBinding binding;
    /**
     * Notified after a create or update dialog is accepted; it can be set directly or through
     * setClickListener.
     */
    public OnActionListener clickListener;

    public OnDataChangedListener dataChangedListener;

    /**
     * Display list rebuilt from tarjetas: each Pair holds an ItemType in first and the card in
     * second, or null in second for the header.
     */
    private List<Pair> items;

    public enum ItemType {
        CABECERA,
        TARJETA
    }

    public TarjetaTransporteAdapter(Context contexto, ArrayList<TarjetaTransporteNumero> tarjetas, OnDataChangedListener listener) {
        // Guardamos la referencia del listener pasado por parámetro
        this.dataChangedListener = listener;

        this.context = contexto;
        this.tarjetas = tarjetas;

        binding = ItemCardBinding.inflate(LayoutInflater.from(context));

        // Runs after dataChangedListener is assigned, so the listener already receives the initial
        // list during construction.
        rebuildItems();
    }

    /**
     * A null card is ignored. Negative positions are clamped to 0, so -3 inserts at the top; a
     * position above the current size makes ArrayList.add throw IndexOutOfBoundsException.
     */
    public void addCard(TarjetaTransporteNumero tarjeta, int position) {
        if (tarjeta == null) return;

        if (this.tarjetas == null) {
            this.tarjetas = new ArrayList<>();
        }

        int insertPosition = Math.max(position, 0);

        this.tarjetas.add(insertPosition, tarjeta);

        // Items must be rebuilt before notifyItemInserted so getItemCount already counts the new
        // row; insertPosition is also the adapter position because cards precede the header.
        rebuildItems();
        notifyItemInserted(insertPosition);
    }

    public void rebuildItems() {
        // A fresh list is built every time. With three cards items becomes [TARJETA, TARJETA,
        // TARJETA, CABECERA] and getItemCount returns 4; with no cards only the header row
        // remains.
        items = new ArrayList<>();

        for (TarjetaTransporteNumero tarjeta : this.tarjetas) {
            items.add(new Pair(ItemType.TARJETA, tarjeta));
        }

        // La cabecera siempre va al final del listado
        items.add(new Pair(ItemType.CABECERA, null));

        // Se notifica al listener cada vez que se genera el listado
        if (this.dataChangedListener != null) {
            // The listener receives the backing list itself, on every rebuild: construction,
            // addCard and removeCard.
            this.dataChangedListener.onDataChanged(this.tarjetas);
        }
    }

    /**
     * posicion is both the list index and the adapter position; an out-of-range value makes
     * ArrayList.remove throw before any rebuild or notification happens.
     */
    public TarjetaTransporteNumero removeCard(int posicion) {
        TarjetaTransporteNumero tarjeta = this.tarjetas.remove(posicion);
        rebuildItems();
        notifyItemRemoved(posicion);
        return tarjeta;
    }

    @Override
    public int getItemViewType(int position) {
        // With the declared order CABECERA is 0 and TARJETA is 1; both conversions go through
        // ordinal and values(), so they stay consistent if the constants are reordered.
        return ((ItemType) items.get(position).first).ordinal();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemType type = ItemType.values()[getItemViewType(position)];

        // Only card rows need binding because the header is static. position indexes tarjetas
        // directly since card rows occupy positions 0 to size-1.
        if (ItemType.TARJETA.equals(type)) {
            ((TarjetaViewHolder) holder).bind(this.tarjetas.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemType type = ItemType.values()[viewType];

        switch (type) {
            case CABECERA:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header, parent, false);
                return new HeaderViewHolder(headerView);

            case TARJETA:
                // Each card row inflates its own binding with parent's layout params, so every
                // holder owns separate views.
                ItemCardBinding binding = ItemCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                return new TarjetaViewHolder(binding);

            default:
                // Reached only if an ItemType constant is added without a matching case here.
                throw new IllegalArgumentException("Tipo de viewholder no soportado");
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this::onHeaderClick);
        }

        /**
         * Creating a card requires that the user stored under the saved email exists and has both
         * a document and a document type; otherwise a dialog built from TextoDao texts offers
         * RegistroActivity or cancel.
         */
        private void onHeaderClick(View view) {
            Usuario usuarioPrueba = UserDao.findByEmail(context, SettingsStore.getUserEmail(context));
            if (usuarioPrueba != null && usuarioPrueba.hasDocumentoYtipoDocumento()) {
                // The dialog callback delivers untyped values, hence the casts to String.
                CardDialogs.showCreateDialog(context, (codigo, nombre) -> onAcceptAction((String) codigo, (String) nombre));
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(TextoDao.findByResource(context, R.string.dialog_tarjetas_falta_registro_responsable).getTexto());
                builder.setPositiveButton(TextoDao.findByResource(context, R.string.dialog_tarjetas_registro).getTexto(), this::onPositiveClick);
                builder.setNegativeButton(TextoDao.findByResource(context, R.string.dialog_tarjetas_cancelar).getTexto(), null);
                builder.show();
            }
        }

        private void onPositiveClick(DialogInterface dialogInterface, int i) {
            context.startActivity(new Intent(context, RegistroActivity.class));
        }

        /**
         * Returns Unit.INSTANCE because the dialog callback is a Kotlin function type; only
         * clickListener is notified, and nothing happens when it is null.
         */
        private Unit onAcceptAction(String codigo, String nombre) {
            if (clickListener != null) {
                clickListener.onAction();
            }
            return Unit.INSTANCE;
        }
    }

    public class TarjetaViewHolder extends RecyclerView.ViewHolder {
        private final ItemCardBinding binding;

        public TarjetaViewHolder(ItemCardBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // The whole row opens the edit screen, while the badge view has its own listener for
            // the update dialog.
            itemView.setOnClickListener(this::onEditClick);
            binding.badge.setOnClickListener(this::onCardClick);
        }

        /**
         * Passes the serial as an extra and also stores it in the static
         * LecturaRecargaNfcActivity.cardUid, which ConfirmacionPagoNfcActivity uses to key its
         * Firebase log entries.
         */
        private void onEditClick(View view) {
            Intent intent = new Intent(context, DatosLoginTarjetaTransporteActivity.class);
            intent.putExtra("tarjeta_transporte_num_serie", tarjetas.get(getAdapterPosition()).getNumSerie());
            LecturaRecargaNfcActivity.cardUid = tarjetas.get(getAdapterPosition()).getNumSerie();
            context.startActivity(intent);
        }

        private void onCardClick(View view) {
            // Unlike the header, this path requires only an existing user, with no document check.
            Usuario usuario = UserDao.findByEmail(context, SettingsStore.getUserEmail(context));
            if (usuario != null) {
                TarjetaTransporteNumero tarjeta = tarjetas.get(getAdapterPosition());
                CardDialogs.showUpdateDialog(context, tarjeta.getNumSerie(), tarjeta.getAlias(), tarjeta.isCicloParc(),
                        (codigo, nombre) -> onAcceptAction((String) codigo, (String) nombre));
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(TextoDao.findByResource(context, R.string.dialog_tarjetas_falta_registro_responsable).getTexto());
                builder.setPositiveButton(TextoDao.findByResource(context, R.string.dialog_tarjetas_registro).getTexto(), this::onPositiveClick);
                builder.setNegativeButton(TextoDao.findByResource(context, R.string.dialog_tarjetas_cancelar).getTexto(), null);
                builder.show();
            }
        }

        private void onPositiveClick(DialogInterface dialogInterface, int i) {
            context.startActivity(new Intent(context, RegistroActivity.class));
        }

        private Unit onAcceptAction(String codigo, String nombre) {
            if (clickListener != null) {
                clickListener.onAction();
            }
            return Unit.INSTANCE;
        }

        /**
         * Every view state is set in both branches because holders are recycled and would
         * otherwise keep a previous card's visibility.
         */
        public void bind(TarjetaTransporteNumero tarjeta) {
            String nombre = tarjeta.getAlias();
            String numeroTarjeta = tarjeta.getNumSerie();
            boolean esCiclo = tarjeta.isCicloParc();

            // Without an alias the serial moves to the footer and the subtitle is hidden; with an
            // alias such as "Trabajo" the footer shows it and the subtitle shows the serial.
            if (nombre == null) {
                binding.footer.setText(numeroTarjeta);
                binding.subtitle.setVisibility(View.GONE);
            } else {
                binding.footer.setText(nombre);
                binding.subtitle.setText(numeroTarjeta);
                binding.subtitle.setVisibility(View.VISIBLE);
            }

            // The photo and title text appear only for cards whose isCicloParc flag is true.
            if (esCiclo) {
                binding.photo.setVisibility(View.VISIBLE);
                binding.titleText.setVisibility(View.VISIBLE);
            } else {
                binding.photo.setVisibility(View.GONE);
                binding.titleText.setVisibility(View.GONE);
            }
        }
    }

    public void setClickListener(OnActionListener listener) {
        this.clickListener = listener;
    }
}
