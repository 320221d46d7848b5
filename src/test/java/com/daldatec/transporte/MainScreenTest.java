/*
 * Exercises the home screen and its navigation drawer, first as a guest and then after the demo
 * user logs in. mainScreen runs the guest sync and waits for the notices. logIn adds the login and
 * the user sync. open clicks a view, checks which activity the click asks for, and builds that
 * activity to catch crashes. It collects every mismatch in a list, so one assertion reports all
 * faulty entries. pick answers the station selector through receiveResult in place of the
 * selection screen. One test checks that firing the ready listener after the first sync recreates
 * the main screen with fresh texts.
 */
package com.daldatec.transporte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daldatec.transporte.Activitys.ConfiguracionActivity;
import com.daldatec.transporte.Activitys.FaqsActivity;
import com.daldatec.transporte.Activitys.FavoritosActivity;
import com.daldatec.transporte.Activitys.IncidenciasActivity;
import com.daldatec.transporte.Activitys.ListaComunicacionesActivity;
import com.daldatec.transporte.Activitys.ListaEstacionesGeneralActivity;
import com.daldatec.transporte.Activitys.LoginActivity;
import com.daldatec.transporte.Activitys.MapaInteractivoActivity;
import com.daldatec.transporte.Activitys.PrincipalActivity;
import com.daldatec.transporte.Activitys.RegistroActivity;
import com.daldatec.transporte.Activitys.SeleccionEstacionesActivity;
import com.daldatec.transporte.Activitys.TarifasActivity;
import com.daldatec.transporte.Activitys.TextosLegalesActivity;
import com.daldatec.transporte.app.ui.module.busqueda.ResultadosBusquedaActivity;
import com.daldatec.transporte.app.ui.module.contacto.ContactoActivity;
import com.daldatec.transporte.app.ui.module.descargas.DocumentosActivity;
import com.daldatec.transporte.app.ui.module.horarios.HorariosActivity;
import com.daldatec.transporte.app.ui.module.navilens.NavilensActivity;
import com.daldatec.transporte.app.ui.module.planificador.ResumenPlanificadorActivity;
import com.daldatec.transporte.app.ui.module.tarjeta_credito.TarjetasCreditoActivity;
import com.daldatec.transporte.app.ui.module.tarjeta_transporte.TarjetasTransporteActivity;
import com.daldatec.transporte.app.Fgv;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiClient;
import app.prefs.SettingsStore;
import app.storage.StationDao;
import app.storage.TextoDao;
import app.storage.UserDao;
import app.sync.db.SyncDatabaseHelper;
import kotlin.Unit;
import model.EstacionDetalle;
import stub.StubServer;

/** The main screen (notices, tabs, buttons) and the drawer menu (entries, share, logout). */
public class MainScreenTest extends HostTest {

    /**
     * A field initializer runs for each test instance, so this always refers to the Application of
     * the current test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The guest sync (as the splash runs it), then the main screen once its notices have loaded. */
    private PrincipalActivity mainScreen() {
        // The sync uses a throwaway activity as its context, separate from the main screen built
        // afterwards.
        SyncTest.sync(Robolectric.buildActivity(Activity.class).setup().get());
        PrincipalActivity main = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
        // Waits for GONE only, so a loading view left INVISIBLE would run into the 20 s timeout.
        idleUntil("the notices", () -> main.findViewById(R.id.relativeCargando).getVisibility() == View.GONE);
        return main;
    }

    /** Logs the demo user in and runs the user sync, as the splash does with stored credentials. */
    private void logIn() {
        AtomicBoolean done = new AtomicBoolean();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApiClient.login(activity, StubServer.DEMO_EMAIL, StubServer.DEMO_PASSWORD,
                r -> { ApiClient.syncUserData(activity, false, () -> { done.set(true); return Unit.INSTANCE; }, null, null);
                    return Unit.INSTANCE; },
                e -> { throw new AssertionError("login failed: " + e); });
        idleUntil("the user sync", done::get);
    }

    /** Clicks the view and starts the screen it asks for; a wrong or crashing screen is noted. */
    private static void open(Activity host, int id, Class<?> expected, List<String> faults) {
        open(host, host.findViewById(id), expected, faults);
    }

    private static void open(Activity host, View view, Class<?> expected, List<String> faults) {
        view.performClick();
        // idleFor(0) still gives two idles and a 10 ms sleep, enough for the click's intent to be
        // recorded.
        idleFor(0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Views without an id, such as a list row, are labelled 'row' in the fault text.
        String name = view.getId() == View.NO_ID ? "row" : host.getResources().getResourceEntryName(view.getId());
        // A null intent or a different target class is recorded as a fault, and building that
        // screen is skipped.
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            faults.add(name + " started " + intent);
            return;
        }
        try {
            // Built from the intent the click produced, so the screen gets the same extras it
            // would get in the app. Any Throwable here is recorded instead of thrown, so the
            // remaining entries are still tried.
            Robolectric.buildActivity(expected.asSubclass(Activity.class), intent).setup();
            idleFor(0);
        } catch (Throwable t) {
            faults.add(name + " -> " + expected.getSimpleName() + ": " + t);
        }
    }

    /** Taps a station selector and answers it with the station, as SeleccionEstacionesActivity does. */
    private void pick(Activity main, int selector, long stationId) {
        main.findViewById(selector).performClick();
        // The selector's intent is taken off the queue and answered with RESULT_OK, carrying the
        // station from StationDao under 'datos'.
        Intent request = shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("datos", StationDao.findById(app, stationId)));
        idleFor(0);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void mainScreenShowsTheNoticesFromTheServerAndItsButtonsOpenTheirScreens() {
        // Both location permissions are granted before the screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        PrincipalActivity main = mainScreen();

        assertTrue(server.requests().contains("GET incidencias"));
        assertTrue(server.requests().contains("GET incidencias_accesibilidad"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.incidencias_badge).getVisibility());
        // The badge shows the number of notices on the server, not the number of lines.
        assertEquals(String.valueOf(server.records("incidencias").size()), text(main, R.id.incidencias_badge));
        RecyclerView strip = main.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, strip.getVisibility());
        // One card per distinct linea_id, so two notices on the same line share a card.
        assertEquals("one card per line with notices", server.records("incidencias").stream()
                .map(n -> n.get("linea_id").getAsLong()).distinct().count(), strip.getAdapter().getItemCount());
        TextView firstCount = strip.getChildAt(0).findViewById(R.id.lineCountView);
        // The first card's count starts with '1 ', a single notice on that line.
        assertTrue(firstCount.getText().toString().startsWith("1 "));
        assertEquals("each card in its line's colour", List.of(Color.parseColor("#D32F2F"), Color.parseColor("#388E3C")), List.of(
                tint(strip.getChildAt(0).findViewById(R.id.lineNameView)), tint(strip.getChildAt(1).findViewById(R.id.lineNameView))));
        TabLayout tabs = main.findViewById(R.id.home_tabs);
        assertEquals("guest: Todos and Recientes", 2, tabs.getTabCount());
        assertEquals(View.GONE, main.findViewById(R.id.tarjetasButton).getVisibility());

        List<String> faults = new ArrayList<>();
        open(main, R.id.incidenciasButton, IncidenciasActivity.class, faults);
        open(main, strip.getChildAt(0), IncidenciasActivity.class, faults);
        open(main, R.id.mapaButton, MapaInteractivoActivity.class, faults);
        open(main, R.id.horariosButton, HorariosActivity.class, faults);
        open(main, R.id.proximasEstacionesButton, ListaEstacionesGeneralActivity.class, faults);
        open(main, R.id.selector_origen, SeleccionEstacionesActivity.class, faults);
        // An empty list means every click opened its expected screen without an error.
        assertEquals(List.of(), faults);

        pick(main, R.id.selector_origen, 1);
        // Picking station 1 as origin writes its stored name into the selector.
        assertEquals(StationDao.findById(app, 1).getNombre(), text(main, R.id.selector_origen));
        pick(main, R.id.selector_destino, 3);
        // Picking a destination while an origin is set starts the planner right away. The
        // destination, station 3, travels as 'tag_destino'.
        Intent plan = shadowOf(main).getNextStartedActivity();
        assertEquals(ResumenPlanificadorActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals("Centro", ((EstacionDetalle) plan.getSerializableExtra("tag_destino")).getNombre());
    }

    @Test
    public void withoutNoticesTheBadgeAndStripGiveWayToTheEmptyView() {
        // Every notice is deleted on the server before the sync, so the main screen loads an empty
        // list.
        for (com.google.gson.JsonObject notice : server.records("incidencias")) {
            server.deleteRecord("incidencias", notice.get("id").getAsLong());
        }
        PrincipalActivity main = mainScreen();

        assertEquals(View.INVISIBLE, main.findViewById(R.id.incidencias_badge).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.recyclerView).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_incidencias).getVisibility());
    }

    @Test
    public void onTheFirstStartTheMainScreenShowsItsTextsOnceTheSyncHasEnded() {
        // The database helper and the text cache are statics: start both from this test's bundled database.
        SyncDatabaseHelper.instance = new SyncDatabaseHelper(app);
        TextoDao.loadCache(app);
        // The server's Spanish 'horarios' text is changed so that the text after the sync differs
        // from the bundled 'Horarios'.
        server.setText("horarios", "es", "Horarios de hoy");
        AtomicReference<Activity> created = new AtomicReference<>();
        // The callback records each activity as it is created, so the recreated main screen can be
        // read once it exists.
        app.registerActivityLifecycleCallbacks(new LastCreated(created));
        PrincipalActivity main = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
        assertEquals("the bundled text before the first sync", "Horarios", text(main, R.id.textoHorarios));

        SyncTest.sync(main);
        // The ready listener is fired by hand after the sync.
        Fgv.getReadyListener().onReady();
        // A created activity that is not the original instance shows that the screen was rebuilt.
        idleUntil("the main screen to reload", () -> created.get() != main);
        assertEquals("Horarios de hoy", text(created.get(), R.id.textoHorarios));
    }

    private static int tint(View badge) {
        // The card background carries a PorterDuffColorFilter, and its colour is compared with the
        // line's colour.
        return ((PorterDuffColorFilter) badge.getBackground().getColorFilter()).getColor();
    }

    /** Keeps the last activity created. */
    private static final class LastCreated implements Application.ActivityLifecycleCallbacks {
        private final AtomicReference<Activity> created;

        LastCreated(AtomicReference<Activity> created) {
            this.created = created;
        }

        @Override public void onActivityCreated(Activity a, Bundle b) { created.set(a); }
        @Override public void onActivityStarted(Activity a) { }
        @Override public void onActivityResumed(Activity a) { }
        @Override public void onActivityPaused(Activity a) { }
        @Override public void onActivityStopped(Activity a) { }
        @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        @Override public void onActivityDestroyed(Activity a) { }
    }

    @Test
    public void everyGuestDrawerEntryOpensItsScreenAndShareSendsTheApp() {
        PrincipalActivity main = mainScreen();
        assertEquals(View.VISIBLE, main.findViewById(R.id.item_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.item_logout).getVisibility());

        // A LinkedHashMap keeps insertion order, so the entries are clicked, and their faults
        // listed, in the order written.
        Map<Integer, Class<?>> entries = new LinkedHashMap<>();
        entries.put(R.id.item_home, PrincipalActivity.class);
        // As a guest, register, favourites and login all lead to LoginActivity.
        entries.put(R.id.item_register, LoginActivity.class);
        entries.put(R.id.item_messages, ListaComunicacionesActivity.class);
        entries.put(R.id.item_login, LoginActivity.class);
        entries.put(R.id.item_search, ResultadosBusquedaActivity.class);
        entries.put(R.id.item_schedules, HorariosActivity.class);
        entries.put(R.id.item_planner, ResumenPlanificadorActivity.class);
        entries.put(R.id.item_fares, TarifasActivity.class);
        entries.put(R.id.item_favorites, LoginActivity.class);
        entries.put(R.id.item_documents, DocumentosActivity.class);
        entries.put(R.id.item_settings, ConfiguracionActivity.class);
        entries.put(R.id.item_contact, ContactoActivity.class);
        entries.put(R.id.item_faqs, FaqsActivity.class);
        entries.put(R.id.item_legal_texts, TextosLegalesActivity.class);
        entries.put(R.id.item_navilens, NavilensActivity.class);
        List<String> faults = new ArrayList<>();
        entries.forEach((id, screen) -> open(main, id, screen, faults));
        assertEquals(List.of(), faults);

        main.findViewById(R.id.item_share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text has to end with the store's details query for this app's package.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + app.getPackageName()));
    }

    @Test
    public void aUserSeesTheirEntriesAndLogoutClearsTheSession() {
        // Login and user sync finish before the main screen is built, so it starts with the user's
        // data in place.
        logIn();
        PrincipalActivity main = mainScreen();
        // The name is trimmed before comparing.
        assertEquals("Ana Demo Ejemplo", text(main, R.id.drawer_title).trim());
        assertEquals(View.GONE, main.findViewById(R.id.item_login).getVisibility());
        assertEquals("Todos, Favoritos, Recientes", 3, ((TabLayout) main.findViewById(R.id.home_tabs)).getTabCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tarjetasButton).getVisibility());

        List<String> faults = new ArrayList<>();
        open(main, R.id.tarjetasButton, TarjetasTransporteActivity.class, faults);
        // The profile entry opens RegistroActivity.
        open(main, R.id.item_profile, RegistroActivity.class, faults);
        open(main, R.id.item_transport_cards, TarjetasTransporteActivity.class, faults);
        open(main, R.id.item_credit_cards, TarjetasCreditoActivity.class, faults);
        open(main, R.id.item_favorites, FavoritosActivity.class, faults);
        assertEquals(List.of(), faults);

        main.findViewById(R.id.item_logout).performClick();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(PrincipalActivity.class.getName(), home.getComponent().getClassName());
        // The main screen is restarted with CLEAR_TASK, which drops the back stack.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // The stored email, password and token are already null right after the click, with no
        // idle in between.
        assertNull(SettingsStore.getUserEmail(app));
        assertNull(SettingsStore.getUserPassword(app));
        assertNull(SettingsStore.getUserToken(app));
        // The user's stored rows go later, so the test waits for them to disappear.
        idleUntil("the user rows to go", () -> UserDao.findByEmail(app, StubServer.DEMO_EMAIL) == null);
        // The same main instance switches its drawer back to show the login entry.
        assertEquals(View.VISIBLE, main.findViewById(R.id.item_login).getVisibility());
    }
}
