/*
 * Robolectric tests that drive the trip planner, timetables, favourites and fares screens against
 * the test server held by HostTest. The helpers build activities, walk the station picker, find
 * recycler rows by their text and simulate swipes and snackbar timeouts. Every test starts with
 * sync(), because station lookups by id and the pickers read the synced stations. Tests that touch
 * favourites on the server also call logIn() before opening any screen. The assertions then check
 * views, started intents, the requests and records on the server, and the local DAO state.
 */
package com.daldatec.transporte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.daldatec.transporte.Activitys.FavoritosActivity;
import com.daldatec.transporte.Activitys.MapaNavegadorActivity;
import com.daldatec.transporte.Activitys.MapaTrayectoActivity;
import com.daldatec.transporte.Activitys.PrincipalActivity;
import com.daldatec.transporte.Activitys.SeleccionEstacionesActivity;
import com.daldatec.transporte.Activitys.TarifasActivity;
import com.daldatec.transporte.StickyHeaders.StickyLayoutManager;
import com.daldatec.transporte.app.core.module.planificador.model.PasoPlanificador;
import com.daldatec.transporte.app.core.module.planificador.model.Planificador;
import com.daldatec.transporte.app.core.module.planificador.model.enums.PlanificadorErrorEnum;
import com.daldatec.transporte.app.ui.module.horarios.HorariosActivity;
import com.daldatec.transporte.app.ui.module.planificador.ResumenPlanificadorActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import android.os.Looper;

import api.ApiClient;
import app.storage.FavoriteRouteDao;
import app.storage.FavoriteStationDao;
import app.storage.StationDao;
import kotlin.Unit;
import stub.StubServer;
import ui.planificador.PlanificadorViewModel;

/** Trip planner, timetables, favourites and fares. */
public class PlannerTest extends HostTest {

    // ------------------------------------------------------------------ helpers

    private static Activity plain() {
        // A bare activity taken through its full lifecycle, used only as the Context for API and
        // DAO calls.
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static void sync() {
        // Each call builds a fresh plain activity, so no state carries over from earlier helpers.
        SyncTest.sync(plain());
    }

    /** Logs the demo user in and runs the user sync, as the splash does with stored credentials. */
    private static void logIn() {
        // Set only inside syncUserData's completion callback, so the wait ends after the user's
        // favourites are stored locally, not right after login.
        AtomicBoolean done = new AtomicBoolean();
        Activity activity = plain();
        // The sync is started from the login success callback because it needs the session that
        // login creates. The error callback throws an AssertionError that names the error.
        ApiClient.login(activity, StubServer.DEMO_EMAIL, StubServer.DEMO_PASSWORD,
                r -> { ApiClient.syncUserData(activity, false, () -> { done.set(true); return Unit.INSTANCE; }, null, null);
                    return Unit.INSTANCE; },
                e -> { throw new AssertionError("login failed: " + e); });
        idleUntil("the user sync", done::get);
    }

    /** The version check as the splash runs it, so the blocked flags are the server's. */
    private static void checkVersion() {
        AtomicBoolean done = new AtomicBoolean();
        // Both the success and the error callback set the flag, so the wait ends either way. The
        // test then relies on whatever the check stored.
        ApiClient.checkAppVersion(plain(), v -> { done.set(true); return Unit.INSTANCE; }, e -> { done.set(true); return Unit.INSTANCE; });
        idleUntil("the version check", done::get);
    }

    /** The row of the recycler showing the text, laid out (scrolled to if needed). */
    private static View row(RecyclerView list, String text) {
        // RecyclerView binds only rows near the viewport, so each position is scrolled to and the
        // looper idled before its view holder is looked up. Without this,
        // findViewHolderForAdapterPosition returns null for rows off screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idleFor(0);
            RecyclerView.ViewHolder vh = list.findViewHolderForAdapterPosition(i);
            // The match is on a TextView's whole text: "Levante" matches a label reading exactly
            // "Levante" but not one reading "Levante Sur". The first matching row wins.
            if (vh != null && texts(vh.itemView).contains(text)) return vh.itemView;
        }
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Collects TextView texts depth first, in child order, including nested groups.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** Clicks the picker on the host, picks the station in the picker's "all" tab and hands the result back. */
    private static void pick(Activity host, int pickerId, String station) {
        // The click must start SeleccionEstacionesActivity; that started intent is then used to
        // build the real picker activity.
        host.findViewById(pickerId).performClick();
        Intent asked = shadowOf(host).getNextStartedActivity();
        assertEquals(SeleccionEstacionesActivity.class.getName(), asked.getComponent().getClassName());
        SeleccionEstacionesActivity picker = Robolectric.buildActivity(SeleccionEstacionesActivity.class, asked).setup().get();
        // allTab is polled because the "all" fragment's view and adapter appear only after the
        // fragments are attached and the stations load.
        idleUntil("the stations", () -> allTab(picker) != null && allTab(picker).getAdapter() != null
                && allTab(picker).getAdapter().getItemCount() > 0);
        row(allTab(picker), station).performClick();
        // Clicking a station must finish the picker with the chosen Estacion in the "datos" extra.
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(station, ((com.daldatec.transporte.ObjetosComunicaciones.Estacion) result.getSerializableExtra("datos")).getNombre());
        // The result is delivered against the original intent, so the host's result handling sees
        // its own request. The idle then runs whatever the host posts in response.
        shadowOf(host).receiveResult(asked, shadowOf(picker).getResultCode(), result);
        idleFor(0);
    }

    private static RecyclerView allTab(SeleccionEstacionesActivity picker) {
        for (Fragment f : picker.getSupportFragmentManager().getFragments()) {
            // The "all" tab is recognised by the ALL_KEY argument. Fragments whose view is not
            // created yet are skipped, which makes the method return null until then.
            if (f.getArguments() != null && f.getArguments().containsKey(app.ui.fragment.StationListFragment.ALL_KEY) && f.getView() != null) {
                return f.getView().findViewById(R.id.list_recycler_view);
            }
        }
        return null;
    }

    private static ResumenPlanificadorActivity planner(Intent intent) {
        ResumenPlanificadorActivity planner = Robolectric.buildActivity(ResumenPlanificadorActivity.class, intent).setup().get();
        // The search is treated as finished once the progress view stops being VISIBLE, whether it
        // became GONE or INVISIBLE.
        idleUntil("the plans", () -> planner.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
        return planner;
    }

    /**
     * Origin and destination go in as station objects read from the local database by id, so
     * sync() must have run first.
     */
    private static Intent plannerIntent(long origen, long destino) {
        Activity a = plain();
        return new Intent(a, ResumenPlanificadorActivity.class)
                .putExtra("tag_origen", StationDao.findById(a, origen))
                .putExtra("tag_destino", StationDao.findById(a, destino));
    }

    /** Runs the view model's search as the planner screen does; returns the error (null when plans came). */
    private static PlanificadorErrorEnum search(PlanificadorViewModel vm, long origen, long destino, Calendar fecha, boolean salida) {
        Activity a = plain();
        vm.setOrigen(StationDao.findById(a, origen));
        vm.setDestino(StationDao.findById(a, destino));
        vm.setFecha(fecha);
        // true asks for plans departing after the time, false for plans arriving by it.
        vm.setOpcionBusqueda(salida);
        AtomicBoolean done = new AtomicBoolean();
        AtomicReference<PlanificadorErrorEnum> error = new AtomicReference<>();
        // The callback receives the search's error and sets the flag, so the wait ends on success
        // as well as on failure.
        vm.buscarPlanificadores(a, e -> { error.set(e); done.set(true); return Unit.INSTANCE; });
        idleUntil("the search", done::get);
        return error.get();
    }

    /**
     * Tomorrow at the given time, so the requested hour never lies before now. Seconds and
     * milliseconds are left as they are. For example, at(10, 0) is tomorrow at 10:00, which
     * minutes() counts as 600.
     */
    private static Calendar at(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c;
    }

    /**
     * For example, "09:45" gives 9 * 60 + 45 = 585. Only the H:MM form is handled; anything else
     * throws.
     */
    private static int minutes(String hhmm) {
        String[] p = hhmm.trim().split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    /** Swipes the row away as ItemTouchHelper reports a swipe to the list's callback. */
    private static void swipe(RecyclerView list, int position) throws Exception {
        // ItemTouchHelper attaches itself to the list as an item decoration, so the list's swipe
        // handler is found among the decorations.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                // The private mCallback field is read by reflection, and onSwiped is called on it
                // directly instead of playing a touch gesture. The view holder must already be
                // laid out, which is why callers call row() first.
                Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
                f.setAccessible(true);
                ((ItemTouchHelper.Callback) f.get(list.getItemDecorationAt(i)))
                        .onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
                idleFor(0);
                return;
            }
        }
        throw new AssertionError("the list cannot be swiped");
    }

    private static View snackbarAction(Activity a) {
        // Found through the decor view because the snackbar is attached outside the fragment's
        // layout. It is null when no snackbar is showing.
        View action = a.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action);
        assertNotNull("the snackbar with undo", action);
        return action;
    }

    /** Lets the snackbar's time run out, so it closes and its callback runs. */
    private static void letSnackbarClose() {
        // Moves the main looper's clock forward five seconds, then idles 200 ms more so work
        // posted when the snackbar closes also runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        idleFor(200);
    }

    private static FavoritosActivity favourites(boolean routesTab) {
        Activity a = plain();
        // The screen receives the favourites that are currently stored locally, so logIn() must
        // have synced them beforehand. The flag chooses which tab opens first.
        Intent intent = new Intent(a, FavoritosActivity.class)
                .putExtra(FavoritosActivity.STATIONS_EXTRA, FavoriteStationDao.searchFavoriteStations(a, null))
                .putExtra(FavoritosActivity.ROUTES_EXTRA, FavoriteRouteDao.getAllFavoriteRoutes(a))
                .putExtra(FavoritosActivity.ROUTES_TAB_EXTRA, routesTab);
        FavoritosActivity fav = Robolectric.buildActivity(FavoritosActivity.class, intent).setup().get();
        // The short idle lets the pager's fragments create and bind their lists.
        idleFor(100);
        return fav;
    }

    private static RecyclerView currentList(FavoritosActivity fav, Class<?> fragment) {
        // Returns the first fragment of that class that has a view. A fragment not created by the
        // pager fails with an AssertionError.
        for (Fragment f : fav.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f) && f.getView() != null) return f.getView().findViewById(R.id.list_recycler_view);
        }
        throw new AssertionError("no " + fragment.getSimpleName());
    }

    private static androidx.viewpager.widget.ViewPager pager(View v) {
        // Depth-first search of the view tree; it returns null when no ViewPager exists.
        if (v instanceof androidx.viewpager.widget.ViewPager) return (androidx.viewpager.widget.ViewPager) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            androidx.viewpager.widget.ViewPager found = pager(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static List<JsonObject> liveTrips() {
        return server.records("favoritos_trayectos");
    }

    // ------------------------------------------------------------------ trip planner

    @Test
    public void thePickersOpenThePlannerWhichShowsPlansStepsAndBothMaps() {
        // Picking the origin and then the destination makes the main screen start the planner
        // itself.
        sync();
        PrincipalActivity main = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
        pick(main, R.id.selector_origen, "Alameda Norte");
        pick(main, R.id.selector_destino, "Levante");
        Intent toPlanner = shadowOf(main).getNextStartedActivity();
        assertEquals(ResumenPlanificadorActivity.class.getName(), toPlanner.getComponent().getClassName());

        ResumenPlanificadorActivity planner = planner(toPlanner);
        assertTrue(server.requests().contains("POST planificador-online2"));
        assertEquals("Alameda Norte", ((TextView) planner.findViewById(R.id.txtOrigen)).getText().toString());
        assertEquals("Levante", ((TextView) planner.findViewById(R.id.txtDestino)).getText().toString());
        // The server's answer for this pair holds three plans, one tab each.
        assertEquals("three plans", 3, ((com.google.android.material.tabs.TabLayout) planner.findViewById(R.id.tabsPlanificadores)).getTabCount());
        RecyclerView pasos = planner.findViewById(R.id.recyclerPasos);
        // More than two steps, so the list holds more than just the origin and the destination.
        assertTrue(pasos.getAdapter().getItemCount() > 2);
        assertTrue(texts(pasos).contains("Alameda Norte"));
        // row() scrolls, because the last step can lie below the fold.
        assertNotNull(row(pasos, "Levante"));
        assertEquals(View.VISIBLE, planner.findViewById(R.id.txtResumen).getVisibility());

        planner.findViewById(R.id.btnMapa).performClick();
        Intent mapa = shadowOf(planner).getNextStartedActivity();
        assertEquals(MapaTrayectoActivity.class.getName(), mapa.getComponent().getClassName());
        // The map activities are only set up, checking that they start from the planner's intents
        // without failing.
        Robolectric.buildActivity(MapaTrayectoActivity.class, mapa).setup();
        planner.findViewById(R.id.btnNavegador).performClick();
        Intent navegador = shadowOf(planner).getNextStartedActivity();
        assertEquals(MapaNavegadorActivity.class.getName(), navegador.getComponent().getClassName());
        Robolectric.buildActivity(MapaNavegadorActivity.class, navegador).setup();
    }

    @Test
    public void aUserSavesThePlannedTripAsFavouriteAndTheServerKeepsIt() {
        sync();
        logIn();
        ResumenPlanificadorActivity planner = planner(plannerIntent(2, 13));
        // The count is taken before the click, so the wait below detects exactly one new record.
        int before = liveTrips().size();

        planner.findViewById(R.id.btnFavorito).performClick();
        idleUntil("the favourite", () -> liveTrips().size() == before + 1);
        // The last record is taken to be the one just added.
        JsonObject saved = liveTrips().get(liveTrips().size() - 1);
        assertEquals(2, saved.get("estacion_origen_id").getAsLong());
        assertEquals(13, saved.get("estacion_destino_id").getAsLong());
        // The local favourite is polled separately, since it may be written after the server
        // stores the record.
        idleUntil("the local copy", () -> FavoriteRouteDao.getFavoriteRoute(planner, 2, 13) != null);
    }

    // ------------------------------------------------------------------ timetables

    @Test
    public void timetablesBetweenTwoPickedStationsShowTheirTransfers() {
        sync();
        HorariosActivity horarios = Robolectric.buildActivity(HorariosActivity.class).setup().get();
        pick(horarios, R.id.txtOrigen, "Alameda Norte");
        pick(horarios, R.id.txtDestino, "Levante");
        horarios.findViewById(R.id.btnConsultar).performClick();
        // The progress view stops being VISIBLE once the timetable answer is handled.
        idleUntil("the timetables", () -> horarios.findViewById(R.id.progress).getVisibility() != View.VISIBLE);

        assertTrue(server.requests().contains("POST horarios-online2"));
        assertEquals(View.GONE, horarios.findViewById(R.id.txtMensaje).getVisibility());
        androidx.viewpager.widget.ViewPager pager = pager(horarios.getWindow().getDecorView());
        assertEquals("a leg on line 1, another on line 2", 2, pager.getAdapter().getCount());
        idleFor(100);
        List<String> shown = texts(pager);
        // Accepts any text holding a time such as "7:05" or "14:30".
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.matches(".*\\d{1,2}:\\d{2}.*")));
    }

    // ------------------------------------------------------------------ favourites

    @Test
    public void favouritesShowTheUsersStationsAndTripsAndATripOpensThePlanner() {
        sync();
        logIn();
        FavoritosActivity fav = favourites(false);
        RecyclerView trips = currentList(fav, app.ui.fragment.TripListFragment.class);
        // The trip row is found by its origin and must also show the destination.
        View trip = row(trips, "Alameda Norte");
        assertTrue(texts(trip).contains("Levante"));
        trip.performClick();
        Intent planner = shadowOf(fav).getNextStartedActivity();
        assertEquals(ResumenPlanificadorActivity.class.getName(), planner.getComponent().getClassName());
        // The planner is built from the intent that the favourites screen started, and its search
        // must reach the server.
        planner(planner);
        assertTrue(server.requests().contains("POST planificador-online2"));

        RecyclerView stations = currentList(fav, app.ui.fragment.StationFilterFragment.class);
        assertNotNull(row(stations, "Centro"));
    }

    // ------------------------------------------------------------------ fares

    @Test
    public void faresShowEachFareWithItsOwnPricesInEuros() {
        sync();
        TarifasActivity tarifas = Robolectric.buildActivity(TarifasActivity.class).setup().get();
        idleUntil("the fares", () -> ((RecyclerView) tarifas.findViewById(R.id.recyclerTarifas)).getAdapter() != null);
        RecyclerView list = tarifas.findViewById(R.id.recyclerTarifas);
        assertTrue(list.getLayoutManager() instanceof StickyLayoutManager);

        // Clicking a fare's header shows its rows. The price checks then keep each fare's prices
        // from spilling into another fare.
        row(list, "Billete sencillo").performClick();
        List<String> single = texts(row(list, "Un viaje."));
        assertTrue(single.toString(), single.contains("1.50€") && single.contains("2.80€"));
        assertFalse("the 10-trip price stays on its own fare", single.contains("9.00€"));
        row(list, "Abono mensual").performClick();
        List<String> monthly = texts(row(list, "Viajes ilimitados durante 30 días."));
        assertTrue(monthly.toString(), monthly.contains("35.00€") && monthly.contains("50.00€"));
        assertFalse(monthly.contains("1.50€"));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void theHourIsADepartureOrAnArrivalTimeAsChosen() {
        sync();
        PlanificadorViewModel vm = new PlanificadorViewModel();

        // In departure mode the first step of the chosen plan must leave at or after 10:00, that
        // is, 600 minutes.
        assertEquals(null, search(vm, 1, 11, at(10, 0), true));
        PasoPlanificador primero = vm.getPasos().getValue().get(0);
        assertTrue(primero.getHoraSalida(), minutes(primero.getHoraSalida()) >= 600);

        // In arrival mode the same view model is reused. The chosen plan and every other plan must
        // arrive by 600 minutes.
        assertEquals(null, search(vm, 1, 11, at(10, 0), false));
        List<PasoPlanificador> pasos = vm.getPasos().getValue();
        String llegada = pasos.get(pasos.size() - 1).getHoraLlegada();
        assertTrue(llegada, minutes(llegada) <= 600);
        for (Planificador p : vm.getPlanificadores().getValue()) {
            assertTrue(minutes(p.getPasos().get(p.getPasos().size() - 1).getHoraLlegada()) <= 600);
        }
    }

    @Test
    public void withoutATrainThePlannerSaysNoRouteWasFound() {
        sync();
        PlanificadorViewModel vm = new PlanificadorViewModel();
        // With no train left at 23:55, the error is notFound. Both the plan list and the selected
        // plan are cleared.
        assertEquals(PlanificadorErrorEnum.notFound, search(vm, 1, 11, at(23, 55), true));
        assertTrue(vm.getPlanificadores().getValue().isEmpty());
        assertEquals(null, vm.getPlanificador().getValue());
    }

    @Test
    public void theBlockedFlagsSendTheUserToTheServersPages() {
        sync();
        // The flags are set on the server and then fetched through the version check, which is
        // where the app reads them.
        server.setPlannerBlocked(true, "https://planner.example/");
        server.setTimetablesBlocked(true, "https://timetables.example/");
        checkVersion();

        // Set up directly instead of through planner(), because a blocked planner opens the
        // server's page and does not search.
        ResumenPlanificadorActivity planner = Robolectric.buildActivity(ResumenPlanificadorActivity.class, plannerIntent(1, 11)).setup().get();
        idleFor(100);
        Intent web = shadowOf(planner).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://planner.example/", web.getDataString());
        // No planner request may be sent once the planner is blocked.
        assertFalse(server.requests().contains("POST planificador-online2"));

        HorariosActivity horarios = Robolectric.buildActivity(HorariosActivity.class).setup().get();
        // The timetables screen opens its page as soon as it is set up, before any station is
        // picked.
        Intent web2 = shadowOf(horarios).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web2.getAction());
        assertEquals("https://timetables.example/", web2.getDataString());
    }

    @Test
    public void aSwipedFavouriteComesBackWithUndoAndOtherwiseTheServerForgetsIt() throws Exception {
        sync();
        logIn();
        FavoritosActivity fav = favourites(false);
        RecyclerView trips = currentList(fav, app.ui.fragment.TripListFragment.class);
        // Binds the first row so that swipe() finds a view holder at position 0.
        row(trips, "Alameda Norte");
        swipe(trips, 0);
        // The row leaves the list as soon as it is swiped, before the snackbar decides anything.
        assertEquals(0, trips.getAdapter().getItemCount());
        snackbarAction(fav).performClick();
        letSnackbarClose();
        assertEquals(1, trips.getAdapter().getItemCount());
        // After undo the row is back and the server still holds the single favourite trip.
        assertEquals(1, liveTrips().size());

        // With no undo, the deletion reaches the server and then the local copy once the snackbar
        // has closed.
        swipe(trips, 0);
        letSnackbarClose();
        idleUntil("the server", () -> liveTrips().isEmpty());
        idleUntil("the local copy", () -> FavoriteRouteDao.getAllFavoriteRoutes(fav).isEmpty());

        RecyclerView stations = currentList(fav, app.ui.fragment.StationFilterFragment.class);
        row(stations, "Centro");
        // Favourite stations follow the same rule: removed on the server and then locally, with
        // station 3 no longer marked as a favourite.
        swipe(stations, 0);
        letSnackbarClose();
        idleUntil("the server", () -> server.records("favoritos_estaciones").isEmpty());
        idleUntil("the local copy", () -> !FavoriteStationDao.isFavoriteStation(fav, 3));
    }
}
