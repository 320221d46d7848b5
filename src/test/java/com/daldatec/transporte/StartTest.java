/*
 * Robolectric tests that walk the app's start from SplashActivity through PresentacionActivity to
 * PrincipalActivity, with the stub server and stored settings prepared differently in each test.
 * Background work is never assumed to be done: the helpers poll with idleUntil until a started
 * activity or a showing dialog exists, and only then read it. Each test then checks the started
 * intents, dialog texts, stored settings and the log of requests the stub server (`server`, from
 * HostTest) received.
 */
package com.daldatec.transporte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.daldatec.transporte.Activitys.PresentacionActivity;
import com.daldatec.transporte.Activitys.PrincipalActivity;
import com.daldatec.transporte.Activitys.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.prefs.SettingsStore;
import app.sync.db.SyncDatabaseHelper;
import config.AppPaths;
import fonts.FontUtils;
import java.io.File;
import java.nio.file.Files;
import app.storage.StationDao;
import stub.StubServer;

/** The start chain, Fgv + SplashActivity → PresentacionActivity → PrincipalActivity. */
public class StartTest extends HostTest {

    /**
     * Settings, permissions, files and database paths in every test all go through this one
     * Robolectric application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the splash after the first run (language chosen, notifications allowed). */
    private SplashActivity startSplash() {
        // Without this flag the splash shows the language picker instead of starting the app,
        // which is the case firstRunAsksTheLanguageAndTheChoiceRestartsTheSplash covers.
        SettingsStore.setLanguageRequested(app, true);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static Intent next(android.app.Activity activity) {
        // The wait only peeks, so the intent is still there; getNextStartedActivity then removes
        // it, and a second call on the same activity waits for a later start.
        idleUntil("a started activity", () -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static AlertDialog dialog() {
        // The instanceof test is false while no dialog exists yet (null), so the condition cannot
        // throw before the first dialog appears.
        idleUntil("a dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void accept(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click handler may post work, so idling here lets it run before the caller checks its
        // effects.
        idleFor(0);
    }

    private static String message(AlertDialog dialog) {
        // The framework id of the TextView that holds an AlertDialog's message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void guestStartSyncsAndOpensTheMainScreen() {
        SplashActivity splash = startSplash();
        Intent presentacion = next(splash);
        assertEquals(PresentacionActivity.class.getName(), presentacion.getComponent().getClassName());
        // Station 3 existing locally marks the end of the guest sync; the request checks below
        // only hold once it is done.
        idleUntil("the guest sync", () -> StationDao.findById(app, 3) != null);
        assertTrue(server.requests().contains("POST configuraciones/comprobar-version-minima-v2"));
        assertTrue(server.requests().contains("GET sincronizacion"));
        assertTrue(new File(app.getExternalFilesDir(null), FontUtils.FONTS_DIR + "/" + FontUtils.FONT_FILE).exists());
        assertTrue(new File(AppPaths.BASE_PATH).isDirectory());

        // Started with the exact intent the splash emitted, so any extras it carries reach
        // PresentacionActivity.
        PresentacionActivity presentacionActivity = Robolectric.buildActivity(PresentacionActivity.class, presentacion).setup().get();
        Intent principal = next(presentacionActivity);
        assertEquals(PrincipalActivity.class.getName(), principal.getComponent().getClassName());
        assertTrue(presentacionActivity.isFinishing());
    }

    @Test
    public void firstRunAsksTheLanguageAndTheChoiceRestartsTheSplash() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = dialog();
        // Three language entries; picking index 2 is what leads to "en" being stored below.
        assertEquals(3, dialog.getListView().getCount());
        shadowOf(dialog).clickOnItem(2);
        accept(dialog);

        assertEquals("en", SettingsStore.getLanguage(app));
        assertTrue(SettingsStore.isLanguageRequested(app));
        assertEquals(SplashActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void aMinimumVersionAboveOursBlocksWithTheUpdateDialog() {
        // A fresh install (device in English) meets a newer minimum version: the texts come from the bundled database.
        server.setMinimumVersion("1.18.1");
        SplashActivity splash = startSplash();
        AlertDialog dialog = dialog();
        assertEquals("A new version of the app is available. Please update it to go on.", message(dialog));
        assertEquals("Update", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        accept(dialog);

        // accept has already idled, so the store intent can be read directly without waiting.
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(splash.isFinishing());
        // startsWith covers both "GET sincronizacion" and "GET sincronizacion/…", so neither the
        // guest sync nor the user sync ran.
        assertTrue(server.requests().stream()
                .noneMatch(r -> r.startsWith("GET sincronizacion")));
    }

    @Test
    public void maintenanceShowsItsMessageAndCloses() {
        server.setMaintenance(true, "Cerrado por obras", null);
        SplashActivity splash = startSplash();
        AlertDialog dialog = dialog();
        assertEquals("Cerrado por obras", message(dialog));
        accept(dialog);

        assertTrue(splash.isFinishing());
        // Null means closing the dialog starts no further screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void storedCredentialsLogInAndRunTheUserSync() {
        SettingsStore.setUserEmail(app, StubServer.DEMO_EMAIL);
        SettingsStore.setUserPassword(app, StubServer.DEMO_PASSWORD);
        SplashActivity splash = startSplash();
        assertEquals(PresentacionActivity.class.getName(), next(splash).getComponent().getClassName());
        // The trailing slash matches only the user sync; the guest sync is logged as exactly "GET
        // sincronizacion".
        idleUntil("the user sync", () -> server.requests().stream().anyMatch(r -> r.startsWith("GET sincronizacion/")));

        assertTrue(server.requests().contains("POST oauth/login"));
        assertNotNull(SettingsStore.getUserToken(app));
        assertEquals(StubServer.DEMO_EMAIL, SettingsStore.getUserEmail(app));
    }

    @Test
    public void wrongStoredCredentialsLogOutAndRunTheGuestSync() {
        SettingsStore.setUserEmail(app, StubServer.DEMO_EMAIL);
        SettingsStore.setUserPassword(app, "wrong");
        SplashActivity splash = startSplash();
        assertEquals(PresentacionActivity.class.getName(), next(splash).getComponent().getClassName());
        idleUntil("the guest sync", () -> server.requests().contains("GET sincronizacion"));

        // A rejected login clears both stored credentials, and the guest sync runs instead.
        assertNull(SettingsStore.getUserEmail(app));
        assertNull(SettingsStore.getUserPassword(app));
    }

    /** A copy that fails records no version, so the next start replaces what it left. */
    @Test
    public void aFailedDatabaseCopyIsDoneAgainOnTheNextStart() throws Exception {
        // The database file name is "fgv" followed by the app name in lower case.
        File db = app.getDatabasePath("fgv" + AppPaths.appName.toLowerCase() + ".db");
        // Version 0 means no recorded version, so installDatabase has to copy the bundled file.
        app.getSharedPreferences("db", android.content.Context.MODE_PRIVATE).edit().putInt("version", 0).commit();
        // A directory where the file should be makes the copy fail, and the test then checks it
        // recorded no version.
        assertTrue(db.delete() && db.mkdir()); // the copy cannot open its target
        SyncDatabaseHelper.installDatabase(app);
        assertTrue(db.delete());
        // A 16-byte file of zeros, as an interrupted copy would leave.
        Files.write(db.toPath(), new byte[16]); // what a copy broken off midway leaves
        SyncDatabaseHelper.installDatabase(app);
        // A length above 16 shows the broken file was replaced by the full bundled database rather
        // than kept.
        assertTrue("the bundled database is copied again", db.length() > 16);
    }
}
