/*
 * Shows the outcome of an NFC top-up on a transport card and decides where the continue area leads
 * next. onCreate binds the views, reads the flow and cards from the launching intent and sets
 * back-navigation listeners. showResult then swaps icons, texts and the continue listener
 * according to nfcFlow. A drawer listener tracks whether the side menu is open in drawerOpen, so
 * the menu icon and the back key can close it first. Each user step is written to Firebase
 * Realtime Database under nfc, the card's decimal UID and the log tag.
 */
package com.daldatec.transporte.app.ui.module.tarjeta_transporte.nfc;

import app.util.AppUtils;

import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.daldatec.transporte.Activitys.base.ParentActivity;
import com.daldatec.transporte.CustomViews.MyTextView;
import com.daldatec.transporte.ObjetosComunicaciones.nfc.TarjetaTransporteNfc;
import com.daldatec.transporte.ObjetosComunicaciones.nfc.TituloTarjetaTransporteNfc;
import com.daldatec.transporte.R;
import com.daldatec.transporte.app.ui.module.tarjeta_transporte.DatosInvitadoTarjetaTransporteActivity;
import com.google.firebase.database.FirebaseDatabase;

import app.prefs.SettingsStore;

import app.storage.TextoDao;

import app.nfc.NfcFlow;

import app.drawer.DrawerHelper;

public class LecturaRecargaNfcActivity extends ParentActivity {

    protected ImageView menuButton;
    protected LinearLayout drawerMenu;
    /**
     * Kept in step by the drawer listener rather than read from DrawerLayout; toggleDrawer and
     * onBackPressed both branch on it.
     */
    public boolean drawerOpen = false;
    protected DrawerLayout drawerLayout;
    protected Toolbar toolbar;
    private ViewGroup continueButton;
    protected MyTextView titleText;
    public boolean recarga;
    /**
     * Set to true only in the RECARGA_FAIL branch of showResult.
     */
    public boolean failed;
    public double amountToRecharge;

    /**
     * Static, so SeleccionImporteNfcActivity reads the same value for its Firebase key; every path
     * here passes it through hexToDecimalString first.
     */
    public static String cardUid = ""; // Variable de clase única
    private MyTextView tituloaccionactual;
    private TextView mensajeNFC;
    private TarjetaTransporteNfc previousCard;

    TituloTarjetaTransporteNfc tituloSeleccionado;
    private ImageView check, tarjeta;

    public int priceId;
    private View divisorInformacion;

    private NfcFlow nfcFlow;

    private TextView atras;
    private ImageView backCard;

    // invierte el orden de los bytes del hex y lo convierte a decimal
    public static String hexToDecimalString(String hex) {
        // un número de serie que no es un hex de bytes (el de la tarjeta tecleada) se usa tal cual
        if (!hex.matches("([0-9a-fA-F]{2}){1,7}")) return hex;
        char[] hexData = hex.toCharArray();
        StringBuilder img = new StringBuilder();
        // Walks the pairs from the end: for 0A1B2C it appends 2C, then 1B, then 0A, builds 2C1B0A
        // and parses that to 2890506.
        for (int i = 0; i < hexData.length; i += 2) {
            img.append(hexData[hexData.length - 2 - i]);
            img.append(hexData[hexData.length - 1 - i]);
        }
        // The pattern caps input at seven bytes (fourteen hex digits, 56 bits), so a base-16
        // parseLong always fits in a signed long.
        return String.valueOf(Long.parseLong(img.toString(), 16));
    }

    private void bindViews() {
        toolbar = findViewById(R.id.toolbar);
        tituloaccionactual = findViewById(R.id.tituloaccionactual);
        titleText = findViewById(R.id.titleTextView);
        atras = findViewById(R.id.textoatras);
        check = findViewById(R.id.checkvalido);
        tarjeta = findViewById(R.id.tarjeta);
        mensajeNFC = findViewById(R.id.mensajenfc);
        divisorInformacion = findViewById(R.id.divisorinformacion);
        continueButton = findViewById(R.id.containerInputRowResumen);
        backCard = findViewById(R.id.valido);
        drawerLayout = this.findViewById(R.id.drawer_layout);
        drawerMenu = findViewById(R.id.drawerMenu);
        menuButton = findViewById(R.id.notificationBellIcon);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // showResult switches on nfcFlow, and a switch on a null enum throws NullPointerException,
        // so the launching intent must carry nfc_flow.
        nfcFlow = (NfcFlow) intent.getSerializableExtra("nfc_flow");
        recarga = intent.getBooleanExtra("recarga", false);
        priceId = (int) (intent.getSerializableExtra("titulo_seleccionado") != null ? ((TituloTarjetaTransporteNfc) intent.getSerializableExtra("titulo_seleccionado")).getPriceId() : 0);
        // Titles sold by trips always get 100, other titles take cantidad_a_recargar with a
        // default of 0, and without a title extra the amount is 0.
        amountToRecharge = intent.getSerializableExtra("titulo_seleccionado") != null ? (((TituloTarjetaTransporteNfc) intent.getSerializableExtra("titulo_seleccionado")).isPorViajes() ? 100f : intent.getDoubleExtra("cantidad_a_recargar", 0)) : 0;

        // The selected title is taken from the previous card, not from the titulo_seleccionado
        // extra read above, and stays null when no card extra was sent.
        TarjetaTransporteNfc prevCard = (TarjetaTransporteNfc) getIntent().getSerializableExtra("tarjeta_transporte_nfc");
        previousCard = prevCard;
        if (previousCard != null)
            tituloSeleccionado = previousCard.getTituloSeleccionado();
    }

    private void setupListeners() {
        // Default behaviour is to go back; showResult replaces this listener for the OK and FAIL
        // flows.
        continueButton.setOnClickListener(this::onCardBackClicked);
        atras.setOnClickListener(this::onBackLinkClicked);

        // Only the open and close callbacks matter here; they keep drawerOpen current for
        // toggleDrawer and onBackPressed.
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                drawerOpen = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerOpen = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        new ActionBarDrawerToggle(
                this,
                drawerLayout,
                R.string.open_drawer,
                R.string.close_drawer
        );

        menuButton.setOnClickListener(this::toggleDrawer);
    }

    private void onCardBackClicked(View v) {
        onBackPressed();
    }

    private void onBackLinkClicked(View v) {
        onBackPressed();
    }

    private void toggleDrawer(View v) {
        if (!drawerOpen) {
            drawerLayout.openDrawer(drawerMenu);
        } else {
            drawerLayout.closeDrawer(drawerMenu);
        }
    }
/**
 * Set by showResult for the OK flow when no text is given.
 */
private void onSkipClicked(View v){
    onBackPressed();
}
    // boton para ir a la siguiente pantalla
    private void onContinueWithCard(TarjetaTransporteNfc card, View v) {
        // Forwards the card read now and the card that came in this screen's intent, with volver
        // set to true.
        Intent intent = new Intent(this, DatosInvitadoTarjetaTransporteActivity.class);
        intent.putExtra("tarjeta_nfc", card);
        intent.putExtra("tarjeta_nfc_anterios", previousCard);
        intent.putExtra("volver", true);

        // Writes a trace entry under nfc/<decimal uid>/<log tag>.
        FirebaseDatabase
                .getInstance()
                .getReference()
                .child("nfc")
                .child(hexToDecimalString(cardUid))
                .child(AppUtils.getLogTag())
                .setValue("CONTINUAR Y RESUME");

        startActivity(intent);
        // finish drops this screen from the back stack, so back from the next screen does not
        // return to the result.
        finish();
    }

    // boton para volver a la pantalla anterior
    private void onReturnClicked(View v) {
        FirebaseDatabase
                .getInstance()
                .getReference()
                .child("nfc")
                .child(hexToDecimalString(cardUid))
                .child(AppUtils.getLogTag())
                .setValue("CLICK EN CONTINUAR");

        // Goes back only when the launcher set volver_confirmacion; otherwise the click only
        // writes the log entry above.
        if (getIntent().getBooleanExtra("volver_confirmacion", false)) {
            onBackPressed();
            // Runs after onBackPressed returns; with the drawer open that call only closes the
            // drawer.
            FirebaseDatabase
                    .getInstance()
                    .getReference()
                    .child("nfc")
                    .child(hexToDecimalString(cardUid))
                    .child(AppUtils.getLogTag())
                    .setValue("Volvemos a pantalla anterior");

        }
    }

    // muestra el resultado de la recarga segun el nfcFlow
    private void showResult(String texto, TarjetaTransporteNfc card) {
        // Both handled flows clear this; any other nfcFlow keeps it true, which shows the valid
        // message and check and hides the card icon, divider and continue area.
        boolean mostrarBoton = true;
        switch (nfcFlow) {

            case RECARGA_OK -> {
                FirebaseDatabase
                        .getInstance()
                        .getReference()
                        .child("nfc")
                        .child(hexToDecimalString(cardUid))
                        .child(AppUtils.getLogTag())
                        .setValue("MOSTRAMOS OK EN PANTALLA");

                Drawable correct = getResources().getDrawable(R.drawable.ic_check_square_32dp);
                // SRC_ATOP tints only the icon's opaque pixels with the status green, keeping its
                // shape.
                ColorFilter filter = new PorterDuffColorFilter(getResources().getColor(R.color.green_status), PorterDuff.Mode.SRC_ATOP);
                correct.setColorFilter(filter);

                tarjeta.setImageDrawable(correct);
                backCard.setImageResource(R.drawable.ih_continue_card);
                backCard.setRotation(-90);
                // When the texto_erorr extra is present, it fills the textomal view in both the OK
                // and FAIL branches.
                if (getIntent().hasExtra("texto_erorr")) {
                    MyTextView textview = findViewById(R.id.textomal);
                    textview.setText(getIntent().getStringExtra("texto_erorr"));
                }
                // A null text, as onCreate passes, makes the button go back; a non-null text makes
                // it continue to the guest data screen with the card.
                if (texto == null) {
                    continueButton.setOnClickListener(v -> onSkipClicked(v));
                } else continueButton.setOnClickListener(v -> onContinueWithCard(card, v));


                // A null text falls back to the translated validacion_recarga string; any other
                // text is shown as given.
                if (texto == null)
                    AppUtils.setTranslatedText(this, mensajeNFC, getString(R.string.validacion_recarga), null);
                else mensajeNFC.setText(texto);
                AppUtils.setTranslatedCustomText(this, tituloaccionactual, getString(R.string.recarga_correcta), null);
                mostrarBoton = false;
            }
            case RECARGA_FAIL -> {
                FirebaseDatabase
                        .getInstance()
                        .getReference()
                        .child("nfc")
                        .child(hexToDecimalString(cardUid))
                        .child(AppUtils.getLogTag())
                        .setValue("MOSTRAMOS KO EN PANTALLA");

                failed = true;
                Drawable close = getResources().getDrawable(R.drawable.ic_close_square_32dp);
                // The failure icon is tinted with the configured primary color instead of a status
                // color.
                ColorFilter filter2 = new PorterDuffColorFilter(SettingsStore.getPrimaryColor(this), PorterDuff.Mode.SRC_ATOP);
                close.setColorFilter(filter2);

                tarjeta.setImageDrawable(close);
                backCard.setImageResource(R.drawable.ic_back);
                backCard.setRotation(0);
                mensajeNFC.setText(TextoDao.findByResource(this, R.string.mensaje_error_recarga).getTexto());
                tituloaccionactual.setText(TextoDao.findByResource(this, R.string.recarga_incorrecta).getTexto());
                if (getIntent().hasExtra("texto_erorr")) {
                    MyTextView textview = findViewById(R.id.textomal);
                    textview.setText(getIntent().getStringExtra("texto_erorr"));
                }
                // On failure the continue area routes to onReturnClicked, which navigates only
                // when volver_confirmacion is set.
                continueButton.setOnClickListener(v -> onReturnClicked(v));

                mostrarBoton = false;
            }
        }

        if (mostrarBoton) {
            findViewById(R.id.mensajevalido).setVisibility(View.VISIBLE);
            check.setVisibility(View.VISIBLE);
            tarjeta.setVisibility(View.INVISIBLE);
            divisorInformacion.setVisibility(View.INVISIBLE);
            continueButton.setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.mensajevalido).setVisibility(View.INVISIBLE);
            check.setVisibility(View.INVISIBLE);
            tarjeta.setVisibility(View.VISIBLE);
            divisorInformacion.setVisibility(View.VISIBLE);
            continueButton.setVisibility(View.VISIBLE);
        }
    }

    private void showResultOnUiThread(String texto, TarjetaTransporteNfc card) {
        // Called from onCreate on the UI thread, where runOnUiThread runs the action at once, so
        // the result is drawn before the toolbar is configured.
        runOnUiThread(() -> showResult(texto, card));
    }

    @Override
    public void onBackPressed() {
        // An open drawer consumes the back press; only a press with the drawer closed leaves the
        // screen.
        if (drawerOpen) {
            drawerLayout.closeDrawer(drawerMenu);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. Views must be bound and extras read before showResult runs, because
        // it uses nfcFlow and the views; the default listeners go first, so that the continue
        // listener showResult sets for its flow is the one kept.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lectura_nfc);

        bindViews();
        readIntentExtras();
        setupListeners();
        showResultOnUiThread(null,null);

        if (toolbar != null) {
            toolbar.setTitle("");
            // The toolbar title is cleared; the visible title is set on titleText from its tag
            // below.
            toolbar.setBackgroundColor(SettingsStore.getPrimaryColor(this));
            setSupportActionBar(toolbar);
        }

        if (titleText != null) {
            AppUtils.setActivityTitle(this, titleText.getTag());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new DrawerHelper is built with the drawer views on every resume, and the instance is
        // not kept.
        new DrawerHelper(this,drawerMenu,drawerLayout,menuButton );
    }


}
