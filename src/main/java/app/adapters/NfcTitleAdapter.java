/*
 * Lists the titles read from an NFC transport card and lets a user with a stored email pick one to
 * recharge. Rows come from the card's read titles. A tap, handled only when a user email is
 * stored, finds the title with the same code in the card's full title list and stores it on the
 * card as the selected title. A rechargeable choice then writes a progress message to Firebase
 * Realtime Database, opens either the credit card screen for trip-based titles or the amount
 * selection screen otherwise, and finishes the current activity. Every other case shows a dialog
 * with an error or impediment text.
 */
package app.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;

import app.prefs.SettingsStore;
import app.storage.TextoDao;
import app.util.AppUtils;

import com.daldatec.transporte.R;
import com.daldatec.transporte.CustomViews.MyTextView;
import com.daldatec.transporte.ObjetosComunicaciones.nfc.TarjetaTransporteNfc;
import com.daldatec.transporte.ObjetosComunicaciones.nfc.TituloTarjetaTransporteNfc;
import com.daldatec.transporte.app.ui.module.tarjeta_credito.TarjetasCreditoActivity;
import com.daldatec.transporte.app.ui.module.tarjeta_transporte.nfc.LecturaRecargaNfcActivity;
import com.daldatec.transporte.app.ui.module.tarjeta_transporte.nfc.SeleccionImporteNfcActivity;

import java.util.List;

public class NfcTitleAdapter extends RecyclerView.Adapter {

    /**
     * card is shared with the click handler, which sets its selected title and passes it on as an
     * intent extra.
     */
    private TarjetaTransporteNfc card;
    private List<TituloTarjetaTransporteNfc> titles;
    /**
     * readTitles supplies the rows and their positions; titles is searched by code for the entry
     * that gets selected.
     */
    private List<TituloTarjetaTransporteNfc> readTitles;
    Activity activity;

    public NfcTitleAdapter(TarjetaTransporteNfc tarjetaTransporteNfc, Activity activity) {
        this.card = tarjetaTransporteNfc;
        this.titles = tarjetaTransporteNfc.getTitulosTarjetaTransporteNfc();
        this.readTitles = tarjetaTransporteNfc.getTitulosLeidos();
        this.activity = activity;
    }

    @Override
    public NfcTitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NfcTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_nfc_titles_tarjeta, parent, false), activity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NfcTitleHolder nth = (NfcTitleHolder) holder;
        bindItem(nth, position);
    }

    public void bindItem(NfcTitleHolder holder, int position) {
        TituloTarjetaTransporteNfc title = readTitles.get(position);
        holder.nameView.setText(title.getName());
        // Time-based titles show their exhausted date, or the expiration text when that date is
        // null. Trip-based titles show the balance followed by the trips text, so a balance of 10
        // shows 10 and then that text. Other titles treat the balance as hundredths: 1250 shows
        // 12.50 €, using the default locale's decimal separator.
        holder.balanceView.setText(title.isTemporal() ? title.getExhaustedDate() != null ? title.getExhaustedDate() : TextoDao.findOrDefault(activity, activity.getString(R.string.transportcard_monthticket_expiration)).getTexto() : (title.isPorViajes() ? title.getBalance() + " " + TextoDao.findByResource(holder.activity, R.string.views_plan_trips).getTexto() : title.isTemporal() ? "" : String.format("%.2f", title.getBalance() / 100.0F) + " €"));
        // The zone label and icon appear only when a user email is stored, the same condition
        // under which clicks are handled.
        holder.zonaLabelView.setVisibility(TextUtils.isEmpty(SettingsStore.getUserEmail(holder.activity)) ? View.GONE : View.VISIBLE);
        holder.iconView.setVisibility(TextUtils.isEmpty(SettingsStore.getUserEmail(holder.activity)) ? View.GONE : View.VISIBLE);
        holder.zonaView.setText(title.getZona() != null && title.getZona().length() > 0 ? title.getZona() : "");
        // The zone value is hidden when the title has no zone or an empty one.
        holder.zonaView.setVisibility(holder.zonaView.getText().toString().length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return readTitles.size();
    }

    public class NfcTitleHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView balanceView;
        private MyTextView zonaLabelView;
        private MyTextView zonaView;
        private ImageView iconView;
        private Activity activity;

        public NfcTitleHolder(View itemView, Activity activity) {
            super(itemView);
            this.activity = activity;
            nameView = itemView.findViewById(R.id.textview_titulo);
            balanceView = itemView.findViewById(R.id.textview_body);
            zonaLabelView = itemView.findViewById(R.id.textview_zona_label);
            zonaView = itemView.findViewById(R.id.textview_zona);
            iconView = itemView.findViewById(R.id.zona_delimitada_icon);
            // These start visible, but bindItem sets their visibility again on every bind.
            this.zonaLabelView.setVisibility(View.VISIBLE);
            this.iconView.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(view -> {

                if (!TextUtils.isEmpty(SettingsStore.getUserEmail(activity))) {
                    TituloTarjetaTransporteNfc t = readTitles.get(getAdapterPosition());
                    TituloTarjetaTransporteNfc titulo = null;
                    // The loop does not stop at the first match, so when several titles share a
                    // code the last one is chosen; when none match, titulo stays null.
                    for (TituloTarjetaTransporteNfc tt : titles) {
                        if (tt.getCode() == t.getCode()) {
                            titulo = tt;
                        }
                    }

                    // The selection is stored even when titulo is null, before any of the checks
                    // below.
                    card.setTituloSeleccionado(titulo);

                    if (titulo != null && card.isRecargable() && titulo.isRecargable()) {

                        if (titulo.isPorViajes()) {
                            // A trip-based title with a quantity of 0 gets the load error dialog
                            // instead of a recharge.
                            if (titulo.getQuantity() == 0) {
                                new AlertDialog.Builder(activity)
                                        .setMessage(TextoDao.findOrDefault(activity, activity.getString(R.string.transportcard_nfc_error_load)).getTexto())
                                        .setPositiveButton(TextoDao.findByResource(activity, R.string.text_understood).getTexto(), (dialogInterface, i) -> {
                                            dialogInterface.dismiss();
                                        })
                                        .show();
                            } else {
                                Intent intent = new Intent(activity, TarjetasCreditoActivity.class);
                                intent.putExtra("recarga_nfc", true);
                                intent.putExtra("tarjeta_transporte_nfc", card);
                                intent.putExtra("cantidad_a_recargar", titulo.getQuantity());
                                // The card UID is converted from hex to a decimal string and used
                                // as the key under nfc, with the log tag as its child. Each step
                                // therefore overwrites the value at that path for the card.
                                FirebaseDatabase.getInstance().getReference().child("nfc").child(LecturaRecargaNfcActivity.hexToDecimalString(LecturaRecargaNfcActivity.cardUid)).child(AppUtils.getLogTag()).setValue("Selecciona titulo y vamos a tarjetas de crédito");
                                activity.startActivity(intent);
                                // finish removes this screen, so going back from the next screen
                                // skips the title list.
                                activity.finish();
                            }
                        } else {
                            // The recharge is refused when the maximum is not above balance plus
                            // minimum. For example, tuinMax 5000, balance 4500 and tuinMin 500
                            // gives 5000 <= 5000, so the error dialog is shown.
                            if (card.getTituloSeleccionado().getTuinMax() <= card.getTituloSeleccionado().getBalance() + card.getTituloSeleccionado().getTuinMin()) {
                                new AlertDialog.Builder(activity)
                                        .setMessage(TextoDao.findOrDefault(activity, activity.getString(R.string.transportcard_nfc_error_load)).getTexto())
                                        .setPositiveButton(TextoDao.findByResource(activity, R.string.text_understood).getTexto(), (dialogInterface, i) -> {
                                            dialogInterface.dismiss();
                                        })
                                        .show();
                            } else {
                                Intent intent = new Intent(activity, SeleccionImporteNfcActivity.class);
                                intent.putExtra("recarga_nfc", true);
                                intent.putExtra("tarjeta_transporte_nfc", card);
                                FirebaseDatabase.getInstance().getReference().child("nfc").child(LecturaRecargaNfcActivity.hexToDecimalString(LecturaRecargaNfcActivity.cardUid)).child(AppUtils.getLogTag()).setValue("Selecciona titulo y vamos a Selección de importe");
                                activity.startActivity(intent);
                                activity.finish();
                            }
                        }
                    } else if (titulo != null && titulo.getRechargeImpediments() != null && titulo.getRechargeImpediments().size() > 0) {
                        // The text key is the impediment_description string followed by the first
                        // impediment in lower case. A lookup that returns empty_text falls back to
                        // the generic load error.
                        String value = TextoDao.findOrDefault(activity, activity.getString(R.string.impediment_description) + titulo.getRechargeImpediments().get(0).toLowerCase()).getTexto();
                        new AlertDialog.Builder(activity)
                                .setMessage(value.equals("empty_text")
                                        ? TextoDao.findOrDefault(activity, activity.getString(R.string.transportcard_nfc_error_load)).getTexto() : value)
                                .setPositiveButton(TextoDao.findByResource(activity, R.string.text_understood).getTexto(), (dialogInterface, i) -> {
                                    dialogInterface.dismiss();
                                })
                                .show();
                    } else {
                        // Reached when titulo is null, or when the card or title is not
                        // rechargeable and the title lists no impediments.
                        new AlertDialog.Builder(activity)
                                .setMessage(TextoDao.findOrDefault(activity, activity.getString(R.string.transportcard_nfc_error_load)).getTexto())
                                .setPositiveButton(TextoDao.findByResource(activity, R.string.text_understood).getTexto(), (dialogInterface, i) -> {
                                    dialogInterface.dismiss();
                                })
                                .show();
                    }
                }
            });
        }

    }
}
