/*
 * Base class that every screen test extends. A class-level hook gets the shared stub server and
 * publishes its URL as a system property. A per-test hook clears the server and the app's leftover
 * statics. Two helpers pump the main looper so that queued callbacks run. Subclasses call
 * idleUntil with a condition over views or stored data, and call idleFor when a fixed pause is
 * enough.
 */
package com.daldatec.transporte;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import app.sync.db.SyncDatabaseHelper;
import com.daldatec.transporte.Activitys.PrincipalActivity;
import com.daldatec.transporte.app.Fgv;
import stub.StubServer;

/**
 * Base of the app's tests: the stub server (one per JVM, reset before each test), the setting that
 * points the app at it, and waiting on the main looper while background work and HTTP calls end.
 * Each test gets a fresh Application and data directory, but the app's static fields live as long as
 * the JVM: those that hold the last test's database, version answer or lists are dropped first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.shared();
        // This is set in @BeforeClass, so it is already in place before any test in a subclass
        // builds an activity.
        System.setProperty("fgv.server", server.url());
    }

    @Before
    public void resetServerAndStatics() {
        server.reset();
        // Nulling the instance makes the next user of the helper build a new one in this test's
        // data directory, as MainScreenTest does by hand.
        SyncDatabaseHelper.instance = null;
        Fgv.setVersionResponse(null);
        PrincipalActivity.listaEstaciones = null;
    }

    /** Idles the main looper until the condition holds; fails after 20 s. */
    protected static void idleUntil(String what, BooleanSupplier condition) {
        // The deadline uses wall-clock time, not looper time, so background threads get a real
        // 20000 ms.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Each pass pumps the looper for about 20 ms, so the condition is checked again
            // roughly every 20 to 30 ms.
            idleFor(20);
        }
    }

    /** Idles the main looper for about the given time, letting other threads run. */
    protected static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            // idle() runs only tasks already posted to the main looper, and the sleep gives
            // background threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
        // A last idle runs anything posted during the final sleep. With millis 0 the loop still
        // runs once, so idleFor(0) means two idles and one 10 ms sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
