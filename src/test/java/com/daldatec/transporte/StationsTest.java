/*
 * Robolectric tests of the station and line screens and the map, run against a database filled by
 * the guest sync before each test. Helpers prepare the conditions the screens read: a location fed
 * to every provider, a logged-in user with a user sync, or a station detail built from a stored
 * station. Other helpers act as a user would, by reading a TextView, forcing a RecyclerView layout
 * to reach a row, pulling to refresh or tapping at a point. The tests in the first group follow a
 * tap from one screen to the intent it queues. The tests in the rules group check ordering,
 * countdowns and favourites against the stub server's records.
 */
package com.daldatec.transporte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daldatec.transporte.Activitys.EstacionFichaActivity;
import com.daldatec.transporte.Activitys.IncidenciasActivity;
import com.daldatec.transporte.Activitys.LineaFichaActivity;
import com.daldatec.transporte.Activitys.ListaEstacionesGeneralActivity;
import com.daldatec.transporte.Activitys.ListaLineasActivity;
import com.daldatec.transporte.Activitys.LoginActivity;
import com.daldatec.transporte.Activitys.MapaInteractivoActivity;
import com.daldatec.transporte.Activitys.MapaLineaActivity;
import com.daldatec.transporte.Activitys.PrincipalActivity;
import com.daldatec.transporte.ObjetosComunicaciones.HorariosPrevisionResponse;
import com.daldatec.transporte.app.ui.module.horarios.HorariosActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiClient;
import app.storage.FavoriteStationDao;
import app.storage.StationDao;
import app.storage.TextoDao;
import app.util.AppUtils;
import kotlin.Unit;
import model.EstacionDetalle;
import model.LineDetail;
import stub.StubServer;

/** Station list, nearby stations, station detail, lines and the interactive map. */
public class StationsTest extends HostTest {

    /**
     * The application object shared by the helpers; permissions and location set on it reach every
     * activity the test builds.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void syncFirst() {
        // Every test needs stored stations (station 3 is "Centro", station 2 "Mercado"); sync
        // returns only once the import has ended.
        SyncTest.sync(Robolectric.buildActivity(Activity.class).setup().get());
    }

    private static String text(Activity a, int id) {
        // Looks up the id from the decor view, so it finds any view in the activity's window.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        // The cast requires the id to name a TextView; an id that is missing in root gives a
        // NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row at the position, once the list has laid out its rows. */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Robolectric does not lay the views out by itself; measuring and laying out in a 1000 by
        // 4000 box binds the rows. A position that falls outside that height still gives null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    private void setLocation(double lat, double lon) {
        // Both location permissions are granted, so a screen asking for either one gets it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager lm = shadowOf(app.getSystemService(LocationManager.class));
        lm.setLocationEnabled(true);
        // The same fix is set on GPS, network and "fused", so a screen gets it whichever enabled
        // provider it reads, including the ones FusedLocationProviderClient asks.
        for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, "fused"}) {
            Location l = new Location(p);
            l.setLatitude(lat);
            l.setLongitude(lon);
            // A 5 m accuracy and the current time make the fix look fresh and precise rather than
            // stale.
            l.setAccuracy(5f);
            l.setTime(System.currentTimeMillis());
            l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            lm.setProviderEnabled(p, true);
            // The last known location serves screens that read it once; simulateLocation also
            // pushes the fix to listeners that are already registered.
            lm.setLastKnownLocation(p, l);
            lm.simulateLocation(p, l);
        }
    }

    private void logIn() {
        // It is set only from the user sync's completion callback, so the wait below ends after
        // both the login and the sync.
        AtomicBoolean done = new AtomicBoolean();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApiClient.login(activity, StubServer.DEMO_EMAIL, StubServer.DEMO_PASSWORD,
                r -> { ApiClient.syncUserData(activity, false, () -> { done.set(true); return Unit.INSTANCE; }, null, null);
                    return Unit.INSTANCE; },
                e -> { throw new AssertionError("login failed: " + e); });
        idleUntil("the user sync", done::get);
    }

    private static Intent started(Activity host, Class<?> expected) {
        // Runs the pending work that a click posted, so the intent is queued before it is read.
        idleFor(0);
        // getNextStartedActivity removes the intent, so each call checks the following start.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(expected.getSimpleName() + " was not started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private EstacionFichaActivity detail(long id) {
        Intent intent = new Intent(app, EstacionFichaActivity.class);
        // The station object read from the database goes in POSITION_EXTRA, the same extra the
        // list puts on its intent, so this screen opens as it does after a tap.
        intent.putExtra(EstacionFichaActivity.POSITION_EXTRA, StationDao.findById(app, id));
        return Robolectric.buildActivity(EstacionFichaActivity.class, intent).setup().get();
    }

    /** What a pull-down does: the layout shows its spinner and calls its refresh listener. */
    private static void pullToRefresh(SwipeRefreshLayout layout) {
        try {
            Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            // The spinner is switched on before the listener runs, in the same order as a real
            // pull, so the screen can end the refresh by switching it off.
            layout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down event at the same point, well inside the
        // long-press timeout, so the view sees a tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void stationListFiltersByTypingAndATapOpensTheStation() {
        ListaEstacionesGeneralActivity list = Robolectric.buildActivity(ListaEstacionesGeneralActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.line_list);
        // The list starts with every station the stub server holds.
        assertEquals(server.records("estaciones").size(), rv.getAdapter().getItemCount());

        list.findViewById(R.id.buttonBuscar).performClick();
        ((EditText) list.findViewById(R.id.user_query)).setText("cen");
        assertEquals(1, rv.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = row(rv, 0);
        assertEquals("Centro", text(first.itemView, R.id.tvNombreEstacionVisitada));
        first.itemView.performClick();
        Intent intent = started(list, EstacionFichaActivity.class);
        assertEquals("Centro", ((EstacionDetalle) intent.getSerializableExtra(EstacionFichaActivity.POSITION_EXTRA)).getNombre());

        // From the complaint form a tap hands the station back.
        Intent pick = new Intent(app, ListaEstacionesGeneralActivity.class).putExtra(ListaEstacionesGeneralActivity.reclamacionSugerencia, true);
        ListaEstacionesGeneralActivity picker = Robolectric.buildActivity(ListaEstacionesGeneralActivity.class, pick).setup().get();
        RecyclerView prv = picker.findViewById(R.id.line_list);
        row(prv, 0).itemView.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The chosen station comes back under the "datos" key.
        assertNotNull(shadowOf(picker).getResultIntent().getSerializableExtra("datos"));
    }

    @Test
    public void nearbyStationsComeFromTheLocationWithCountdownsAndRefresh() {
        setLocation(41.001, -1.0);
        // Mode 1 opens the nearby list, which asks the server for "horarios-cercanos".
        Intent intent = new Intent(app, ListaEstacionesGeneralActivity.class).putExtra("mode", 1);
        ListaEstacionesGeneralActivity list = Robolectric.buildActivity(ListaEstacionesGeneralActivity.class, intent).setup().get();
        RecyclerView rv = list.findViewById(R.id.line_list);
        // The list is shown only after the answer has arrived, so the wait checks that it is
        // visible and that it has rows.
        idleUntil("the nearby stations", () -> rv.getVisibility() == View.VISIBLE && rv.getAdapter().getItemCount() > 0);
        assertTrue(server.requests().contains("GET horarios-cercanos"));
        RecyclerView.ViewHolder first = row(rv, 0);
        assertEquals("Centro", text(first.itemView, R.id.tvNombreEstacion));
        // The label is the "to_arrive_in" text from the texts table, so the test does not depend
        // on the language.
        assertEquals(TextoDao.findOrDefault(app, "to_arrive_in").getTexto(), text(first.itemView, R.id.tvTiemposLlegada));
        ViewGroup arrivals = first.itemView.findViewById(R.id.vgTiemposLlegada);
        assertTrue(arrivals.getChildCount() > 0);
        // Gives the countdown time to write its first value.
        idleFor(50);
        // Optional hours, optional two-digit minutes, then two-digit seconds; for example "1h 05m
        // 09s", "05m 09s" and "42s" all match.
        assertTrue(text(arrivals.getChildAt(0), R.id.textView_createdTime).matches("(\\d+h )?(\\d\\dm )?\\d\\ds"));

        // The number of requests is taken before the pull, so the wait below can tell when a new
        // request has been made.
        int asked = server.requests().size();
        pullToRefresh(list.findViewById(R.id.swipe_refresh_layout));
        idleUntil("the refresh", () -> server.requests().size() > asked && rv.getVisibility() == View.VISIBLE);
        // The refresh sends the nearby request again as the last request.
        assertEquals("GET horarios-cercanos", server.requests().get(server.requests().size() - 1));
    }

    @Test
    public void stationDetailShowsItsDataAndPredictionsAndItsButtonsOpenTheirScreens() {
        // Marks the capacity of 103 as blocked until that time, which the screen should show in
        // the aforo notice.
        server.setCapacityBlocked(103, "31/12/2030 18:30:00");
        // The main screen, where the user comes from, stores the line notices.
        PrincipalActivity main = Robolectric.buildActivity(PrincipalActivity.class).setup().get();
        // The loading view is hidden once the main screen has finished its requests.
        idleUntil("the notices", () -> main.findViewById(R.id.relativeCargando).getVisibility() == View.GONE);
        EstacionFichaActivity ficha = detail(3);
        assertEquals("Centro", text(ficha, R.id.estacion_ficha_bloqueinfo_nombre));
        ViewGroup predictions = ficha.findViewById(R.id.estacion_ficha_arribosprovisiones);
        idleUntil("the predictions", () -> predictions.getChildCount() > 0);
        // The predictions request carries station 3 and 103, the same number whose capacity was
        // blocked above.
        assertTrue(server.requests().contains("GET horarios-prevision-3/103"));
        assertTrue(text(predictions.getChildAt(0), R.id.cell_horario_train_countdown).endsWith("s"));
        TextView blocked = ficha.findViewById(R.id.estacion_ficha_aforo_bloqueado);
        assertEquals(View.VISIBLE, blocked.getVisibility());
        // The server's times are Madrid's; the screen shows them in the device's zone.
        String hasta = new DateTime(2030, 12, 31, 18, 30, DateTimeZone.forID("Europe/Madrid")).withZone(DateTimeZone.getDefault()).toString("HH:mm");
        assertTrue(blocked.getText().toString(), blocked.getText().toString().endsWith(" " + hasta));
        ViewGroup badges = ficha.findViewById(R.id.estacion_ficha_bloquelineas_linimagenone);
        assertTrue("line badges", badges.getChildCount() > 0);
        // The count of arrivals starts with "1 " for this station.
        assertTrue(text(ficha, R.id.estacion_ficha_arriboscantidad), text(ficha, R.id.estacion_ficha_arriboscantidad).startsWith("1 "));
        ViewGroup emt = ficha.findViewById(R.id.estacion_ficha_emt_lineastexts);
        assertEquals("B1.-Circular Centro", ((TextView) emt.getChildAt(0)).getText().toString());
        ViewGroup interest = ficha.findViewById(R.id.estacion_ficha_interes_contenidos);
        // The first point of interest shown is the stub server's record 1.
        assertEquals(server.record("puntos_interes", 1).get("nombre").getAsString(), ((TextView) interest.getChildAt(0)).getText().toString());

        ficha.findViewById(R.id.estacion_ficha_horarios).performClick();
        started(ficha, HorariosActivity.class);
        ficha.findViewById(R.id.estacion_ficha_schedulescontent).performClick();
        started(ficha, IncidenciasActivity.class);
    }

    @Test
    public void lineListOpensTheLineAndItsMap() {
        ListaLineasActivity list = Robolectric.buildActivity(ListaLineasActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.line_list);
        // One row for each line the stub server holds.
        assertEquals(server.records("lineas").size(), rv.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = row(rv, 0);
        assertEquals("Alameda Norte - Playa Sur", text(first.itemView, R.id.descriptionView));
        first.itemView.performClick();
        Intent intent = started(list, LineaFichaActivity.class);

        LineaFichaActivity ficha = Robolectric.buildActivity(LineaFichaActivity.class, intent).setup().get();
        assertEquals("Alameda Norte - Playa Sur", text(ficha, R.id.txtDescripcion));
        RecyclerView stations = ficha.findViewById(R.id.recyclerEstaciones);
        // The line has seven stations; index 2 below is "Centro".
        assertEquals(7, stations.getAdapter().getItemCount());
        row(stations, 2).itemView.performClick();
        Intent station = started(ficha, EstacionFichaActivity.class);
        assertEquals("Centro", ((EstacionDetalle) station.getSerializableExtra(EstacionFichaActivity.POSITION_EXTRA)).getNombre());
        ficha.findViewById(R.id.btnMapa).performClick();
        Intent map = started(ficha, MapaLineaActivity.class);
        MapaLineaActivity mapa = Robolectric.buildActivity(MapaLineaActivity.class, map).setup().get();
        // Lets the map screen finish the work it posts after setup before its text is read.
        idleFor(0);
        assertEquals("Alameda Norte - Playa Sur", text(mapa, R.id.txtDescripcion));
    }

    @Test
    public void interactiveMapShowsStationsAndLinesAndTapsOpenThem() {
        // This fix is near "Mercado" (station 2), whose marker is tapped below.
        setLocation(41.009, -1.0);
        MapaInteractivoActivity mapa = Robolectric.buildActivity(MapaInteractivoActivity.class).setup().get();
        MapView view = mapa.findViewById(R.id.mapaInteractivo);
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        view.getMapAsync(map::set);
        // A zoom above 10 shows that the camera has moved to the location, so the projection below
        // falls on the visible map.
        idleUntil("the map", () -> map.get() != null && map.get().getCameraPosition().zoom > 10);

        EstacionDetalle mercado = StationDao.findById(app, 2);
        // The station's coordinates are turned into pixels in the MapView, where the taps are
        // made.
        Point p = map.get().getProjection().toScreenLocation(new LatLng(mercado.getLatitud(), mercado.getLongitud()));
        // Tap the marker, then its info window just above the icon (whose size follows the zoom).
        for (int dy = 0; dy < 200 && shadowOf(mapa).peekNextStartedActivity() == null; dy += 8) {
            tap(view, p.x, p.y - 3);
            tap(view, p.x, p.y - dy - 3);
        }
        Intent intent = started(mapa, EstacionFichaActivity.class);
        assertEquals("Mercado", ((EstacionDetalle) intent.getSerializableExtra(EstacionFichaActivity.POSITION_EXTRA)).getNombre());

        // Just below the station's marker runs its line.
        tap(view, p.x, p.y + 10);
        Intent line = started(mapa, LineaFichaActivity.class);
        // Wrapping the list in commas makes ",id," match whole ids only; for example ",1,12,3,"
        // does not contain ",2,".
        String stops = "," + ((LineDetail) line.getSerializableExtra(LineaFichaActivity.LINE_EXTRA)).getStops() + ",";
        assertTrue(stops, stops.contains("," + mercado.getIdFGV() + ","));
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void countdownCountsFromTheSecondsTheServerSendsNotFromItsClock() {
        // The server's clock (and so the "date" it also sends) is years away; only the seconds left are right.
        server.setNow("2031-03-04 10:00:20");
        AtomicReference<HorariosPrevisionResponse> answer = new AtomicReference<>();
        // The call goes straight to the API client to read the raw seconds the server sends for
        // 103.
        ApiClient.loadPrevisiones(app, 103, r -> { answer.set(r); return Unit.INSTANCE; }, e -> { throw new AssertionError("error " + e); });
        idleUntil("the predictions", () -> answer.get() != null);
        long seconds = answer.get().getPrevisiones().get(0).getPrevisionesTiempos().get(0).getSegundos();
        // The seconds must be positive and under an hour even though the server's date is years
        // away.
        assertTrue(seconds > 0 && seconds < 3600);

        EstacionFichaActivity ficha = detail(3);
        ViewGroup predictions = ficha.findViewById(R.id.estacion_ficha_arribosprovisiones);
        idleUntil("the predictions", () -> predictions.getChildCount() > 0);
        String shown = text(predictions.getChildAt(0), R.id.cell_horario_train_countdown);
        List<String> expected = new ArrayList<>();
        // Up to 3 s may pass between the request and the reading, so any of the four values is
        // accepted; for example 125 gives "02m 05s" and 45 gives "45s".
        for (long s = seconds; s >= seconds - 3; s--) {
            expected.add((s >= 60 ? String.format("%02dm ", s / 60) : "") + String.format("%02ds", s % 60));
        }
        assertTrue(shown + " not in " + expected, expected.contains(shown));
    }

    @Test
    public void nearbyStationsAreListedNearestFirstAndTheFilterKeepsTheOrder() {
        double lat = 41.009, lon = -1.0;
        setLocation(lat, lon);
        Intent intent = new Intent(app, ListaEstacionesGeneralActivity.class).putExtra("mode", 1);
        ListaEstacionesGeneralActivity list = Robolectric.buildActivity(ListaEstacionesGeneralActivity.class, intent).setup().get();
        RecyclerView rv = list.findViewById(R.id.line_list);
        idleUntil("the nearby stations", () -> rv.getVisibility() == View.VISIBLE && rv.getAdapter().getItemCount() > 0);
        assertTrue(rv.getAdapter().getItemCount() > 2);
        List<String> names = new ArrayList<>();
        // Starting below zero lets the first station pass the check.
        double last = -1;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            String name = text(row(rv, i).itemView, R.id.tvNombreEstacion);
            names.add(name);
            // Each shown name is looked up in the server's records to get its coordinates; an
            // unknown name makes get() throw.
            JsonObject e = server.records("estaciones").stream().filter(r -> r.get("nombre").getAsString().equals(name)).findFirst().get();
            double d = AppUtils.distanceMeters(lat, lon, e.get("latitud").getAsDouble(), e.get("longitud").getAsDouble());
            assertTrue(names + " not nearest first", d >= last);
            last = d;
        }

        list.findViewById(R.id.buttonBuscar).performClick();
        ((EditText) list.findViewById(R.id.user_query)).setText("e");
        // Gives the filter time to apply before the rows are read.
        idleFor(100);
        List<String> filtered = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) filtered.add(text(row(rv, i).itemView, R.id.tvNombreEstacion));
        List<String> kept = new ArrayList<>(names);
        // Accents are stripped and the case is lowered, as the filter does, so "Él" becomes "el"
        // and is kept. The test expects the filter to keep the surviving stations in the same
        // order.
        kept.removeIf(n -> !AppUtils.stripAccents(n).toLowerCase().contains("e"));
        assertEquals(kept, filtered);
    }

    @Test
    public void favouriteNeedsLoginAndThenTogglesOnTheServerAndLocally() {
        EstacionFichaActivity guest = detail(3);
        // A guest sees the empty heart, even for station 3, which is shown below to be the demo
        // user's favourite.
        assertEquals(R.drawable.ic_corazon_vacio, heart(guest));
        guest.findViewById(R.id.estacion_ficha_bloqueinfo_fav).performClick();
        started(guest, LoginActivity.class);
        // The guest's tap only opens the login; no favourite request reaches the server.
        assertFalse(server.requests().stream().anyMatch(r -> r.endsWith("/favorito")));

        logIn();
        // After the user sync, station 3 is already a favourite of the demo user.
        assertEquals(R.drawable.ic_corazon, heart(detail(3)));
        EstacionFichaActivity ficha = detail(2);
        assertEquals(R.drawable.ic_corazon_vacio, heart(ficha));
        ficha.findViewById(R.id.estacion_ficha_bloqueinfo_fav).performClick();
        // The local favourite table is awaited first, and the server record is checked after it.
        idleUntil("the favourite", () -> FavoriteStationDao.isFavoriteStation(ficha, 2));
        assertTrue(liveFavourite(2));
        assertEquals(R.drawable.ic_corazon, heart(ficha));
        ficha.findViewById(R.id.estacion_ficha_bloqueinfo_fav).performClick();
        idleUntil("the favourite removed", () -> !FavoriteStationDao.isFavoriteStation(ficha, 2));
        assertFalse(liveFavourite(2));
    }

    private static int heart(EstacionFichaActivity ficha) {
        ImageView fav = ficha.findViewById(R.id.estacion_ficha_bloqueinfo_fav);
        // getCreatedFromResId gives the drawable resource the image was made from, so the two
        // hearts can be told apart.
        return shadowOf(fav.getDrawable()).getCreatedFromResId();
    }

    private boolean liveFavourite(long estacion) {
        for (JsonObject f : server.records("favoritos_estaciones")) {
            // A record counts as live only while deleted_at is absent or JSON null, so a removal
            // that sets deleted_at reads as not a favourite.
            if (f.get("estacion_id").getAsLong() == estacion && (f.get("deleted_at") == null || f.get("deleted_at").isJsonNull())) return true;
        }
        return false;
    }
}
