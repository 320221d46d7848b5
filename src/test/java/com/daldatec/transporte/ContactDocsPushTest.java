/*
 * Drives the app's contact, contact-form, documents, push and settings screens under Robolectric
 * against the stub server, and asserts on views, started intents, dialogs and the requests the
 * server records. Most tests first call synced, which runs the guest sync and loads the text
 * cache, so stations, configuration and texts exist before any screen is built. Small helpers read
 * and fill views, take the next started intent and read the latest dialog's message. The document
 * tests stand in for the system download manager by completing requests and delivering the
 * completion broadcast by hand. The push tests feed a RemoteMessage to the notification service
 * and inspect the notification it posts.
 */
package com.daldatec.transporte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.daldatec.transporte.Activitys.ComunicacionFichaActivity;
import com.daldatec.transporte.Activitys.ConfiguracionActivity;
import com.daldatec.transporte.Activitys.FakeActivity;
import com.daldatec.transporte.Activitys.LOPDActivity;
import com.daldatec.transporte.Activitys.ListaComunicacionesActivity;
import com.daldatec.transporte.Activitys.ListaEstacionesGeneralActivity;
import com.daldatec.transporte.Activitys.SplashActivity;
import com.daldatec.transporte.app.core.localization.Lang;
import com.daldatec.transporte.app.core.notification.NotificationsService;
import com.daldatec.transporte.app.ui.module.contacto.ContactoActivity;
import com.daldatec.transporte.app.ui.module.contacto.ContactoCentrosActivity;
import com.daldatec.transporte.app.ui.module.contacto.ContactoFormActivity;
import com.daldatec.transporte.app.ui.module.descargas.DocumentosActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import api.ApiClient;
import app.prefs.SettingsStore;
import app.storage.StationDao;
import app.storage.TextoDao;
import app.util3.EnumIntents;
import forms.FormType;
import kotlin.Unit;
import stub.StubServer;

/** Contact and centres, contact forms, documents, push messages and settings. */
public class ContactDocsPushTest extends HostTest {

    /**
     * Runs before every test in this class, so each test resolves FileProvider URIs against its
     * own temporary external directory rather than one left by an earlier test.
     */
    @Before
    public void freshDatabaseAndStorage() throws Exception {
        // As on a device, the public directories lie under the external storage root (Robolectric
        // puts them apart), and FileProvider's cached roots would still be the previous test's.
        ShadowEnvironment.setExternalStorageDirectory(RuntimeEnvironment.getTempDirectory().createIfNotExists("external-files"));
        // The cache is a private static field reached by reflection, so getDeclaredField throws
        // NoSuchFieldException and every test fails here if the library no longer has a field of
        // that name.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Guest sync as the splash runs it, then the text cache. */
    private static Activity synced() {
        // A bare Activity is enough as a context. The text cache is loaded only after the sync, so
        // it holds the texts the sync stored.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SyncTest.sync(activity);
        TextoDao.loadCache(activity);
        return activity;
    }

    /** Logs the demo user in and runs the user sync, as the login screen does. */
    private static void logIn(Activity activity) {
        // Each flag is set by its success callback and polled by idleUntil. The callbacks return
        // Unit.INSTANCE because ApiClient takes Kotlin functions. The failure callbacks throw, so
        // a bad login or sync stops the test with the returned code in the message.
        AtomicBoolean in = new AtomicBoolean(), synced = new AtomicBoolean();
        ApiClient.login(activity, StubServer.DEMO_EMAIL, StubServer.DEMO_PASSWORD, r -> { in.set(true); return Unit.INSTANCE; },
                code -> { throw new AssertionError("login failed: " + code); });
        idleUntil("the login", in::get);
        // The user sync is started only after the login flag is set, in the same order the login
        // screen uses.
        ApiClient.syncUserData(activity, false, () -> { synced.set(true); return Unit.INSTANCE; }, null,
                code -> { throw new AssertionError("user sync failed: " + code); });
        idleUntil("the user sync", synced::get);
    }

    /**
     * The view must be a TextView. An id missing from the layout gives a NullPointerException here
     * instead of an assertion message.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly without key events, which is enough for the form to read the field
     * when it sends.
     */
    private static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    /**
     * Expected messages are read from the app's own text cache, so assertions follow whatever the
     * sync delivered instead of hard-coding the wording.
     */
    private static String texto(String key) {
        return TextoDao.findOrDefault(RuntimeEnvironment.getApplication(), key).getTexto();
    }

    /**
     * getNextStartedActivity removes the intent it returns from the shadow's queue. Each call
     * therefore consumes one started screen, and calling twice for a single start fails the
     * assertion.
     */
    private static Intent next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("a screen was started", i);
        return i;
    }

    /**
     * Takes the most recent dialog of any test step, so it must be called right after the action
     * that shows the dialog.
     */
    private static String dialogMessage() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("a dialog is shown", d);
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    // ---------------------------------------------------------------- contact and centres

    @Test
    public void contactScreenShowsTheConfigurationAndOpensDialerBrowserMailAndCentres() {
        // The host activity is not kept; the sync alone fills the configuration the contact screen
        // shows.
        synced();
        ContactoActivity contact = Robolectric.buildActivity(ContactoActivity.class).setup().get();
        assertEquals("900 000 000", text(contact, R.id.telefono_text));
        assertEquals("Pl. Mayor, 5", text(contact, R.id.direccion_text));
        assertEquals("De lunes a domingo de 6:00 a 23:30", text(contact, R.id.horario_text));
        assertEquals("https://www.example.com", text(contact, R.id.url_text));
        // Without a login the form button stays hidden; the logged-in test below expects the forms
        // label to be visible.
        assertEquals(View.GONE, contact.findViewById(R.id.request_form_button).getVisibility());

        // Each click is followed by next, so the intents are checked in the order the clicks
        // started them.
        contact.findViewById(R.id.telefono_text).performClick();
        Intent dial = next(contact);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:900 000 000", dial.getData().toString());
        contact.findViewById(R.id.url_text).performClick();
        assertEquals("https://www.example.com", next(contact).getData().toString());
        contact.findViewById(R.id.email_text).performClick();
        assertEquals("mailto:info@example.com", next(contact).getData().toString());
        contact.findViewById(R.id.location_button).performClick();
        assertEquals("https://www.example.com/es", next(contact).getData().toString());

        // The centres screen is built from the intent the button started, so any extras the
        // contact screen put on it reach the list.
        contact.findViewById(R.id.centros_button).performClick();
        Intent centres = next(contact);
        assertEquals(ContactoCentrosActivity.class.getName(), centres.getComponent().getClassName());
        ContactoCentrosActivity list = Robolectric.buildActivity(ContactoCentrosActivity.class, centres).setup().get();
        // The dump doubles as the assertion message, so a failure prints every visible text on the
        // screen.
        String shown = dump(list.findViewById(R.id.list_container));
        assertTrue(shown, shown.contains("Oficina de atención al cliente Centro") && shown.contains("C/ de los Estudiantes, 14"));
    }

    // ---------------------------------------------------------------- contact forms

    @Test
    public void loggedInUserSendsAComplaintFromTheContactScreenWithEachValueInItsField() {
        // After login the form is prefilled from the synced user, and the guest-only policy
        // checkbox is hidden.
        Activity host = synced();
        logIn(host);
        ContactoActivity contact = Robolectric.buildActivity(ContactoActivity.class).setup().get();
        assertEquals(View.VISIBLE, contact.findViewById(R.id.forms_label).getVisibility());
        contact.findViewById(R.id.request_form_button).performClick();
        ContactoFormActivity form = Robolectric.buildActivity(ContactoFormActivity.class, next(contact)).setup().get();

        assertEquals("Ana", text(form, R.id.edit_name));
        assertEquals(StubServer.DEMO_EMAIL, text(form, R.id.edit_email));
        assertEquals("DNI", text(form, R.id.edit_id_type));
        assertEquals(View.GONE, form.findViewById(R.id.acepto_container).getVisibility());

        // Pickers: document type from its dialog, origin station from the station list.
        View idType = form.findViewById(R.id.edit_id_type);
        shadowOf(form).setCurrentFocus(idType); // the tapped field holds the focus, as on a device
        // The type picker opens on focus rather than on click, so the dialog read next is the one
        // this focus showed.
        idType.requestFocus();
        AlertDialog types = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 in the list is what turns the field into NIE and later makes the request
        // carry TIPO "2".
        shadowOf(types.getListView()).performItemClick(1);
        assertEquals("NIE", text(form, R.id.edit_id_type));
        form.findViewById(R.id.origin_station_container).performClick();
        Intent pick = next(form);
        assertEquals(ListaEstacionesGeneralActivity.class.getName(), pick.getComponent().getClassName());
        // Stands in for the station list returning station 3 under "datos". The sent ORIGEN "3"
        // below comes from this result.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("datos", StationDao.findById(form, 3)));
        assertEquals("Centro", text(form, R.id.edit_origin_station));

        type(form, R.id.edit_address, "C/ Mayor");
        type(form, R.id.edit_number, "1");
        type(form, R.id.edit_portal, "B");
        type(form, R.id.edit_city, "Ciudad Ficticia");
        type(form, R.id.edit_state, "Ficticia");
        type(form, R.id.edit_zipcode, "00001");
        type(form, R.id.edit_message, "El tren llegó tarde");
        // idleUntil waits for the stub to record exactly one complaint. The extra 100 ms let the
        // response callback show the success dialog before it is read.
        form.findViewById(R.id.send_fab).performClick();
        idleUntil("the complaint", () -> server.complaints().size() == 1);
        idleFor(100);

        JsonObject sent = server.complaints().get(0);
        // Keys are checked as the stub records them, so renaming one in the app breaks this test.
        assertEquals("reclamacion", sent.get("TIPO_RECLAMACION").getAsString());
        assertEquals("Ana", sent.get("MOMBRE").getAsString());
        assertEquals("Demo", sent.get("APELLIDO1").getAsString());
        assertEquals("2", sent.get("TIPO").getAsString());
        assertEquals("00000000T", sent.get("DOCUMENTO").getAsString());
        assertEquals(StubServer.DEMO_EMAIL, sent.get("EMAIL").getAsString());
        assertEquals("C/ Mayor", sent.get("DIRECCION").getAsString());
        assertEquals("1", sent.get("NUMERO").getAsString());
        assertEquals("B", sent.get("PUERTA").getAsString());
        assertEquals("Ciudad Ficticia", sent.get("POBLACION").getAsString());
        assertEquals("Ficticia", sent.get("PROVINCIA").getAsString());
        assertEquals("00001", sent.get("CODIGO_POSTAL").getAsString());
        assertEquals("3", sent.get("ORIGEN").getAsString());
        assertEquals("El tren llegó tarde", sent.get("DESCRIPCION").getAsString());
        assertEquals("ES", sent.get("IDIOMA").getAsString());
        // Fields this form does not ask for are left out of the request, not sent empty.
        assertFalse(sent.has("EDAD") || sent.has("NUMERO_SERIE"));
        assertEquals(texto("complaint_send_success_message"), dialogMessage());
    }

    @Test
    public void formNeedsAMessageAndAGuestMustAcceptTheDataPolicy() {
        // Without logIn the form has no user data, so the name field starts empty and the guest
        // must accept the data policy.
        Activity host = synced();
        ContactoFormActivity.launchAgradecimiento(host);
        ContactoFormActivity form = Robolectric.buildActivity(ContactoFormActivity.class, next(host)).setup().get();
        assertEquals("", text(form, R.id.edit_name));
        assertEquals(View.VISIBLE, form.findViewById(R.id.acepto_container).getVisibility());

        // With an empty message the send is refused at the field, before the policy check is
        // reached.
        form.findViewById(R.id.send_fab).performClick();
        assertEquals(texto("error_complaint_short"), ((TextView) form.findViewById(R.id.edit_message)).getError().toString());

        type(form, R.id.edit_message, "Gracias al personal de Centro");
        form.findViewById(R.id.send_fab).performClick();
        assertEquals(texto("error_lopd_aceptacion"), dialogMessage());
        // Waits a while before checking, so a request sent despite the refused policy would have
        // time to reach the stub.
        idleFor(300);
        assertTrue(server.complaints().isEmpty());

        // Tapping the container opens the policy screen. The checkbox is then ticked directly
        // instead of returning from that screen.
        form.findViewById(R.id.acepto_container).performClick();
        assertEquals(LOPDActivity.class.getName(), next(form).getComponent().getClassName());
        ((android.widget.CheckBox) form.findViewById(R.id.cb_acepto)).setChecked(true);
        // The label is a second send trigger besides the floating button; both end in the same
        // request.
        form.findViewById(R.id.send_label).performClick();
        idleUntil("the thanks form", () -> server.complaints().size() == 1);
        idleFor(100);
        JsonObject sent = server.complaints().get(0);
        assertEquals("agradecimiento", sent.get("TIPO_RECLAMACION").getAsString());
        // A guest's request carries no name key at all.
        assertFalse(sent.has("MOMBRE"));
        assertEquals(texto("thanks_send_success_message"), dialogMessage());
    }

    @Test
    public void aSentSuggestionIsConfirmedAsReceived() {
        // Builds the form intent by hand with the form type as an enum extra, the same way a
        // screen selects which form to show.
        Activity host = synced();
        Intent intent = new Intent(host, ContactoFormActivity.class);
        EnumIntents.putEnumExtra(intent, FormType.SUGERENCIA);
        ContactoFormActivity form = Robolectric.buildActivity(ContactoFormActivity.class, intent).setup().get();
        type(form, R.id.edit_message, "Más trenes los domingos");
        ((android.widget.CheckBox) form.findViewById(R.id.cb_acepto)).setChecked(true);
        form.findViewById(R.id.send_fab).performClick();
        idleUntil("the suggestion", () -> server.complaints().size() == 1);
        idleFor(100);
        assertEquals("sugerencia", server.complaints().get(0).get("TIPO_RECLAMACION").getAsString());
        assertEquals(texto("thanks_send_success_message"), dialogMessage());
    }

    // ---------------------------------------------------------------- documents

    /** Robolectric numbers downloads from 0, the system's download provider from 1: id 0 is taken first. */
    private static DocumentosActivity documentsScreen() {
        // The placeholder request also counts in getRequestCount, which is why the documents test
        // expects 2 after a single tap.
        synced();
        RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class)
                .enqueue(new DownloadManager.Request(android.net.Uri.parse(server.url())));
        return Robolectric.buildActivity(DocumentosActivity.class).setup().get();
    }

    /**
     * Only the first tab's page is read. The RecyclerView is measured and laid out at 1080×1920 by
     * hand, because it creates its row views only during layout and getChildAt would otherwise
     * return null.
     */
    private static RecyclerView documentList(DocumentosActivity docs) {
        ViewPager pager = docs.findViewById(R.id.pager);
        View page = pager.getChildAt(0);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The request the app enqueued last (the shadow's ids go on from test to test). */
    private static ShadowDownloadManager.ShadowRequest lastRequest() {
        // Scans ids 0 to 1000 and keeps the highest one that holds a request. For example, with
        // the placeholder at 0 and one app download at 1, it returns request 1. An id above 1000
        // would not be found.
        ShadowDownloadManager dm = shadowOf(RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class));
        DownloadManager.Request last = null;
        for (long id = 0; id <= 1000; id++) {
            if (dm.getRequest(id) != null) last = dm.getRequest(id);
        }
        assertNotNull("a download was enqueued", last);
        // Shadow.extract gives access to the destination and to a settable status, which the plain
        // request does not expose.
        return Shadow.extract(last);
    }

    /** Does the host's part of a download: the file at its destination, the status, the broadcast. */
    private static void finishDownload(Activity screen, boolean ok) throws Exception {
        // On success a small file starting with a PDF header is written at the requested
        // destination, so the app finds a file to open. On failure no file is written.
        ShadowDownloadManager.ShadowRequest request = lastRequest();
        if (ok) {
            File dest = new File(request.getDestination().getPath());
            dest.getParentFile().mkdirs();
            Files.write(dest.toPath(), "%PDF-1.4\n".getBytes());
        }
        // The status is set before the broadcast, so a receiver that queries the download sees the
        // final state.
        request.setStatus(ok ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_FAILED);
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, request.getId());
        // The system hands each receiver the context that registered it, here the screen; Robolectric's
        // sendBroadcast hands over the ContextImpl behind it, so the broadcast is delivered here.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // Only receivers registered for the completion action are called, each with the screen
            // as its context.
            if (w.intentFilter.hasAction(done.getAction())) w.broadcastReceiver.onReceive(screen, done);
        }
        idleFor(100);
    }

    @Test
    public void documentsAreTabbedByTypeAndATapDownloadsThenOpensTheFile() throws Exception {
        // Tabs come from the synced document types: two types give two tabs in this order.
        DocumentosActivity docs = documentsScreen();
        TabLayout tabs = docs.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Planos", tabs.getTabAt(0).getText().toString());
        assertEquals("Normativa", tabs.getTabAt(1).getText().toString());

        RecyclerView list = documentList(docs);
        // The first tab lists two documents, and its first row shows the network map.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Plano de la red", ((TextView) row.findViewById(R.id.document_title)).getText().toString());
        assertEquals("plano_red.pdf", ((TextView) row.findViewById(R.id.document_file_name)).getText().toString());

        row.findViewById(R.id.document_download).performClick();
        idleFor(100);
        ShadowDownloadManager dm = shadowOf(docs.getSystemService(DownloadManager.class));
        // Two requests: the placeholder from documentsScreen plus the one this tap enqueued.
        assertEquals(2, dm.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = lastRequest();
        // The download URL is the server base followed by files/ and the file name shown in the
        // row.
        assertEquals(server.url() + "files/plano_red.pdf", request.getUri().toString());
        assertEquals("Descargando...", request.getDescription().toString());
        // The progress view stays visible while the request is pending.
        assertEquals(View.VISIBLE, row.findViewById(R.id.document_download_progress).getVisibility());

        // After success the app opens the file through a content URI, which relies on the
        // FileProvider cache cleared before each test.
        finishDownload(docs, true);
        Intent open = next(docs);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("content", open.getData().getScheme());
        assertEquals(View.VISIBLE, row.findViewById(R.id.document_download).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.document_download_progress).getVisibility());

        // Downloaded: the next tap opens the stored file without a new download.
        row.findViewById(R.id.document_download).performClick();
        idleFor(100);
        Intent again = next(docs);
        // The stored file is opened as application/pdf, and the request count is still 2, so no
        // new download was enqueued.
        assertEquals("application/pdf", again.getType());
        assertEquals(2, dm.getRequestCount());
    }

    @Test
    public void aFailedDownloadShowsTheErrorAndOffersTheDownloadAgain() throws Exception {
        // Uses the second row, so the failure path is checked on a different document from the one
        // the success test downloads.
        DocumentosActivity docs = documentsScreen();
        View row = documentList(docs).getChildAt(1);
        row.findViewById(R.id.document_download).performClick();
        idleFor(100);
        finishDownload(docs, false);
        // A failed download shows a toast, opens nothing and puts the row back to its download
        // button.
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(docs).getNextStartedActivity());
        assertEquals(View.VISIBLE, row.findViewById(R.id.document_download).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.document_download_progress).getVisibility());
    }

    // ---------------------------------------------------------------- push messages

    private static Notification push(Bundle data) {
        // Snapshots the posted notifications, delivers the message to a freshly created service
        // and returns the first notification not in the snapshot. It throws if the message posted
        // nothing.
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        List<Notification> before = shadowOf(nm).getAllNotifications();
        NotificationsService service = Robolectric.buildService(NotificationsService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (!before.contains(n)) return n;
        }
        throw new AssertionError("no new notification");
    }

    @Test
    public void aPushedCommunicationOpensItsScreenFromTheNotification() {
        synced();
        Bundle data = new Bundle();
        // The gcm.n entries give the message a notification part whose title becomes the
        // notification title, while "comunicacion" carries the JSON the screen shows.
        data.putString("comunicacion", "{\"id\":7,\"titulo\":\"Obras en Centro\",\"descripcion\":\"Cerrado el acceso norte\",\"fecha_publicacion\":\"2025-02-01 10:00:00\",\"url\":\"null\",\"url_imagen\":\"null\"}");
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "Obras");
        data.putString("gcm.n.body", "Cerrado el acceso norte");
        Notification n = push(data);
        assertEquals("Obras", n.extras.getString(Notification.EXTRA_TITLE));

        // The tap intent is read from the PendingIntent. It targets a trampoline activity that
        // finishes at once and starts the real screen.
        Intent tapped = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(FakeActivity.class.getName(), tapped.getComponent().getClassName());
        FakeActivity fake = Robolectric.buildActivity(FakeActivity.class, tapped).setup().get();
        assertTrue(fake.isFinishing());
        Intent opened = next(fake);
        assertEquals(ComunicacionFichaActivity.class.getName(), opened.getComponent().getClassName());
        // The detail screen is built from the forwarded intent and shows the title and description
        // from the pushed JSON.
        ComunicacionFichaActivity ficha = Robolectric.buildActivity(ComunicacionFichaActivity.class, opened).setup().get();
        assertEquals("Obras en Centro", text(ficha, R.id.titulo_comunicacion));
        assertEquals("Cerrado el acceso norte", text(ficha, R.id.descripcion_comunicacion));
    }

    @Test
    public void notificationExtrasFollowTheMessageType() {
        synced();
        Bundle mensaje = new Bundle();
        mensaje.putString("mensaje", "{\"texto\":\"Hola\",\"adjunto\":\"null\",\"created_at\":\"2025-02-01\"}");
        mensaje.putString("comunicacion", "{\"id\":8}");
        Notification n = push(mensaje);
        // No notification part: the default title; "mensaje" wins over "comunicacion".
        assertEquals("Cambios en las líneas", n.extras.getString(Notification.EXTRA_TITLE));
        Intent tapped = shadowOf(n.contentIntent).getSavedIntent();
        // The message type travels as a serializable extra. A "mensaje" payload leads to the
        // communications list, not to a single communication.
        assertEquals(NotificationsService.NotificationType.MENSAJE, tapped.getSerializableExtra("tipo_notificacion"));
        assertFalse(tapped.hasExtra(ComunicacionFichaActivity.EXTRA_COMUNICACION));
        FakeActivity fake = Robolectric.buildActivity(FakeActivity.class, tapped).setup().get();
        assertEquals(ListaComunicacionesActivity.class.getName(), next(fake).getComponent().getClassName());

        Bundle plain = new Bundle();
        plain.putString("aviso", "1");
        // A payload with no known type key still posts a notification, but one with no tap action.
        assertNull("a message of no known type opens nothing", push(plain).contentIntent);
    }

    // ---------------------------------------------------------------- settings

    @Test
    public void settingsKeepTheSwitchesAndALanguageChangeRestartsInTheNewLanguage() {
        Activity host = synced();
        // Stored before the screen is built, so the switch must reflect the saved value rather
        // than a default.
        SettingsStore.setCirculationNotified(host, false);
        ConfiguracionActivity settings = Robolectric.buildActivity(ConfiguracionActivity.class).setup().get();
        SwitchCompat circulation = settings.findViewById(R.id.switch_circulacion);
        SwitchCompat messages = settings.findViewById(R.id.switch_mensajes);
        assertFalse(circulation.isChecked());
        assertTrue(messages.isChecked());
        // Each click writes the new state to the settings store straight away; there is no save
        // step.
        circulation.performClick();
        messages.performClick();
        assertTrue(SettingsStore.isCirculationNotified(host));
        assertFalse(SettingsStore.isMessagesNotified(host));

        RadioGroup languages = settings.findViewById(R.id.idioma_group);
        assertEquals(3, languages.getChildCount());
        // The first of the three language buttons is checked at start, and the third selects "en".
        assertTrue(((RadioButton) languages.getChildAt(0)).isChecked());
        languages.getChildAt(2).performClick();
        assertEquals("en", Lang.getLanguage(host));
        // Changing the language restarts the app at the splash screen and finishes the settings
        // screen.
        Intent restart = next(settings);
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(settings.isFinishing());

        // Syncing again fetches the texts for the new language, so a synced key now reads in
        // English.
        SyncTest.sync(host);
        assertEquals("Notice", texto("alerta"));
    }

    /** Texts of a view tree, one per line. */
    private static String dump(View v) {
        // Recurses through every child. Visibility is checked only on each TextView itself, so a
        // visible TextView inside a hidden container is still included.
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(dump(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
