/*
 * Tests that the stub server's guest sync is written into SQLite by the app's own API client and
 * DAOs, and that a second sync brings only the records changed after the first one. The static
 * sync helper is also called by StationsTest before each of its tests, to fill the database.
 */
package com.daldatec.transporte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.daldatec.transporte.ObjetosComunicaciones.Sincronizacion;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import api.ApiClient;
import app.prefs.SettingsStore;
import app.storage.StationDao;
import app.storage.TextoDao;
import kotlin.Unit;
import model.EstacionDetalle;

/** The guest sync feed of the stub server lands in SQLite through the app's own classes. */
public class SyncTest extends HostTest {

    /** Runs the guest sync as the splash does and waits until the database import has ended. */
    static Sincronizacion sync(Activity activity) {
        AtomicBoolean stored = new AtomicBoolean();
        AtomicReference<Sincronizacion> received = new AtomicReference<>();
        // The first callback runs once the import has ended, the second receives the server's
        // answer, and an error code fails the test.
        ApiClient.syncData(activity, () -> { stored.set(true); return Unit.INSTANCE; },
                s -> { received.set(s); return Unit.INSTANCE; },
                code -> { throw new AssertionError("sync failed: " + code); });
        // The wait is on the import and not on the answer, because callers read the tables
        // straight after this returns.
        idleUntil("the sync", stored::get);
        return received.get();
    }

    @Test
    public void syncFillsTheTablesAndTheNextSyncBringsOnlyLaterChanges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        server.setText("alerta", "es", "Atención");

        Sincronizacion first = sync(activity);
        EstacionDetalle centro = StationDao.findById(activity, 3);
        assertNotNull(centro);
        assertEquals("Centro", centro.getNombre());
        assertFalse("the station's lines come from estaciones_lineas", centro.getLineas().isEmpty());
        // The texts cache is reloaded so that the lookup below reads the newly stored text.
        TextoDao.loadCache(activity);
        assertEquals("Atención", TextoDao.findOrDefault(activity, "alerta").getTexto());
        assertEquals(first.getFecha(), SettingsStore.getGuestDate(activity));

        server.changeRecord("estaciones", 3, "nombre", "Centro Nuevo");
        Sincronizacion second = sync(activity);
        // The second sync brings only the renamed station and no texts.
        assertEquals(1, second.getDatos().getEstaciones().size());
        assertTrue(second.getDatos().getTextos().isEmpty());
        assertEquals("Centro Nuevo", StationDao.findById(activity, 3).getNombre());
        // A station that did not change keeps its stored name.
        assertEquals("Alameda Norte", StationDao.findById(activity, 1).getNombre());
    }
}
