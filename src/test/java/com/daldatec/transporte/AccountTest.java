/*
 * Robolectric tests of the account screens against the stub server. Each test drives
 * LoginActivity, RegistroActivity or RecordarContrasenaActivity through its views. It then checks
 * the dialog text, the user and password the server stored, SettingsStore's session values and the
 * local DAO rows. Before every test a guest sync fills the texts, so text(key) can compare dialogs
 * with the synced wording. The helpers type into fields, wait with idleUntil for dialogs or
 * started screens, and press dialog buttons; server, idleUntil and idleFor are inherited.
 */
package com.daldatec.transporte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.daldatec.transporte.Activitys.LoginActivity;
import com.daldatec.transporte.Activitys.PrincipalActivity;
import com.daldatec.transporte.Activitys.RecordarContrasenaActivity;
import com.daldatec.transporte.Activitys.RegistroActivity;
import com.daldatec.transporte.app.core.localization.UiText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.prefs.SettingsStore;
import app.storage.FavoriteStationDao;
import app.storage.TextoDao;
import app.storage.UserDao;
import stub.StubServer;

/** Log in, register, edit profile, password recovery, delete account and log out. */
public class AccountTest extends HostTest {

    /**
     * A plain activity used only as a Context for the sync, the DAO lookups and the intents that
     * open screens.
     */
    private Activity context;

    @Before
    public void syncGuestData() {
        // Texts and document types come with the guest sync, as after the splash.
        context = Robolectric.buildActivity(Activity.class).setup().get();
        SyncTest.sync(context);
    }

    private String text(String key) {
        String t = TextoDao.findOrDefault(context, key).getTexto();
        // Fails when the key itself comes back as the text, because an assertion against the key
        // would not test the synced wording.
        assertNotEquals("synced text " + key, key, t);
        return t;
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** The message of the dialog on screen, once one with a message shows. */
    private static String dialogMessage() {
        // Polls until the latest dialog is an AlertDialog that is showing; a dialog of another
        // class, or one already dismissed, does not count.
        idleUntil("a dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message.getText().toString();
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Clearing the latest-dialog record makes the next dialogMessage wait for a new dialog
        // instead of reading this one again; idleFor then lets the click's effects run.
        ShadowDialog.reset();
        idleFor(50);
    }

    private static Intent nextStarted(Activity a) {
        // peek leaves the intent queued while waiting; getNextStartedActivity then takes it off,
        // so a second call waits for the following start.
        idleUntil("the next screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    private LoginActivity logIn(String email, String password, boolean volver) {
        // With RETURN_EXTRA set to true, a successful login closes the screen instead of opening
        // PrincipalActivity, as loginErrorsSkipAndReturnToTheCaller checks.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(context, LoginActivity.class).putExtra(LoginActivity.RETURN_EXTRA, volver)).setup().get();
        type(login, R.id.user_name_edt, email);
        type(login, R.id.password_edt, password);
        login.findViewById(R.id.button_enter).performClick();
        return login;
    }

    /** Logs the demo user in and opens the profile as the drawer's profile entry does. */
    private RegistroActivity openProfile() {
        // Waiting for the main screen's start makes sure the login has completed before the
        // profile is built.
        nextStarted(logIn(StubServer.DEMO_EMAIL, StubServer.DEMO_PASSWORD, false));
        RegistroActivity profile = Robolectric.buildActivity(RegistroActivity.class,
                new Intent(context, RegistroActivity.class).putExtra(RegistroActivity.EXTRA_MODE_KEY, false)).setup().get();
        EditText name = profile.findViewById(R.id.nameInput);
        // The name field stays empty until the user's data arrives, so waiting for it avoids
        // asserting on a blank form.
        idleUntil("the profile", () -> name.getText().length() > 0);
        return profile;
    }

    private RegistroActivity register(String email, String password, String repeat, boolean terms) {
        RegistroActivity form = Robolectric.buildActivity(RegistroActivity.class,
                new Intent(context, RegistroActivity.class).putExtra(RegistroActivity.EXTRA_MODE_KEY, true)).setup().get();
        type(form, R.id.emailInput, email);
        type(form, R.id.passwordInput, password);
        type(form, R.id.repeatPasswordInput, repeat);
        ((android.widget.CheckBox) form.findViewById(R.id.acceptTermsCheckBox)).setChecked(terms);
        form.findViewById(R.id.saveButton).performClick();
        return form;
    }

    // ---------------------------------------------------------------- one test per job

    @Test
    public void logInStoresTheSessionSyncsTheUserAndOpensTheMainScreen() {
        LoginActivity login = logIn(StubServer.DEMO_EMAIL, StubServer.DEMO_PASSWORD, false);

        assertEquals(PrincipalActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals(StubServer.DEMO_EMAIL, SettingsStore.getUserEmail(login));
        // The stub's demo account has user id 1 and first name Ana, and the user sync brings back
        // its favourite station 3.
        assertEquals("1", SettingsStore.getUserId(login));
        assertNotNull(SettingsStore.getUserToken(login));
        assertEquals("Ana", UserDao.findByEmail(login, StubServer.DEMO_EMAIL).getNombre());
        assertTrue("the user's favourites came with the user sync", FavoriteStationDao.isFavoriteStation(login, 3));
        // requests() lists calls as method and path; the whole list is the failure message, so a
        // failure shows what was called instead.
        assertTrue(server.requests().toString(), server.requests().contains("POST oauth/login"));
    }

    @Test
    public void registerCreatesTheAccount() {
        register("nuevo@example.com", "secreto9", "secreto9", true);

        assertEquals(text("modificarPerfil_creado"), dialogMessage());
        // The stub server keeps the password as sent, so the test can check exactly what the form
        // submitted.
        assertEquals("secreto9", server.password("nuevo@example.com"));
        // The form never picks a document type here, yet the server stores type id 1.
        assertEquals("1", server.user("nuevo@example.com").get("tipo_documento_id").getAsString());
    }

    @Test
    public void editProfileShowsTheUserAndSavesChangesAndTheNewPassword() {
        RegistroActivity profile = openProfile();
        assertEquals("Demo", ((EditText) profile.findViewById(R.id.firstSurnameInput)).getText().toString());
        assertEquals("DNI", ((EditText) profile.findViewById(R.id.documentTypeInput)).getText().toString());

        // A tap on the field focuses it (Robolectric's activity reports focus only when told).
        EditText documentType = profile.findViewById(R.id.documentTypeInput);
        shadowOf(profile).setCurrentFocus(documentType);
        documentType.requestFocus();
        // The screen answers the field's focus by opening the document type list; item 1 is NIE,
        // which the server later stores as type id 2.
        idleUntil("the document types", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        // Reset so that the next dialogMessage waits for the save dialog and does not read the
        // list.
        ShadowDialog.reset();
        assertEquals("NIE", documentType.getText().toString());
        type(profile, R.id.mobilePhoneInput, "611222333");
        // A password change needs the current password; passwordChangeNeedsTheCurrentPassword...
        // shows that a wrong one is refused with user401.
        type(profile, R.id.currentPasswordInput, StubServer.DEMO_PASSWORD);
        type(profile, R.id.passwordInput, "nueva5678");
        type(profile, R.id.repeatPasswordInput, "nueva5678");
        profile.findViewById(R.id.saveButton).performClick();

        assertEquals(text("modificarPerfil_perfilModificado"), dialogMessage());
        assertEquals("611222333", server.user(StubServer.DEMO_EMAIL).get("telefono_movil").getAsString());
        assertEquals("nueva5678", server.password(StubServer.DEMO_EMAIL));
        assertEquals("the next start logs in with it", "nueva5678", SettingsStore.getUserPassword(profile));
        assertEquals("2", server.user(StubServer.DEMO_EMAIL).get("tipo_documento_id").getAsString());
        // The local user row is updated as well as the server's copy.
        assertEquals("611222333", UserDao.findByEmail(profile, StubServer.DEMO_EMAIL).getTelefonoMovil());
    }

    @Test
    public void passwordRecoverySendsTheMailAndSaysSo() {
        RecordarContrasenaActivity recovery = Robolectric.buildActivity(RecordarContrasenaActivity.class).setup().get();
        type(recovery, R.id.editText, StubServer.DEMO_EMAIL);
        recovery.findViewById(R.id.fab).performClick();

        assertEquals(text("recovery_successfully"), dialogMessage());
        // List.of checks both the address and that exactly one recovery was sent; a repeated
        // request would make the list longer.
        assertEquals(java.util.List.of(StubServer.DEMO_EMAIL), server.passwordRecoveries());
        press(DialogInterface.BUTTON_POSITIVE);
        // Accepting the success dialog closes the recovery screen; after a failure the screen
        // stays open, as the last test shows.
        assertTrue(recovery.isFinishing());
    }

    @Test
    public void deleteAccountRemovesTheUserClearsTheSessionAndOpensTheMainScreen() {
        RegistroActivity profile = openProfile();
        // attentionRow asks for confirmation first. The first press accepts the deletion, and the
        // second press dismisses the result dialog, which leads to the main screen.
        profile.findViewById(R.id.attentionRow).performClick();
        press(DialogInterface.BUTTON_POSITIVE);

        // This message comes from the server's answer, not from the synced texts, so the test
        // compares it with a literal.
        assertEquals("the server's message", "Tu cuenta se ha eliminado", dialogMessage());
        assertNull(server.user(StubServer.DEMO_EMAIL));
        assertNull(SettingsStore.getUserToken(profile));
        // The local rows are not yet gone when the dialog shows, so the test waits for them
        // instead of asserting at once.
        idleUntil("the user rows cleared", () -> UserDao.findByEmail(profile, StubServer.DEMO_EMAIL) == null);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(PrincipalActivity.class.getName(), nextStarted(profile).getComponent().getClassName());
    }

    @Test
    public void logOutFromTheProfileClearsCredentialsUserRowsAndFavourites() {
        RegistroActivity profile = openProfile();
        // On the profile screen homeButton logs out. Credentials and local rows go, but unlike
        // deleting the account, the server keeps the user.
        profile.findViewById(R.id.homeButton).performClick();

        assertEquals(PrincipalActivity.class.getName(), nextStarted(profile).getComponent().getClassName());
        assertNull(SettingsStore.getUserEmail(profile));
        assertNull(SettingsStore.getUserPassword(profile));
        idleUntil("the user rows cleared", () -> UserDao.findByEmail(profile, StubServer.DEMO_EMAIL) == null
                && !FavoriteStationDao.isFavoriteStation(profile, 3));
        assertNotNull("the account stays on the server", server.user(StubServer.DEMO_EMAIL));
    }

    // ---------------------------------------------------------------- rules and error paths

    @Test
    public void loginErrorsSkipAndReturnToTheCaller() {
        // A wrong password gives the 401 text and stores no token.
        LoginActivity login = logIn(StubServer.DEMO_EMAIL, "mala", false);
        assertEquals(text("error401Txt"), dialogMessage());
        assertNull(SettingsStore.getUserToken(login));
        press(DialogInterface.BUTTON_POSITIVE);

        // The loop makes five failing attempts with this address. The click after them shows
        // UiText.loginErrorNumeroIntentos instead of the 401 text.
        type(login, R.id.user_name_edt, "otro@example.com");
        for (int i = 0; i < 5; i++) {
            login.findViewById(R.id.button_enter).performClick();
            assertEquals(text("error401Txt"), dialogMessage());
            press(DialogInterface.BUTTON_POSITIVE);
        }
        login.findViewById(R.id.button_enter).performClick();
        assertEquals("after five failures", UiText.loginErrorNumeroIntentos.getT(), dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);

        // A password of spaces only counts as an empty field.
        type(login, R.id.password_edt, "  ");
        login.findViewById(R.id.button_enter).performClick();
        assertEquals(text("campos_vacios"), dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);

        // button_salt skips the login and opens the main screen.
        login.findViewById(R.id.button_salt).performClick();
        assertEquals(PrincipalActivity.class.getName(), nextStarted(login).getComponent().getClassName());

        // With RETURN_EXTRA true, a successful login closes the screen and starts nothing, so
        // control returns to the caller.
        LoginActivity back = logIn(StubServer.DEMO_EMAIL, StubServer.DEMO_PASSWORD, true);
        idleUntil("the login screen closing", back::isFinishing);
        assertNull(shadowOf(back).getNextStartedActivity());
        assertNotNull(SettingsStore.getUserToken(back));
    }

    @Test
    public void registrationErrorsAreShown() {
        // Each case sends one bad input and dismisses its dialog: an address already taken, a
        // password that is too short, an address without @, and unchecked terms.
        register(StubServer.DEMO_EMAIL, "secreto9", "secreto9", true);
        assertEquals(text("email_ya_existe"), dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);

        register("corto@example.com", "abc", "abc", true);
        assertEquals(text("registro_perfil_contrasena_incorrecta_dialog_titulo"), dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);

        register("sin-arroba", "secreto9", "secreto9", true);
        assertEquals(text("str_error_mail_incorrecto"), dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);

        register("otro@example.com", "secreto9", "secreto9", false);
        assertEquals(text("por_favor_acepta_condiciones"), dialogMessage());
        press(DialogInterface.BUTTON_POSITIVE);

        // Mismatched passwords are flagged as the repeat field's error, not in a dialog. Neither
        // of the rejected addresses ever reached the server.
        RegistroActivity form = register("otro@example.com", "secreto9", "secreto8", true);
        assertEquals(text("str_error_contrasenas_nocoinciden"),
                ((EditText) form.findViewById(R.id.repeatPasswordInput)).getError().toString());
        assertNull(server.user("otro@example.com"));
        assertNull(server.user("corto@example.com"));
    }

    @Test
    public void passwordChangeNeedsTheCurrentPasswordAndUnknownMailsFailRecovery() {
        RegistroActivity profile = openProfile();
        // A wrong current password is refused with user401, and the stored password stays the demo
        // one.
        type(profile, R.id.currentPasswordInput, "otra1234");
        type(profile, R.id.passwordInput, "nueva5678");
        type(profile, R.id.repeatPasswordInput, "nueva5678");
        profile.findViewById(R.id.saveButton).performClick();
        assertEquals(text("user401"), dialogMessage());
        assertEquals(StubServer.DEMO_PASSWORD, server.password(StubServer.DEMO_EMAIL));
        press(DialogInterface.BUTTON_POSITIVE);

        RecordarContrasenaActivity recovery = Robolectric.buildActivity(RecordarContrasenaActivity.class).setup().get();
        // An unknown address gives recovery_failed, records no recovery and leaves the screen
        // open.
        type(recovery, R.id.editText, "nadie@example.com");
        recovery.findViewById(R.id.fab).performClick();
        assertEquals(text("recovery_failed"), dialogMessage());
        assertTrue(server.passwordRecoveries().isEmpty());
        assertFalse(recovery.isFinishing());
    }
}
