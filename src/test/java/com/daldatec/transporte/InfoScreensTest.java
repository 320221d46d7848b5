/*
 * Drives the information screens through Robolectric by clicking, as a user would. Each test first
 * runs the guest sync. It then opens screens from the main screen, its drawer or a list, and
 * builds each target activity from the intent the click started. start, follow and fromDrawer
 * chain these steps. texts and row read what is shown, either by walking the view tree or by
 * binding each adapter position into a fresh holder. The static DAOs are also queried directly to
 * check the search and language rules. The host activity is rebuilt before each test and serves as
 * the context for syncs, DAO calls and hand-built intents.
 */
package com.daldatec.transporte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.daldatec.transporte.Activitys.ComunicacionFichaActivity;
import com.daldatec.transporte.Activitys.FaqsActivity;
import com.daldatec.transporte.Activitys.GaleriaActivity;
import com.daldatec.transporte.Activitys.IncidenciasActivity;
import com.daldatec.transporte.Activitys.LOPDActivity;
import com.daldatec.transporte.Activitys.ListaComunicacionesActivity;
import com.daldatec.transporte.Activitys.ListaNoticiasActivity;
import com.daldatec.transporte.Activitys.NoticiaFichaActivity;
import com.daldatec.transporte.Activitys.PrincipalActivity;
import com.daldatec.transporte.Activitys.RegistroActivity;
import com.daldatec.transporte.Activitys.TextosLegalesActivity;
import com.daldatec.transporte.app.core.localization.Lang;
import com.daldatec.transporte.app.ui.module.busqueda.ResultadosBusquedaActivity;
import com.daldatec.transporte.app.ui.module.navilens.NavilensActivity;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import api.ApiClient;
import app.storage.FaqDao;
import app.storage.IncidenciaDao;
import app.storage.NoticiaDao;
import app.storage.TextoDao;
import kotlin.Unit;
import model.FaqEntry;
import model.FaqListItem;
import model.HeaderItem;

/** News, notices, messages, FAQs, search, legal texts and NaviLens, as the user reaches them. */
public class InfoScreensTest extends HostTest {

    private Activity host;

    @Before
    public void freshDatabase() {
        // Rebuilt before every test so that the context used for syncs, DAO calls and intents
        // belongs to the current test's Application and not to an earlier one.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The guest sync in the current language, as the splash runs it. */
    private void sync() {
        app.util.AppUtils.copyAssetsIfNeeded(host); // the splash makes the images folder first
        SyncTest.sync(host);
        // Loaded after the sync so the cache is filled from the texts the sync has just stored.
        TextoDao.loadCache(host);
        // A news item with an image is stored once its image is downloaded, after the sync ends.
        idleUntil("the news images", () -> NoticiaDao.findAllLocalized(host).size() == 2);
    }

    /** The main screen once it has loaded the notices from the server. */
    private PrincipalActivity main() {
        // Goes through start, so the looper has already been idled for 100 ms before the wait on
        // the loading view begins.
        PrincipalActivity main = start(PrincipalActivity.class, new Intent(host, PrincipalActivity.class));
        // Any visibility other than VISIBLE ends the wait. mainScreen in MainScreenTest waits for
        // GONE only.
        idleUntil("the notices", () -> main.findViewById(R.id.relativeCargando).getVisibility() != View.VISIBLE);
        // Drops the intents started while loading, so the next follow() sees only what the test's
        // own click starts.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    // ---- helpers ----

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, resume and visible. The 100 ms idle
        // then lets work posted during those steps finish.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idleFor(100);
        return activity;
    }

    /** Starts the intent the activity started last, checking its screen. */
    private static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // getNextStartedActivity takes the intent off the queue, so each follow consumes one
        // intent and the next call sees the one after it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        // Only the class name is checked. The intent, with all its extras and flags, is passed
        // unchanged to the new activity.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    /** The main screen, then a drawer entry. */
    private <T extends Activity> T fromDrawer(int item, Class<T> cls) {
        PrincipalActivity main = main();
        // performClick fires the item's listener directly, so the drawer never has to be opened.
        main.findViewById(item).performClick();
        return follow(main, cls);
    }

    /** Texts of the shown text views under the root, in layout order. */
    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden view skips its whole subtree, so visible children of an invisible parent are
        // left out. Order is depth-first by child index.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts are dropped, which keeps indexOf comparisons between two texts limited to
        // what is actually shown.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static List<String> texts(Activity a) {
        // Walks from the decor view, so the toolbar's texts count as well as the content layout's.
        return texts(a.getWindow().getDecorView());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The row of the list holding the given text, as its adapter binds it. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, String text) {
        // Every position is bound into a new holder instead of reading on-screen children, so rows
        // outside the laid-out area are found too. The returned view is not attached to the list,
        // so clicking it works only for listeners set during binding.
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> seen = new ArrayList<>();
        for (int p = 0; p < adapter.getItemCount(); p++) {
            // The holder is created with the position's own view type, so header and item rows
            // each get their proper layout.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(p));
            adapter.bindViewHolder(holder, p);
            List<String> shown = texts(holder.itemView);
            // The first position whose shown texts contain the exact string wins. Partial matches
            // do not count.
            if (shown.contains(text)) return holder.itemView;
            seen.addAll(shown);
        }
        // The message lists every text that was bound, so a failure shows what the adapter
        // actually produced.
        throw new AssertionError(text + " not in " + seen);
    }

    // ---- jobs ----

    @Test
    public void homeRecentNewsLeadToTheNewsListDetailShareAndGallery() {
        sync();
        PrincipalActivity main = main();
        ViewPager pager = main.findViewById(R.id.home_tabViewPager);
        // Selects the pager's last page. With the two guest tabs that MainScreenTest expects,
        // getCount() - 1 is 1.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        idleFor(100);
        RecyclerView strip = main.findViewById(R.id.estaciones_favoritas);
        // row throws when the text is missing, so this call on its own asserts that the title is
        // in the strip.
        row(strip, "Recarga tu tarjeta desde la app");
        row(strip, "Noticias").performClick();

        ListaNoticiasActivity list = follow(main, ListaNoticiasActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler_view2);
        // Two rows, the same count sync() waited for in the local store.
        assertEquals("the deleted news is left out", 2, rows.getAdapter().getItemCount());
        assertEquals("the newest-first order's label", "Más recientes", text(list, R.id.cargando));
        // A single click on the filter flips the order and its label.
        list.findViewById(R.id.layoutFiltro).performClick();
        assertEquals("Menos recientes", text(list, R.id.cargando));
        row(rows, "Nuevo tranvía T4").performClick();

        NoticiaFichaActivity ficha = follow(list, NoticiaFichaActivity.class);
        assertEquals("Nuevo tranvía T4", text(ficha, R.id.titulo_noticia));
        assertTrue("the HTML is shown as text", text(ficha, R.id.contenido_noticia).startsWith("Desde hoy la línea T4"));
        assertEquals("Noticias", text(ficha, R.id.title));

        ficha.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(ficha).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text has to carry the path of news item 1, the same id the language test
        // reads back.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("noticias/1"));

        // The host part: Android starts Picasso's provider from the manifest, which hands it the context.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The gallery loads its image through Picasso, which is why the provider is set up before
        // this click.
        ficha.findViewById(R.id.toolbarLayout).performClick();
        GaleriaActivity galeria = follow(ficha, GaleriaActivity.class);
        ViewPager images = galeria.findViewById(R.id.galleryPager);
        // One page, for the single image of this news item.
        assertEquals(1, images.getAdapter().getCount());
        // The adapter's path must exist on disk, which shows that the image sync() waited for was
        // written.
        assertTrue("the downloaded image file", new java.io.File(((app.adapters.ImagePagerAdapter) images.getAdapter()).getPath(0)).exists());
    }

    @Test
    public void noticesOpenOnTheAccessibilityTabAndTheCallButtonDials() {
        sync();
        PrincipalActivity main = main();
        main.findViewById(R.id.incidenciasButton).performClick();
        IncidenciasActivity screen = follow(main, IncidenciasActivity.class);
        ViewPager pager = screen.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        // The screen opens on page 0, which holds the accessibility notice checked just below.
        assertEquals(0, pager.getCurrentItem());
        assertTrue(texts(screen).toString(), texts(screen).contains("Ascensor fuera de servicio"));

        // Page 1 holds the line notices. The 100 ms idle lets its fragment lay out before the
        // texts are read.
        pager.setCurrentItem(1);
        idleFor(100);
        assertTrue(texts(screen).toString(), texts(screen).contains("Obras en Universidad"));

        // The call button first asks for confirmation. Only the positive button leads to the dial
        // intent.
        screen.findViewById(R.id.image_view_call).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The idle lets the click's work run before the started intent is read.
        idleFor(50);
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:963000000", dial.getData().toString());
    }

    /**
     * A plain login with no user sync, unlike MainScreenTest.logIn. The failure callback throws,
     * with the server's code in the message.
     */
    private void logIn() {
        // An AtomicBoolean, because the success callback sets it and the polling condition reads
        // it.
        AtomicBoolean logged = new AtomicBoolean();
        ApiClient.login(host, stub.StubServer.DEMO_EMAIL, stub.StubServer.DEMO_PASSWORD,
                r -> { logged.set(true); return Unit.INSTANCE; }, code -> { throw new AssertionError("login " + code); });
        idleUntil("the login", logged::get);
    }

    @Test
    public void messagesOfTheLoggedUserComeWithTheTokenAndOpenTheirDetail() {
        sync();
        logIn();

        ListaComunicacionesActivity list = fromDrawer(R.id.item_messages, ListaComunicacionesActivity.class);
        RecyclerView rows = list.findViewById(R.id.results);
        // Both conditions are needed: the adapter must be set and two rows must be laid out, so
        // the check does not pass on an empty list.
        idleUntil("the messages", () -> rows.getAdapter() != null && rows.getChildCount() == 2);
        assertTrue(texts(rows).contains("Tu recarga"));
        assertTrue(texts(rows).contains("Bienvenido"));

        // The row is bound outside the list, but its click still starts the detail screen from the
        // list activity.
        row(rows, "Tu recarga").performClick();
        ComunicacionFichaActivity ficha = follow(list, ComunicacionFichaActivity.class);
        assertEquals("Tu recarga", text(ficha, R.id.titulo_comunicacion));
    }

    @Test
    public void messagesSortedOldestFirstKeepThatOrderWhenTheScreenComesBack() {
        sync();
        logIn();
        // Built with an ActivityController instead of start() so that the same instance can be
        // paused and resumed later.
        ActivityController<ListaComunicacionesActivity> screen = Robolectric.buildActivity(ListaComunicacionesActivity.class).setup();
        RecyclerView rows = screen.get().findViewById(R.id.results);
        idleUntil("the messages", () -> rows.getAdapter() != null && rows.getChildCount() == 2);
        // The default order puts 'Tu recarga' above 'Bienvenido'. indexOf on the flattened texts
        // compares their positions.
        assertTrue(texts(rows).indexOf("Tu recarga") < texts(rows).indexOf("Bienvenido"));

        screen.get().findViewById(R.id.toggleBar).performClick();
        idleUntil("the oldest first", () -> texts(rows).indexOf("Bienvenido") < texts(rows).indexOf("Tu recarga"));
        // The sorted adapter is kept so the wait below can tell when a new adapter has been set
        // after the resume.
        RecyclerView.Adapter sorted = rows.getAdapter();
        // The screen is paused and resumed to make it reload. The checks below require the chosen
        // oldest-first order and its label to survive that reload.
        screen.pause().resume();
        idleUntil("the reload", () -> rows.getAdapter() != sorted && rows.getChildCount() == 2);
        assertEquals("Más antiguas", text(screen.get(), R.id.toggleText));
        assertTrue(texts(rows).indexOf("Bienvenido") < texts(rows).indexOf("Tu recarga"));
    }

    @Test
    public void faqsAreGroupedByCategoryAndTheSearchedOneIsPreselected() {
        sync();
        FaqsActivity faqs = fromDrawer(R.id.item_faqs, FaqsActivity.class);
        List<String> shown = texts(faqs.findViewById(R.id.recyclerViewList));
        // The first text is the category header, because texts reads rows from the top down.
        assertEquals("Billetes", shown.get(0));
        assertTrue(shown.contains("¿Dónde compro mi tarjeta?"));

        // FAQ 2 is read from the local store and passed as RESULT_EXTRA, the same extra the search
        // screen sends.
        FaqEntry buscada = FaqDao.getFaqEntryById(host, 2);
        FaqsActivity preselected = start(FaqsActivity.class,
                new Intent(host, FaqsActivity.class).putExtra(FaqsActivity.RESULT_EXTRA, buscada));
        assertTrue("the answer of the searched FAQ shows",
                texts(preselected).contains("Sí, desde Mis tarjetas, con una tarjeta bancaria."));
    }

    @Test
    public void searchFromTheDrawerFindsAcrossTheDataAndOpensTheMatchingScreens() {
        sync();
        PrincipalActivity main = main();
        main.findViewById(R.id.item_search).performClick();
        ResultadosBusquedaActivity search = follow(main, ResultadosBusquedaActivity.class);
        EditText input = search.findViewById(R.id.appbar_searchInput);
        // setText starts the search. The 100 ms idle lets the results reach the list before the
        // rows are looked up.
        input.setText("tarjeta");
        idleFor(100);
        RecyclerView list = search.findViewById(R.id.resultadosBusquedaLista);
        // Section headers and the FAQ row must all be bound; row throws for any that are missing.
        row(list, "Noticias");
        row(list, "Preguntas frecuentes");
        row(list, "¿Dónde compro mi tarjeta?");

        row(list, "Recarga tu tarjeta desde la app").performClick();
        NoticiaFichaActivity ficha = follow(search, NoticiaFichaActivity.class);
        assertEquals("Recarga tu tarjeta desde la app", text(ficha, R.id.titulo_noticia));

        row(list, "¿Dónde compro mi tarjeta?").performClick();
        Intent faq = shadowOf(search).getNextStartedActivity();
        assertEquals(FaqsActivity.class.getName(), faq.getComponent().getClassName());
        // The FAQ row sends the FaqEntry itself, and 'Dónde compro' has id 1.
        assertEquals(1L, ((FaqEntry) faq.getSerializableExtra(FaqsActivity.RESULT_EXTRA)).getId());

        input.setText("universidad");
        idleFor(100);
        row(list, "Obras en Universidad").performClick();
        IncidenciasActivity notices = follow(search, IncidenciasActivity.class);
        // Opening a line notice from the search shows page 1, the page the notices test found it
        // on.
        assertEquals(1, ((ViewPager) notices.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void legalTextsFromTheDrawerAndPrivacyFromRegistration() {
        sync();
        TextosLegalesActivity legal = fromDrawer(R.id.item_legal_texts, TextosLegalesActivity.class);
        String all = texts(legal).toString();
        assertTrue(all, all.contains("Protección de datos"));
        assertTrue(all, all.contains("Aviso legal"));

        // The registration screen is built directly, without a login, to reach its privacy link.
        RegistroActivity registro = start(RegistroActivity.class, new Intent(host, RegistroActivity.class));
        registro.findViewById(R.id.privacyLinkRow).performClick();
        LOPDActivity lopd = follow(registro, LOPDActivity.class);
        assertTrue(text(lopd, R.id.textViewActivityLopd).startsWith("Tus datos se tratan solo para prestar el servicio"));
    }

    @Test
    public void navilensShowsItsTextAndLinks() {
        sync();
        NavilensActivity navilens = fromDrawer(R.id.item_navilens, NavilensActivity.class);
        assertTrue(text(navilens, R.id.description).startsWith("Las estaciones tienen códigos NaviLens"));
        TextView store = navilens.findViewById(R.id.navilensgoStoreUrlKey);
        assertEquals("Descargar NaviLens", store.getText().toString());
        // The store link is a URLSpan inside the label's spanned text. Its first span holds the
        // address.
        URLSpan[] links = ((Spanned) store.getText()).getSpans(0, store.length(), URLSpan.class);
        assertEquals("https://www.example.com/navilens/app", links[0].getURL());
    }

    // ---- rules ----

    @Test
    public void searchMatchesAnywhereIgnoringAccentsAndCase() {
        sync();
        // The main screen is opened first, and the notice search below relies on the notices being
        // present by then.
        main();
        // The query is upper case and has no accent, yet it still hits the one news item the next
        // line finds with the accent.
        assertEquals(1, NoticiaDao.searchLocalized(host, "TRANVIA").size());
        assertEquals(1, NoticiaDao.searchLocalized(host, "tranvía").size());
        // An accent the stored title does not have still matches.
        ArrayList<FaqListItem> avisos = IncidenciaDao.search(host, "universidád");
        assertEquals(1, avisos.size());
        assertEquals("Obras en Universidad", avisos.get(0).getTitulo());
        assertEquals("only rows holding the term", 0, IncidenciaDao.search(host, "ascensor").size());
        // A two-word query with the accent left off still matches a single FAQ.
        assertEquals(1, FaqDao.searchFaqs(host, "donde compro").size());
    }

    @Test
    public void faqsOfOneCategoryShareOneHeaderInCategoryOrder() {
        // The first FAQ by order moves to the second category (its Spanish translation).
        server.changeRecord("faqs_translations", 10, "categoria", "Servicio");
        sync();
        FaqsActivity faqs = start(FaqsActivity.class, new Intent(host, FaqsActivity.class));
        RecyclerView.Adapter adapter = ((RecyclerView) faqs.findViewById(R.id.recyclerViewList)).getAdapter();
        List<String> rows = new ArrayList<>();
        // Reads the adapter's items through items.Selectable instead of bound views. Headers get a
        // '# ' prefix so headers and questions can be told apart in one list.
        for (Object item : ((items.Selectable) adapter).getItems()) {
            rows.add(item instanceof HeaderItem ? "# " + ((HeaderItem) item).getCategory() : ((FaqEntry) item).getPregunta());
        }
        // After the change, Billetes holds one question and Servicio the other three. Each
        // category appears once as a header, and within a category the questions keep their order.
        assertEquals(List.of("# Billetes", "¿Puedo recargar la tarjeta desde la app?", "# Servicio", "¿Dónde compro mi tarjeta?",
                "¿A qué hora empieza el servicio?", "¿Puedo viajar con bicicleta?"), rows);
    }

    @Test
    public void legalScreensWithoutAStoredTranslationStayEmpty() {
        // No sync runs here, so no translation is stored and the LOPD text stays empty.
        LOPDActivity lopd = start(LOPDActivity.class, new Intent(host, LOPDActivity.class));
        assertEquals("", text(lopd, R.id.textViewActivityLopd));
        TextosLegalesActivity legal = start(TextosLegalesActivity.class, new Intent(host, TextosLegalesActivity.class));
        // Six items: a title and an empty text for each of the three documents.
        assertEquals("three titles, three empty texts", 6, ((RecyclerView) legal.findViewById(R.id.legaltexts_list)).getAdapter().getItemCount());
    }

    @Test
    public void textsFollowTheChosenLanguage() {
        // The language is set before the sync, so both the sync and the localized reads below use
        // English.
        Lang.setLanguage(host, Lang.INGLES);
        sync();
        // findLocalizedById takes the id as a string, and the result is cast to
        // model.AddStationItem to read its description.
        assertEquals("Line T4 links Molinos and Los Pinos.",
                ((model.AddStationItem) NoticiaDao.findLocalizedById(host, "1")).getDescripcion());
        assertEquals("Where do I buy my card?", FaqDao.getFaqEntryById(host, 1).getPregunta());
        LOPDActivity lopd = start(LOPDActivity.class, new Intent(host, LOPDActivity.class));
        assertTrue(text(lopd, R.id.textViewActivityLopd).startsWith("Your data"));
        NavilensActivity navilens = start(NavilensActivity.class, new Intent(host, NavilensActivity.class));
        assertEquals("Get NaviLens", text(navilens, R.id.navilensgoStoreUrlKey));
    }
}
