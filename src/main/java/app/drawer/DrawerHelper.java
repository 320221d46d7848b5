/*
 * Wires a navigation drawer's menu rows to screens of the app and keeps the rows in step with
 * whether a user email is stored. The constructor looks up every row inside the given root view,
 * tints that view with the configured primary colour, attaches one click handler per row and then
 * shows or hides rows for the signed-in state. The lookups must come first because every later
 * step calls methods on the view fields. Most handlers go through openActivity, which closes an
 * open drawer and skips starting a screen the current context already is. The main-screen and
 * logout handlers instead restart the task directly.
 */
package app.drawer;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import app.storage.FavoriteRouteDao;
import app.storage.FavoriteStationDao;
import app.storage.TextoDao;
import app.storage.UserDao;

import com.daldatec.transporte.R;
import com.daldatec.transporte.Activitys.ConfiguracionActivity;
import com.daldatec.transporte.Activitys.FaqsActivity;
import com.daldatec.transporte.Activitys.FavoritosActivity;
import com.daldatec.transporte.Activitys.ListaComunicacionesActivity;
import com.daldatec.transporte.Activitys.LoginActivity;
import com.daldatec.transporte.Activitys.PrincipalActivity;
import com.daldatec.transporte.Activitys.RegistroActivity;
import com.daldatec.transporte.Activitys.TarifasActivity;
import com.daldatec.transporte.Activitys.TextosLegalesActivity;
import com.daldatec.transporte.ObjetosComunicaciones.Usuario;
import com.daldatec.transporte.app.Fgv;
import com.daldatec.transporte.app.ui.module.busqueda.ResultadosBusquedaActivity;
import com.daldatec.transporte.app.ui.module.contacto.ContactoActivity;
import com.daldatec.transporte.app.ui.module.descargas.DocumentosActivity;
import com.daldatec.transporte.app.ui.module.horarios.HorariosActivity;
import com.daldatec.transporte.app.ui.module.navilens.NavilensActivity;
import com.daldatec.transporte.app.ui.module.planificador.ResumenPlanificadorActivity;
import com.daldatec.transporte.app.ui.module.tarjeta_credito.TarjetasCreditoActivity;
import com.daldatec.transporte.app.ui.module.tarjeta_transporte.TarjetasTransporteActivity;

import config.AppPaths;

import app.prefs.SettingsStore;

import java.util.ArrayList;

public class DrawerHelper {

    private Context context;
    private View rootView;

    private ImageView headerImage;

    private ViewGroup homeItem;
    private ViewGroup shareItem;
    private ViewGroup registerItem;
    private ViewGroup profileItem;
    private ViewGroup messagesItem;
    private ViewGroup loginItem;
    private ViewGroup transportCardsItem;
    private ViewGroup creditCardsItem;
    private ViewGroup searchItem;
    private ViewGroup schedulesItem;
    private ViewGroup plannerItem;
    private ViewGroup faresItem;
    private ViewGroup favoritesItem;
    private ViewGroup documentsItem;
    private ViewGroup settingsItem;
    private ViewGroup contactItem;
    private ViewGroup faqsItem;
    private ViewGroup legalTextsItem;
    private ViewGroup logoutItem;
    private ViewGroup navilensItem;

    private ImageView avatarImage;
    private TextView userName;
    /**
     * Optional; when null, openActivity starts screens without closing any drawer.
     */
    private final DrawerLayout drawerLayout;

    /**
     * The root view must contain every id looked up in findViews, since bindListeners and
     * updateUserState call methods on each found view and a missing one throws.
     */
    public DrawerHelper(Context context, View rootview, DrawerLayout drawerLayout, ImageView headerImage) {
        this.context = context;
        this.rootView = rootview;
        this.drawerLayout = drawerLayout;

        this.headerImage = headerImage;

        findViews();
        applyHeaderColor();
        bindListeners();
        updateUserState();
    }

    public DrawerHelper(Context context, View rootview, DrawerLayout drawerLayout) {
        this(context, rootview, drawerLayout, null);
    }

    /**
     * Runs after findViews; each of the twenty rows gets exactly one click handler here.
     */
    private void bindListeners() {
        homeItem.setOnClickListener(this::openHome);
        shareItem.setOnClickListener(this::shareApp);
        registerItem.setOnClickListener(this::openRegister);
        profileItem.setOnClickListener(this::openProfile);
        messagesItem.setOnClickListener(this::openMessages);
        loginItem.setOnClickListener(this::openLogin);
        transportCardsItem.setOnClickListener(this::openTransportCards);
        // The credit-card intent is built once, flagged view-only through solo_ver, and the same
        // instance is started on every tap of that row.
        Intent intent = new Intent(context, TarjetasCreditoActivity.class);
        intent.putExtra("solo_ver", true);
        creditCardsItem.setOnClickListener(v -> openCreditCards(intent, v));
        searchItem.setOnClickListener(this::openSearch);
        schedulesItem.setOnClickListener(this::openSchedules);
        plannerItem.setOnClickListener(this::openPlanner);
        faresItem.setOnClickListener(this::openFares);
        favoritesItem.setOnClickListener(this::openFavorites);
        documentsItem.setOnClickListener(this::openDocuments);
        settingsItem.setOnClickListener(this::openSettings);
        contactItem.setOnClickListener(this::openContact);
        faqsItem.setOnClickListener(this::openFaqs);
        legalTextsItem.setOnClickListener(this::openLegalTexts);
        logoutItem.setOnClickListener(this::logout);
        navilensItem.setOnClickListener(this::openNavilens);
    }

    /**
     * Clears the task so the main screen becomes the only activity on the back stack; this
     * bypasses openActivity, so the drawer is not closed first and the screen restarts even when
     * it is already showing.
     */
    private void openHome(View view) {
        Intent intent = new Intent(context, PrincipalActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    private void shareApp(View view) {
        // The message is the motto text, two spaces, then the app's store listing address built
        // from the package name; the chooser is titled with the share_app text.
        String mensaje = TextoDao.findByResource(context, R.string.app_motto).getTexto() + "  https://play.google.com/store/apps/details?id=" + context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, mensaje);
        context.startActivity(Intent.createChooser(intent, TextoDao.findByResource(context, R.string.share_app).getTexto()));
    }

    /**
     * Calling this again replaces the fields with newly found views without re-running
     * bindListeners, so those rows would get no handlers.
     */
    public void findViews() {
        homeItem = rootView.findViewById(R.id.item_home);
        shareItem = rootView.findViewById(R.id.item_share);
        registerItem = rootView.findViewById(R.id.item_register);
        profileItem = rootView.findViewById(R.id.item_profile);
        messagesItem = rootView.findViewById(R.id.item_messages);
        loginItem = rootView.findViewById(R.id.item_login);
        transportCardsItem = rootView.findViewById(R.id.item_transport_cards);
        creditCardsItem = rootView.findViewById(R.id.item_credit_cards);
        searchItem = rootView.findViewById(R.id.item_search);
        schedulesItem = rootView.findViewById(R.id.item_schedules);
        plannerItem = rootView.findViewById(R.id.item_planner);
        faresItem = rootView.findViewById(R.id.item_fares);
        favoritesItem = rootView.findViewById(R.id.item_favorites);
        documentsItem = rootView.findViewById(R.id.item_documents);
        settingsItem = rootView.findViewById(R.id.item_settings);
        contactItem = rootView.findViewById(R.id.item_contact);
        faqsItem = rootView.findViewById(R.id.item_faqs);
        legalTextsItem = rootView.findViewById(R.id.item_legal_texts);
        logoutItem = rootView.findViewById(R.id.item_logout);
        navilensItem = rootView.findViewById(R.id.item_navilens);

        // Header avatar and title, toggled and filled by updateUserState.
        avatarImage = rootView.findViewById(R.id.drawer_image);
        userName = rootView.findViewById(R.id.drawer_title);
    }

    private void openPlanner(View view) {
        openActivity(context, ResumenPlanificadorActivity.class, null);
    }

    private void openFares(View view) {
        openActivity(context, TarifasActivity.class, null);
    }

    private void openFavorites(View view) {
        // A stored email counts as signed in; without one the login screen opens instead of
        // favourites.
        if (SettingsStore.getUserEmail(context) != null) {
            // Stations are searched with a null filter and routes fetched in full; both raw lists
            // go out through the Serializable putExtra overload, so their elements must be
            // serializable when the intent is sent.
            ArrayList favoritosEstacion = FavoriteStationDao.searchFavoriteStations(context, null);
            ArrayList favoritosRutas = FavoriteRouteDao.getAllFavoriteRoutes(context);

            Intent intent = new Intent(context, FavoritosActivity.class);
            intent.putExtra(FavoritosActivity.STATIONS_EXTRA, favoritosEstacion);
            intent.putExtra(FavoritosActivity.ROUTES_EXTRA, favoritosRutas);
            // The class argument only drives the same-screen check; the prepared intent is what
            // gets started.
            openActivity(context, FavoritosActivity.class, intent);
        } else {
            openActivity(context, LoginActivity.class, null);
        }
    }

    private void openDocuments(View view) {
        openActivity(context, DocumentosActivity.class, null);
    }

    private void openSettings(View view) {
        openActivity(context, ConfiguracionActivity.class, null);
    }

    private void openContact(View view) {
        openActivity(context, ContactoActivity.class, null);
    }

    private void openFaqs(View view) {
        openActivity(context, FaqsActivity.class, null);
    }

    private void openLegalTexts(View view) {
        openActivity(context, TextosLegalesActivity.class, null);
    }

    private void logout(View view) {
        // Clears the session, then refreshes row visibility from the stored email before
        // restarting the main screen in a fresh task that replaces the back stack.
        Fgv.clearSession();

        updateUserState();

        Intent intent = new Intent(context, PrincipalActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    private void openNavilens(View view) {
        openActivity(context, NavilensActivity.class, null);
    }

    private void updateUserState() {
        String email = SettingsStore.getUserEmail(context);

        // Signed in: transport cards, avatar, profile and logout shown, login hidden, credit cards
        // shown only if AppPaths.isCreditCardEnabled() is also true. Signed out: the reverse, with
        // credit cards hidden whatever the setting.
        boolean isLogged = (email != null);
        transportCardsItem.setVisibility(isLogged ? View.VISIBLE : View.GONE);
        creditCardsItem.setVisibility(isLogged && AppPaths.isCreditCardEnabled()  ? View.VISIBLE : View.GONE);
        loginItem.setVisibility(isLogged ? View.GONE : View.VISIBLE);
        avatarImage.setVisibility(isLogged ? View.VISIBLE : View.GONE);
        profileItem.setVisibility(isLogged ? View.VISIBLE : View.GONE);
        logoutItem.setVisibility(isLogged ? View.VISIBLE : View.GONE);

        Usuario user = UserDao.findByEmail(context, SettingsStore.getUserEmail(context));
        // When no user is found the title is set to an empty string rather than left with its
        // previous text.
        String userNameText = user == null ? "" : user.getNombreCompleto();

        userName.setText(userNameText);
    }

    /**
     * Signed-in users reach the registration screen with EXTRA_MODE_KEY false, the same
     * destination as the profile row; others are sent to login.
     */
    private void openRegister(View view) {
        if (SettingsStore.getUserEmail(context) != null) {
            openActivity(context, RegistroActivity.class, new Intent(context, RegistroActivity.class)
                    .putExtra(RegistroActivity.EXTRA_MODE_KEY, false));
        } else {
            openActivity(context, LoginActivity.class, null);
        }
    }

    private void openProfile(View view) {
        if (SettingsStore.getUserEmail(context) != null) {
            openActivity(context, RegistroActivity.class, new Intent(context, RegistroActivity.class)
                    .putExtra(RegistroActivity.EXTRA_MODE_KEY, false));
        } else {
            openActivity(context, LoginActivity.class, null);
        }
    }

    private void openMessages(View view) {
        // A bare intent behaves the same as passing null, since openActivity starts it unchanged.
        Intent intent = new Intent(context, ListaComunicacionesActivity.class);
        openActivity(context, ListaComunicacionesActivity.class, intent);
    }

    private void openLogin(View view) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Only this row sends RETURN_EXTRA as true; the favourites, register and profile fallbacks
        // start login without it.
        intent.putExtra(LoginActivity.RETURN_EXTRA, true);
        openActivity(context, LoginActivity.class, intent);
    }

    private void openTransportCards(View view) {
        openActivity(context, TarjetasTransporteActivity.class, null);
    }

    private void openCreditCards(Intent intent, View view) {
        openActivity(context, TarjetasCreditoActivity.class, intent);
    }

    private void openSearch(View view) {
        openActivity(context, ResultadosBusquedaActivity.class, null);
    }

    // Closes the drawer and starts the target unless the current context already is that activity.
    private void openActivity(Context context, Class activityClass, Intent intent) {
        // Closes only when the left-edge drawer is open; a null drawer layout skips closing, but
        // the screen still starts.
        if (drawerLayout != null) {
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawers();
            }
        }
        // isAssignableFrom is true when the target equals or extends the current context's class,
        // so tapping Fares while on TarifasActivity starts nothing, and neither does a target that
        // subclasses the current activity.
        if (!context.getClass().isAssignableFrom(activityClass)) {
            if (intent == null) {
                context.startActivity(new Intent(context, activityClass));
            } else {
                context.startActivity(intent);
            }
        }

    }

    private void openSchedules(View view) {
        openActivity(context, HorariosActivity.class, null);
    }

    /**
     * Runs once at construction, so a changed primary colour shows only after a new helper is
     * built.
     */
    private void applyHeaderColor() {
        rootView.setBackgroundColor(SettingsStore.getPrimaryColor(context));
    }
}
