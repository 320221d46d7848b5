/*
 * Runs the transport-card screens end to end under Robolectric against the stub server, logged in
 * as the demo user, who starts with one card. login chains the guest sync, the login and the user
 * sync, and later steps wait on its flag. cardsScreen, cardDetail and topUp each read the intent
 * the previous screen started and build the next activity from it, so a test walks the same path a
 * user taps through. The stub server is read back to check what the app sent, and post writes to
 * it directly so the list screen built afterwards loads the extra data.
 */
package com.daldatec.transporte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldatec.transporte.app.ui.module.tarjeta_transporte.DatosInvitadoTarjetaTransporteActivity;
import com.daldatec.transporte.app.ui.module.tarjeta_transporte.TarjetasTransporteActivity;

import com.daldatec.transporte.app.ui.module.tarjeta_credito.RegistroTarjetaWebActivity;
import com.daldatec.transporte.app.ui.module.tarjeta_credito.TarjetasCreditoActivity;
import com.daldatec.transporte.app.ui.module.tarjeta_transporte.DatosLoginTarjetaTransporteActivity;
import com.daldatec.transporte.app.ui.module.tarjeta_transporte.nfc.ConfirmacionPagoNfcActivity;
import com.daldatec.transporte.app.ui.module.tarjeta_transporte.nfc.LecturaRecargaNfcActivity;
import com.daldatec.transporte.app.ui.module.tarjeta_transporte.nfc.SeleccionImporteNfcActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.shadows.ShadowDialog;

import api.ApiClient;
import kotlin.Unit;
import stub.StubServer;

/** Transport cards, card detail, top-up and payment cards, logged in as the demo user. */
public class CardsTest extends HostTest {

    /** Guest sync, then logs in and runs the user sync as LoginActivity does. */
    static void login() {
        // A bare activity serves only as the Context for the sync and API calls; setup() takes it
        // through create, start and resume.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SyncTest.sync(activity);
        AtomicBoolean done = new AtomicBoolean();
        // The user sync starts only from the login success callback, and only its completion sets
        // done. Each failure callback throws, so a failure ends the test instead of leaving it
        // waiting.
        ApiClient.login(activity, StubServer.DEMO_EMAIL, StubServer.DEMO_PASSWORD,
                r -> {
                    ApiClient.syncUserData(activity, true, () -> { done.set(true); return Unit.INSTANCE; }, null,
                            e -> { throw new AssertionError("user sync failed: " + e); });
                    // The callbacks are Kotlin function types, so each Java lambda has to return
                    // Unit.INSTANCE.
                    return Unit.INSTANCE;
                },
                e -> { throw new AssertionError("login failed: " + e); });
        // The callbacks arrive later on the looper, so the test waits for the flag; without this
        // wait, screens built next would start before the user's data is in place.
        idleUntil("the login", done::get);
    }

    /** A form POST to the stub server's API, as another device of the same user would send it. */
    static void post(String path, String form) throws Exception {
        // The path is appended after "api/es/", so post("tarjetas-transporte", ...) targets
        // server.url() followed by "api/es/tarjetas-transporte".
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "api/es/" + path).openConnection();
        // setDoOutput turns the request into a POST. The form string is written as raw UTF-8 bytes
        // with no encoding, so callers pass it already in form-encoded shape.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode completes the exchange, and the assert fails the test if the server
        // refused the write.
        assertEquals(200, c.getResponseCode());
    }

    static ActivityController<TarjetasTransporteActivity> cardsScreen() {
        // The adapter is attached after loading, not during setup, hence the wait before the list
        // is used.
        ActivityController<TarjetasTransporteActivity> c = Robolectric.buildActivity(TarjetasTransporteActivity.class).setup();
        RecyclerView list = c.get().findViewById(R.id.rv_tarjetas);
        idleUntil("the card list", () -> list.getAdapter() != null);
        // Robolectric lays out nothing on its own, so the RecyclerView has no child rows until it
        // is measured and laid out; every getChildAt in these tests depends on this.
        layout(list);
        return c;
    }

    /**
     * Exact 1080x1920 specs give the view a fixed size. Call it again after the adapter's data
     * changes so the children are rebound to the new items.
     */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /**
     * Throws NullPointerException if the id is not under root, and ClassCastException if the view
     * is not a TextView.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheCardsAndAddsOneThroughTheDialog() {
        login();
        TarjetasTransporteActivity a = cardsScreen().get();
        RecyclerView list = a.findViewById(R.id.rv_tarjetas);
        // The adapter holds one row per card plus a trailing add row, so N cards give N+1 items.
        assertEquals("one card and the add row", 2, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Mi monedero", text(row, R.id.footer));
        assertEquals("1000000001", text(row, R.id.subtitle));

        // With one card, the add row sits at index 1; tapping it shows the card form as the latest
        // AlertDialog.
        list.getChildAt(1).performClick();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) form.findViewById(R.id.etNumSerie)).setText("1000000002");
        ((EditText) form.findViewById(R.id.etAlias)).setText("Bono");
        // Submitting stores the card on the server, and the list reloads to three items: two cards
        // and the add row.
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil("the list reload", () -> list.getAdapter().getItemCount() == 3);
        assertEquals("Tarjeta añadida.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The new card is appended second on the server, with its alias stored under NOMBRE.
        assertEquals(2, server.userCards(StubServer.DEMO_EMAIL).size());
        assertEquals("Bono", server.userCards(StubServer.DEMO_EMAIL).get(1).get("NOMBRE").getAsString());

        // A fresh layout binds child 0 to the reloaded data before its badge is tapped.
        layout(list);
        // The badge opens the same form in edit mode, where the serial field is disabled.
        list.getChildAt(0).findViewById(R.id.badge).performClick();
        form = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse("the serial of an edited card is fixed", form.findViewById(R.id.etNumSerie).isEnabled());
        ((EditText) form.findViewById(R.id.etAlias)).setText("Trabajo");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The wait is on the server's copy, not on the UI. The short idle and the fresh layout
        // then let the list show the new name.
        idleUntil("the rename", () -> server.userCards(StubServer.DEMO_EMAIL).get(0).get("NOMBRE").getAsString().equals("Trabajo"));
        idleFor(200);
        layout(list);
        assertEquals("Trabajo", text(list.getChildAt(0), R.id.footer));
    }

    @Test
    public void searchBySerialShowsTheCard() {
        login();
        TarjetasTransporteActivity a = cardsScreen().get();
        ((EditText) a.findViewById(R.id.edit_text_busqueda_tarjetas_transporte)).setText("1000000002");
        a.findViewById(R.id.image_view_search_tarjetas_transporte).performClick();
        // peek does not consume the intent, so getNextStartedActivity below still returns it.
        idleUntil("the search", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DatosInvitadoTarjetaTransporteActivity.class.getName(), next.getComponent().getClassName());
        // Building from the captured intent passes its extras on to the guest detail screen.
        Activity card = Robolectric.buildActivity(DatosInvitadoTarjetaTransporteActivity.class, next).setup().get();
        assertEquals("Bono 10", text(card.getWindow().getDecorView(), R.id.texto_nombre_tarjeta));
        assertEquals("1000000002", text(card.getWindow().getDecorView(), R.id.texto_tarjeta));
        // For this card the balance is a count of trips, not an amount of money.
        assertTrue(text(card.getWindow().getDecorView(), R.id.tarjetaTextoSaldo).equals("7 viajes"));
    }

    /** Swipes the row away as the user's finger would, through the swipe helper the screen attached. */
    static void swipe(RecyclerView list, int position) throws Exception {
        // Scans the item decorations for the ItemTouchHelper, and the last match wins. If the
        // screen attached none, helper stays null and the reflective read below fails.
        ItemTouchHelper helper = null;
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) helper = (ItemTouchHelper) list.getItemDecorationAt(i);
        }
        // The callback is a private field of ItemTouchHelper, so it is read by reflection and
        // onSwiped is called directly with a left swipe on the holder at that adapter position.
        java.lang.reflect.Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
        f.setAccessible(true);
        ((ItemTouchHelper.Callback) f.get(helper)).onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
    }

    static void passTime(long seconds) {
        // Moves the main looper's clock forward by the given seconds so delayed work, such as the
        // snackbar's timeout, runs; idleFor(300) then leaves time for what that work posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        idleFor(300);
    }

    @Test
    public void swipeRemovesTheCardAfterTheSnackbarAndUndoKeepsIt() throws Exception {
        login();
        TarjetasTransporteActivity a = cardsScreen().get();
        RecyclerView list = a.findViewById(R.id.rv_tarjetas);

        // The row leaves the adapter at once; any change on the server waits until the snackbar
        // has gone.
        swipe(list, 0);
        assertEquals("only the add row is left", 1, list.getAdapter().getItemCount());
        idleFor(100);
        // idleFor(100) lets the snackbar appear. Its action is found through Material's
        // snackbar_action id, and tapping it undoes the swipe.
        a.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        // Five seconds pass the snackbar's timeout, so the test proves that undo stopped the
        // removal: the card is back, the server still has it, and no unassign request was sent.
        passTime(5);
        assertEquals("undo puts the card back", 2, list.getAdapter().getItemCount());
        assertEquals(1, server.userCards(StubServer.DEMO_EMAIL).size());
        assertFalse(server.requests().contains("POST tarjetas-transporte/desasignar"));

        layout(list);
        // This time nothing undoes the swipe, so once the timeout passes the app sends the
        // unassign and the server list empties; the adapter keeps only the add row.
        swipe(list, 0);
        passTime(5);
        idleUntil("the unassign", () -> server.userCards(StubServer.DEMO_EMAIL).isEmpty());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void searchForAnUnknownSerialSaysTheCardIsNotFound() {
        login();
        TarjetasTransporteActivity a = cardsScreen().get();
        ((EditText) a.findViewById(R.id.edit_text_busqueda_tarjetas_transporte)).setText("999");
        a.findViewById(R.id.image_view_search_tarjetas_transporte).performClick();
        idleUntil("the not-found dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("No existe ninguna tarjeta con ese número de serie.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** From the card list, taps a card and opens its detail screen with both tabs. */
    static DatosLoginTarjetaTransporteActivity cardDetail(int position) {
        // Each call builds a new list screen, so position indexes the cards as the server returns
        // them at that moment.
        TarjetasTransporteActivity a = cardsScreen().get();
        RecyclerView list = a.findViewById(R.id.rv_tarjetas);
        list.getChildAt(position).performClick();
        // The click starts the detail screen at once, so its intent is read without waiting.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DatosLoginTarjetaTransporteActivity.class.getName(), next.getComponent().getClassName());
        DatosLoginTarjetaTransporteActivity d = Robolectric.buildActivity(DatosLoginTarjetaTransporteActivity.class, next).setup().get();
        ViewPager pager = d.findViewById(R.id.viewPagerTarjetasTransporte);
        // The ViewPager gets its adapter only after loading. Laying out the whole window attaches
        // the tab pages, and a non-empty balance shows the card data has been bound.
        idleUntil("the card", () -> pager.getAdapter() != null);
        layout(d.getWindow().getDecorView());
        idleUntil("the balance", () -> text(d.getWindow().getDecorView(), R.id.tarjetaTextoSaldo).length() > 0);
        return d;
    }

    @Test
    public void detailShowsBalanceInEurosAndHistoryNewestFirst() {
        login();
        DatosLoginTarjetaTransporteActivity d = cardDetail(0);
        View root = d.getWindow().getDecorView();
        assertEquals("Monedero", text(root, R.id.texto_nombre_tarjeta));
        assertEquals("Monedero", text(root, R.id.tarjetaTextoNombre));
        // The regex accepts either decimal separator, so the check holds whatever the default
        // locale uses to format 12.50.
        assertTrue(text(root, R.id.tarjetaTextoSaldo), text(root, R.id.tarjetaTextoSaldo).matches("12[.,]50 €"));
        assertEquals("AB", text(root, R.id.tarjetaTextoZona));
        assertEquals("31/12/2026", text(root, R.id.tarjetaTextoCaducidad));
        assertEquals(View.VISIBLE, d.findViewById(R.id.text_view_pagar).getVisibility());

        RecyclerView history = root.findViewById(R.id.cardHistoryRecyclerView);
        idleUntil("the history", () -> history.getAdapter() != null);
        // Movements and purchases are merged into one list sorted by time, newest first; the first
        // and last rows hold the newest and oldest timestamps.
        assertEquals("two movements and one purchase", 3, history.getAdapter().getItemCount());
        layout(root);
        assertEquals("08/01/2025 18:40:02", text(history.getChildAt(0), R.id.historyDate));
        assertEquals("02/01/2025 10:15:00", text(history.getChildAt(2), R.id.historyDate));
    }

    @Test
    public void tripCardShowsTripsAndSkipsTheAmountAndAPassHasNoTopUp() throws Exception {
        login();
        // The two extra cards are posted straight to the server, so the list loads three cards:
        // position 1 is the trip card and position 2 the pass.
        post("tarjetas-transporte", "ID=1&NUM_SERIE=1000000002&ALIAS=Bono&CICLOPARC=false");
        post("tarjetas-transporte", "ID=1&NUM_SERIE=1000000003&ALIAS=Abono&CICLOPARC=false");
        DatosLoginTarjetaTransporteActivity d = cardDetail(1);
        assertEquals("7 viajes", text(d.getWindow().getDecorView(), R.id.tarjetaTextoSaldo));
        // For the trip card, pay skips the amount screen and goes straight to the payment cards,
        // with 1.0 in cantidad_a_recargar.
        d.findViewById(R.id.text_view_pagar).performClick();
        Intent next = shadowOf(d).getNextStartedActivity();
        assertEquals(TarjetasCreditoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1.0, next.getDoubleExtra("cantidad_a_recargar", 0), 0);

        d = cardDetail(2);
        // A pass hides its balance section entirely and leaves pay invisible but still taking
        // space.
        assertEquals(View.GONE, d.findViewById(R.id.sectionBalance).getVisibility());
        assertEquals(View.INVISIBLE, d.findViewById(R.id.text_view_pagar).getVisibility());
    }

    /** The browser's part: posts the payment form the web view was given and hands the redirect back to it. */
    static void payInTheWebView(RegistroTarjetaWebActivity web) throws Exception {
        // The app loads the payment form as HTML through loadDataWithBaseURL, which the
        // ShadowWebView records, so the test waits for that call.
        WebView view = web.findViewById(R.id.webView);
        idleUntil("the payment form", () -> shadowOf(view).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(view).getLastLoadDataWithBaseURL().data;
        // Reads the form's action URL and its op field. Both patterns expect double-quoted
        // attributes, with name before value for the field.
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(html);
        Matcher op = Pattern.compile("name=\"op\" value=\"([^\"]+)\"").matcher(html);
        assertTrue(action.find() && op.find());
        HttpURLConnection c = (HttpURLConnection) new URL(action.group(1)).openConnection();
        // With redirects off, the Location header can be read and handed to the web view client,
        // as the browser would when it navigates.
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream out = c.getOutputStream()) {
            // Only op is posted, and its value is sent as found, without encoding.
            out.write(("op=" + op.group(1)).getBytes(StandardCharsets.UTF_8));
        }
        String location = c.getHeaderField("Location");
        c.disconnect();
        // Builds a minimal request describing the redirect: a main-frame GET with no user gesture
        // and no headers.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(location); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
        // The client must claim the URL by returning true; the screen then finishes with a result,
        // which topUp waits for.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request));
    }

    /** Top-up of the first card from its detail: default amount, a new payment card, the web form; returns the result screen. */
    static LecturaRecargaNfcActivity topUp() throws Exception {
        DatosLoginTarjetaTransporteActivity d = cardDetail(0);
        d.findViewById(R.id.text_view_pagar).performClick();
        Intent next = shadowOf(d).getNextStartedActivity();
        assertEquals(SeleccionImporteNfcActivity.class.getName(), next.getComponent().getClassName());
        SeleccionImporteNfcActivity amount = Robolectric.buildActivity(SeleccionImporteNfcActivity.class, next).setup().get();
        idleFor(100);
        // Tapping the summary row keeps the default amount and moves on to the payment-card list.
        amount.findViewById(R.id.containerInputRowResumen).performClick();
        next = shadowOf(amount).getNextStartedActivity();
        assertEquals(TarjetasCreditoActivity.class.getName(), next.getComponent().getClassName());

        TarjetasCreditoActivity cards = Robolectric.buildActivity(TarjetasCreditoActivity.class, next).setup().get();
        RecyclerView list = cards.findViewById(R.id.rv_tarjetas_credito);
        // Both must hold: the card-list request has reached the server, and the list shows the one
        // row tapped next.
        idleUntil("the payment cards", () -> server.requests().contains("POST tarjetas/obtener") && list.getAdapter().getItemCount() == 1);
        idleFor(100);
        layout(list);
        list.getChildAt(0).performClick();
        next = shadowOf(cards).getNextStartedActivity();
        assertEquals(ConfirmacionPagoNfcActivity.class.getName(), next.getComponent().getClassName());

        ConfirmacionPagoNfcActivity confirm = Robolectric.buildActivity(ConfirmacionPagoNfcActivity.class, next).setup().get();
        confirm.findViewById(R.id.confirmContainer).performClick();
        // The web screen is started for a result; its intent is kept so the result can be handed
        // back further down.
        Intent webIntent = shadowOf(confirm).getNextStartedActivityForResult().intent;
        // The latest dialog is remembered so the wait below matches a dialog shown after this
        // point, not one left from an earlier step.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        RegistroTarjetaWebActivity web = Robolectric.buildActivity(RegistroTarjetaWebActivity.class, webIntent).setup().get();
        // The web screen first asks for confirmation in an appcompat AlertDialog; its positive
        // button must be pressed before the form is posted.
        idleUntil("the amount dialog", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        payInTheWebView(web);
        idleUntil("the web screen to end", web::isFinishing);
        // Activities built separately in Robolectric do not pass results to each other, so the web
        // screen's result code and data are delivered to the confirmation screen by hand. That
        // screen then starts the result screen.
        shadowOf(confirm).receiveResult(webIntent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        next = shadowOf(confirm).getNextStartedActivity();
        assertEquals(LecturaRecargaNfcActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LecturaRecargaNfcActivity.class, next).setup().get();
    }

    /**
     * One test for both answers of the billing stand-in: TarjetasRepository (a Kotlin object) keeps the first
     * test's Application in a lazy field, so its top-ups must run inside one test.
     */
    @Test
    public void topUpFailsAndCreditsNothingWhenUnpaidAndSucceedsOnlyWhenApproved() throws Exception {
        login();
        LecturaRecargaNfcActivity result = topUp();
        // Unpaid: the failure text is shown, the first payment is DENEGADO, the balance stays
        // 1250, and no payment card is stored.
        assertEquals("El pago no se ha completado. No se ha hecho ningún cargo.", text(result.getWindow().getDecorView(), R.id.tituloaccionactual));
        assertEquals("DENEGADO", server.payments().get(0).get("estado").getAsString());
        assertEquals("1250", server.card("1000000001").get("saldo").getAsString());
        assertTrue(server.creditCards(StubServer.DEMO_EMAIL).isEmpty());

        // Approved: the second payment is PAGADO, the balance goes from 1250 to 1750 (a rise of
        // 500), and one payment card is now stored.
        server.setPaymentsApproved(true);
        result = topUp();
        assertEquals("Recarga realizada. Se aplicará al validar la tarjeta.", text(result.getWindow().getDecorView(), R.id.tituloaccionactual));
        assertEquals("PAGADO", server.payments().get(1).get("estado").getAsString());
        assertEquals("1750", server.card("1000000001").get("saldo").getAsString());
        assertEquals(1, server.creditCards(StubServer.DEMO_EMAIL).size());
    }

    @Test
    public void creditCardsListIsReadOnly() throws Exception {
        login();
        // A payment card is registered straight on the server for user 1, so the read-only list
        // has one row to show.
        post("tarjetas/registrar", "usuario_id=1&numero_tarjeta=4111111111111111&fecha_caducidad=12/30&nombre=Visa");

        // solo_ver opens the list read-only. The intent gets its component explicitly before it is
        // handed to buildActivity.
        Intent intent = new Intent().putExtra("solo_ver", true);
        TarjetasCreditoActivity a = Robolectric.buildActivity(TarjetasCreditoActivity.class,
                intent.setClassName(org.robolectric.RuntimeEnvironment.getApplication(), TarjetasCreditoActivity.class.getName())).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_tarjetas_credito);
        idleUntil("the payment cards", () -> list.getAdapter().getItemCount() == 1);
        layout(list);
        assertEquals("Visa", text(list.getChildAt(0), R.id.num_tarjeta));
        // With one card, the empty-state text is gone, and tapping the row starts no screen in
        // read-only mode.
        assertEquals(View.GONE, a.findViewById(R.id.text_view_empty_tarjetas_credito).getVisibility());
        list.getChildAt(0).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
