/*
 * Drives the app the way a device and a user would, under Robolectric. run() opens the launcher
 * activity and then plays each step of the steps property. After each step, settle() idles the
 * main looper until it is quiet, and snapshot() writes the screen image and the list of views.
 * follow() picks the activities the app starts out of Robolectric's instrumentation and keeps them
 * in stack as Entry records; start, finish, resume and destroy drive their lifecycles by hand and
 * deliver results to the parent. A failing step is logged and counted without stopping the run,
 * and crash() prints crashes from any thread.
 */
package com.daldatec.transporte;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.graphics.*;
import android.location.*;
import android.net.Uri;
import android.os.*;
import android.service.notification.StatusBarNotification;
import android.view.*;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.file.*;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Predicate;

import stub.StubServer;

/**
 * The host's part of a run (what Android, the user and the device do), not a test of the app: starts the stub
 * server and the app from its launcher under Robolectric, follows the activities it starts, plays the steps of
 * -Dsteps ("a;b;c") and after the start and each step writes NN-step.png (the screen) and NN-step.txt (the
 * visible views) into -Drun.out (default target/run). Steps:
 * click:&lt;id name&gt; | click:"&lt;text&gt;" | click:notification | type:&lt;id&gt;=&lt;text&gt; | ime:&lt;id&gt; | back |
 * location:&lt;lat&gt;,&lt;lon&gt; | push:&lt;key&gt;=&lt;value&gt;,... | downloads | wait:&lt;ms&gt; | dialog:&lt;button text&gt; |
 * swipe:&lt;id&gt;:&lt;position&gt; | tap:&lt;id&gt;:&lt;x&gt;,&lt;y&gt;.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = AppRunner.DeviceDownloadManager.class)
public class AppRunner {
    /**
     * MAX_WAIT caps each settle in ms and run.maxWait overrides it. QUIET is how long the looper
     * must stay idle to count as settled. TICK is both the looper step and the sleep between
     * checks.
     */
    private static final long MAX_WAIT = Long.getLong("run.maxWait", 15000), QUIET = 1000, TICK = 50;
    /**
     * All three providers are enabled and fed the same position, so the app gets it whichever
     * provider it asks.
     */
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, "fused"};

    /** One activity of the task: its controller, how it was started, its state (2 resumed, 1 paused, 0 stopped). */
    private static final class Entry {
        final ActivityController<? extends Activity> ctl;
        final Intent intent;
        /**
         * -1 when nobody waits for a result; finish then sends nothing back.
         */
        final int requestCode;
        /**
         * The activity that was on top at start time; it receives the result only if it is still
         * on the stack.
         */
        final Entry parent;
        /**
         * New entries count as resumed. pause, stop and resume keep this field in step with the
         * controller so that no lifecycle call is made twice.
         */
        int state = 2;

        Entry(ActivityController<? extends Activity> ctl, Intent intent, int requestCode, Entry parent) {
            this.ctl = ctl; this.intent = intent; this.requestCode = requestCode; this.parent = parent;
        }

        Activity a() {
            return ctl.get();
        }
    }

    /**
     * A step's work; the text it returns is printed in the step's log line.
     */
    private interface Action {
        String run() throws Exception;
    }

    /** A step that cannot be done (no such view, nothing to open ...): said in one line. */
    private static final class Fail extends RuntimeException {
        /**
         * step() prints only the message of a Fail, with no stack trace, unlike other exceptions.
         */
        Fail(String why) {
            super(why);
        }
    }

    /**
     * The activity task, bottom first; top() is its last element.
     */
    private final List<Entry> stack = new ArrayList<>();
    private Application app;
    private File out;
    /**
     * count numbers the steps, with 0 for the start; failed counts failed steps; toastsSeen is how
     * many shown toasts have already been reported.
     */
    private int count, failed, toastsSeen;
    /**
     * Id of the last download that downloads() handled; the next call starts after it.
     */
    private long downloadsDone;
    private double[] position; // the device's, once a location step set it
    /**
     * Set by openNotification so that the next follow() starts the notification's activity without
     * a request code; follow clears it again.
     */
    private boolean fromOutside;
    private final StringBuilder leftApp = new StringBuilder(); // the starts that left the app since the last snapshot

    @BeforeClass
    public static void device() {
        // Before the Application is created: config.AppPaths reads it.
        System.setProperty("fgv.server", StubServer.shared().url());
        // The device's VM: the libraries that check it act as on Android (Retrofit calls back on the main looper).
        System.setProperty("java.vm.name", "Dalvik");
        // Each activity has its own context (not the application's), as on a device: a receiver it registers is called with it.
        System.setProperty("robolectric.createActivityContexts", "true");
        // Android's last handler of a crash in any thread (Crashlytics hands on to it): report it and go on.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash("thread " + t.getName(), e));
        // The app's package "fonts" (classes/fonts/) comes first on the class path and hides the fonts/ folder of
        // Robolectric's native runtime (fonts.xml and the TTFs), which it looks up as a resource: hand it the jar's.
        ClassLoader parent = Thread.currentThread().getContextClassLoader();
        // Only the directory lookup "fonts/" is redirected, to the jar that holds fonts/fonts.xml;
        // every other name goes to the parent loader.
        Thread.currentThread().setContextClassLoader(new ClassLoader(parent) {
            @Override
            public URL getResource(String name) {
                try {
                    for (URL u : Collections.list(parent.getResources("fonts/fonts.xml"))) {
                        // new URL(u, ".") resolves to the folder that contains fonts.xml, which is
                        // the jar's fonts/ directory.
                        if (name.equals("fonts/") && u.getProtocol().equals("jar")) return new URL(u, ".");
                    }
                } catch (IOException ignored) {
                    // then the class path's own
                }
                return parent.getResource(name);
            }
        });
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        out = new File(System.getProperty("run.out", "target/run"));
        out.mkdirs();
        // Only numbered files are removed (two or more digits, a dash, then .png or .txt), so
        // other files in the output folder stay.
        File[] old = out.listFiles((d, f) -> f.matches("\\d\\d+-.*\\.(png|txt)"));
        for (File f : old == null ? new File[0] : old) f.delete();
        System.out.println("stub server " + System.getProperty("fgv.server") + ", output in " + out.getAbsolutePath());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS);
        // As on a device: the manifest's providers run, and the public directories lie under the external storage root.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(
                RuntimeEnvironment.getTempDirectory().createIfNotExists("external-files"));
        // The application's LocationManager is enabled before any activity starts; position is
        // still null, so no last fix is set yet.
        locationManager(app);
        // DownloadManager ids are row ids, from 1 on (Robolectric counts from 0).
        Field downloadIds = ShadowDownloadManager.class.getDeclaredField("queueCounter");
        downloadIds.setAccessible(true);
        downloadIds.setLong(null, 0L);
        // The start counts as step 00, and its result is the launcher activity's short class name.
        step("start", () -> {
            Intent launch = need(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), "no launcher activity");
            start(launch, -1);
            return launch.getComponent().getShortClassName();
        });
        // split keeps semicolons inside quotes or braces, so the JSON value of a push step is not
        // cut; blank parts are skipped.
        for (String s : split(System.getProperty("steps", ""), ';')) {
            if (!s.isBlank()) step(s.trim(), () -> act(s.trim()));
        }
        // count - 1 leaves out the start step.
        System.out.println((count - 1) + " steps, " + failed + " failed; files in " + out.getAbsolutePath());
    }

    // ------------------------------------------------------------------------------------------------ steps

    private void step(String name, Action action) {
        // Runs of other characters become one underscore, and the label is cut to 48 characters;
        // for example, step 3 named click:"Log in" becomes 03-click_Log_in_.
        String label = String.format("%02d-%s", count++, name.replaceAll("[^A-Za-z0-9._=,-]+", "_"));
        label = label.substring(0, Math.min(label.length(), 48));
        long t0 = System.currentTimeMillis();
        String what, files;
        try {
            what = action.run();
        } catch (Throwable t) {
            failed++;
            // A Fail turns into its one-line reason; any other throwable is also printed with its
            // stack by crash.
            what = "FAILED: " + (t instanceof Fail ? t.getMessage() : t);
            if (!(t instanceof Fail)) crash("step " + name, t);
        }
        // The screen is settled and captured even after a failed step, so every step leaves its
        // files.
        settle(MAX_WAIT, true);
        try {
            files = snapshot(label);
        } catch (Throwable t) {
            crash("snapshot", t);
            files = "no snapshot";
        }
        // The first two characters of label are the step number. The time is shown to tenths of a
        // second, for example 2345 ms gives 23 / 10.0 = 2.3 s.
        System.out.println(label.substring(0, 2) + " " + name + "  [" + what + "]  -> " + screenName() + "  (" + files + ", "
                + (System.currentTimeMillis() - t0) / 100 / 10.0 + " s)");
    }

    private String act(String s) throws Exception {
        int c = s.indexOf(':');
        String verb = c < 0 ? s : s.substring(0, c), arg = c < 0 ? "" : s.substring(c + 1);
        // swipe and tap split at the last colon, the other verbs at '='. For example,
        // type:nameInput=Ana gives id nameInput and value Ana, and tap:map:10,20 gives id map and
        // value 10,20.
        int k = verb.matches("swipe|tap") ? arg.lastIndexOf(':') : arg.indexOf('=');
        String id = k < 0 ? arg : arg.substring(0, k), value = k < 0 ? "" : arg.substring(k + 1);
        switch (verb) {
            case "click":
                // notification opens the latest posted notification, a quoted argument matches
                // visible text, and anything else is an id name.
                if (arg.equals("notification")) return openNotification();
                if (arg.startsWith("\"")) return click(need(byText(arg.replace("\"", ""), roots(false)), "no view with text " + arg));
                return click(need(byId(arg, roots(false)), "no view " + arg));
            case "type":
                return type(need(byId(id, roots(false)), "no view " + id), value);
            case "ime": {
                TextView tv = editText(need(byId(arg, roots(false)), "no view " + arg));
                // IME_MASK_ACTION keeps only the action bits of imeOptions; when none are set, the
                // field is sent IME_ACTION_DONE.
                int a = tv.getImeOptions() & EditorInfo.IME_MASK_ACTION; // the keyboard's action key
                tv.onEditorAction(a = a == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : a);
                return "keyboard action " + a + " on " + describe(tv);
            }
            case "back":
                return back();
            case "location":
                // The argument is lat,lon, for example location:1.5,2.5; without a second part the
                // step throws, and step() reports it.
                return location(Double.parseDouble(arg.split(",")[0].trim()), Double.parseDouble(arg.split(",")[1].trim()));
            case "push":
                return push(arg);
            case "downloads":
                return downloads();
            case "wait":
                // A plain wait: it runs the looper for the whole time and never ends early when
                // the app is quiet.
                settle(Long.parseLong(arg.trim()), false);
                return "waited " + arg + " ms";
            case "dialog":
                // Only dialog windows are searched, so a matching text on the activity behind the
                // dialog is ignored.
                List<View> dialogs = roots(true);
                if (dialogs.isEmpty()) throw new Fail("no dialog showing");
                return click(need(byText(arg.replace("\"", ""), dialogs), "no '" + arg + "' in the dialog"));
            case "swipe":
                return swipe(need(byId(id, roots(false)), "no view " + id), Integer.parseInt(value.trim()));
            case "tap":
                return tap(need(byId(id, roots(false)), "no view " + id), Float.parseFloat(value.split(",")[0]), Float.parseFloat(value.split(",")[1]));
            case "submit":
                // submit expects the id of a WebView; the cast fails for any other view, and
                // step() reports it.
                return submit((android.webkit.WebView) need(byId(arg, roots(false)), "no view " + arg));
            default:
                throw new Fail("unknown step '" + verb + "'");
        }
    }

    /**
     * The browser's part, which Robolectric's WebView lacks: posts the first form of the page the web view was given
     * (its inputs' names and values) and follows the answer's redirect through the web view's own client.
     */
    private String submit(android.webkit.WebView view) throws Exception {
        // Only pages given through loadDataWithBaseURL are seen here; page.data is that HTML.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(view).getLastLoadDataWithBaseURL();
        if (page == null) throw new Fail("the web view has no page");
        // The action comes from the first form tag that has a double-quoted action attribute.
        java.util.regex.Matcher form = java.util.regex.Pattern.compile("<form[^>]*action=\"([^\"]+)\"").matcher(page.data);
        if (!form.find()) throw new Fail("no form in the page");
        StringBuilder body = new StringBuilder();
        // Only inputs whose name attribute comes before their value attribute, both double-quoted,
        // are sent. Each pair is URL-encoded and joined with &, for example name b with value "x
        // y" becomes b=x+y.
        java.util.regex.Matcher in = java.util.regex.Pattern.compile("<input[^>]*name=\"([^\"]*)\"[^>]*value=\"([^\"]*)\"").matcher(page.data);
        while (in.find()) {
            body.append(body.length() == 0 ? "" : "&").append(java.net.URLEncoder.encode(in.group(1), "UTF-8"))
                    .append('=').append(java.net.URLEncoder.encode(in.group(2), "UTF-8"));
        }
        // A relative action is resolved against the page's base URL; without a base URL, the
        // action itself must be an absolute URL.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL(new URL(page.baseUrl == null ? form.group(1) : page.baseUrl), form.group(1)).openConnection();
        // Redirects are not followed, so the Location header can be handed to the web view's
        // client the way a browser would.
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.getOutputStream().write(body.toString().getBytes("UTF-8"));
        String location = c.getHeaderField("Location");
        int code = c.getResponseCode();
        c.disconnect();
        if (location == null) return "posted the form to " + form.group(1) + ": HTTP " + code + ", no redirect";
        // A GET request for the main frame, marked as a redirect, which is the form
        // shouldOverrideUrlLoading receives for a server redirect.
        android.webkit.WebResourceRequest redirect = new android.webkit.WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(location); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        // When the client does not take the url, the web view loads it itself.
        if (!shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, redirect)) view.loadUrl(location);
        return "posted the form to " + form.group(1) + ", redirected to " + location;
    }

    /** A tap: on the view's nearest clickable ancestor, its row of a ListView or GridView, or what lies over it. */
    private String click(View v) {
        // Walks from v up through its parents. The first clickable one gets the click; failing
        // that, a view that sits directly in an AdapterView fires that row's item click.
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.isClickable()) {
                // A disabled clickable view swallows the tap, and nothing above it is tried.
                if (!c.isEnabled()) return describe(c) + " is disabled: nothing happens";
                // a touch first gives focus to a view that takes it on touch, and then clicks only if it had it
                if (c.isFocusableInTouchMode() && !c.isFocused() && c.requestFocus()) return "focused " + describe(c);
                c.performClick();
                return "clicked " + describe(c);
            }
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> av = (AdapterView<?>) c.getParent();
                int pos = av.getPositionForView(c);
                av.performItemClick(c, pos, av.getItemIdAtPosition(pos));
                return "clicked item " + pos + " of " + describe(av);
            }
        }
        // else what a finger there meets: the topmost clickable view over the middle of v
        int[] p = new int[2], q = new int[2];
        v.getLocationInWindow(p);
        List<View> under = new ArrayList<>();
        // Fallback: collects every shown, clickable view whose bounds contain v's centre. The last
        // one in tree order is taken as the topmost; when there is none, v itself is clicked.
        collect(v.getRootView(), x -> {
            x.getLocationInWindow(q);
            int cx = p[0] + v.getWidth() / 2 - q[0], cy = p[1] + v.getHeight() / 2 - q[1];
            return x.isClickable() && x.isShown() && cx >= 0 && cy >= 0 && cx < x.getWidth() && cy < x.getHeight();
        }, under);
        View target = under.isEmpty() ? v : under.get(under.size() - 1);
        target.performClick();
        return "clicked " + describe(target) + (target == v ? " (not clickable)" : " over " + describe(v));
    }

    /** A touch down and up at view pixel (x, y). */
    private String tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Both events share the down time t and use coordinates local to the view, so the view
        // sees an instant tap at (x, y).
        for (int a : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) v.dispatchTouchEvent(MotionEvent.obtain(t, t, a, x, y, 0));
        return "tapped " + describe(v) + " at " + x + "," + y;
    }

    private String type(View v, String text) {
        if (v instanceof SeekBar) { // a drag to that progress
            SeekBar sb = (SeekBar) v;
            float track = sb.getWidth() - sb.getPaddingLeft() - sb.getPaddingRight();
            // The value maps linearly onto the track. For example, with min 0, max 100, width 300
            // and padding 10 on each side, the value 50 taps at 10 + 280 * 50 / 100 = 150.
            return tap(sb, sb.getPaddingLeft() + track * (Integer.parseInt(text.trim()) - sb.getMin()) / (sb.getMax() - sb.getMin()), sb.getHeight() / 2f);
        }
        TextView tv = editText(v);
        // Focus comes first, as when a user taps the field, so focus listeners run before the text
        // changes.
        tv.requestFocus();
        tv.setText(text);
        // The cursor goes after the text, where typing would leave it.
        if (tv instanceof EditText) ((EditText) tv).setSelection(tv.getText().length());
        return "typed into " + describe(tv);
    }

    /**
     * A TextView is used as it is; for any other view, its first EditText descendant in tree order
     * takes the text.
     */
    private static TextView editText(View v) {
        if (v instanceof TextView) return (TextView) v;
        List<View> found = new ArrayList<>();
        collect(v, x -> x instanceof EditText, found);
        if (found.isEmpty()) throw new Fail(describe(v) + " takes no text");
        return (TextView) found.get(0);
    }

    private String back() {
        List<Dialog> dialogs = dialogs();
        // The topmost dialog takes the back press before the activity does.
        if (!dialogs.isEmpty()) {
            dialogs.get(dialogs.size() - 1).onBackPressed();
            return "back on the dialog";
        }
        Activity a = need(top(), "no activity").a();
        a.onBackPressed();
        return "back on " + a.getClass().getSimpleName();
    }

    /** The device's position, from the GPS, network and fused providers, to the listeners of every context's LocationManager. */
    private String location(double lat, double lon) {
        position = new double[] {lat, lon};
        // Several contexts can share one LocationManager; told makes sure each manager gets the
        // fix once.
        Set<ShadowLocationManager> told = new HashSet<>();
        for (Context c : contexts()) {
            ShadowLocationManager lm = shadowOf(c.getSystemService(LocationManager.class));
            if (!told.add(lm)) continue;
            // This also sets each provider's last known location to the new position before the
            // listeners hear of it.
            locationManager(c);
            for (String p : PROVIDERS) lm.simulateLocation(p, fix(p));
        }
        return "location " + lat + "," + lon;
    }

    /** The app's and each open activity's context: on a device they all see one position. */
    private List<Context> contexts() {
        List<Context> all = new ArrayList<>(List.of(app));
        for (Entry e : stack) all.add(e.a());
        return all;
    }

    /** A context's own LocationManager (each activity has one here) as the device's: location on, providers on, the last position known. */
    private void locationManager(Context c) {
        ShadowLocationManager lm = shadowOf(c.getSystemService(LocationManager.class));
        lm.setLocationEnabled(true);
        for (String p : PROVIDERS) {
            lm.setProviderEnabled(p, true);
            if (position != null) lm.setLastKnownLocation(p, fix(p));
        }
    }

    /**
     * Every provider gets the same point, with an accuracy of 5 and the current clocks, so it
     * reads as a fresh fix.
     */
    private Location fix(String provider) {
        Location l = new Location(provider);
        l.setLatitude(position[0]);
        l.setLongitude(position[1]);
        l.setAccuracy(5f);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    /** A push message as FCM hands it on: to the app's MESSAGING_EVENT service. */
    private String push(String arg) throws Exception {
        Bundle data = new Bundle();
        // For example, push:type=news,id=7 gives the extras type=news and id=7. A part without
        // '=', or one that starts with it, is dropped; keys are trimmed but values are not.
        for (String kv : split(arg, ',')) {
            int eq = kv.indexOf('=');
            if (eq > 0) data.putString(kv.substring(0, eq).trim(), kv.substring(eq + 1));
        }
        // The message id changes with each step, so every push carries a different one.
        data.putString("google.message_id", "runner-" + count);
        data.putString("from", "/topics/runner");
        String name = null;
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // The first MESSAGING_EVENT service that is not FirebaseMessagingService itself is taken
        // as the app's.
        for (ResolveInfo ri : app.getPackageManager().queryIntentServices(event, 0)) {
            if (name == null && !ri.serviceInfo.name.equals(FirebaseMessagingService.class.getName())) name = ri.serviceInfo.name;
        }
        Class<? extends FirebaseMessagingService> cls = Class.forName(need(name, "no MESSAGING_EVENT service"), true,
                app.getClassLoader()).asSubclass(FirebaseMessagingService.class);
        // A fresh service is created for each push, and onMessageReceived runs on this thread.
        Robolectric.buildService(cls).create().get().onMessageReceived(new RemoteMessage(data));
        return "push to " + cls.getSimpleName();
    }

    private String openNotification() throws Exception {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        StatusBarNotification latest = null;
        // The notification with the latest post time wins; on a tie, the later one in the list
        // wins.
        for (StatusBarNotification s : shadowOf(nm).getActiveNotifications()) {
            if (latest == null || s.getPostTime() >= latest.getPostTime()) latest = s;
        }
        Notification n = need(latest, "no notification posted").getNotification();
        if (n.contentIntent == null) throw new Fail("notification '" + title(n) + "' opens nothing");
        fromOutside = true; // the system starts it: no activity waits for a result
        n.contentIntent.send();
        // An auto-cancel notification is removed after it is opened.
        if ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0) nm.cancel(latest.getTag(), latest.getId());
        return "opened notification '" + title(n) + "'";
    }

    /** Ends the enqueued DownloadManager requests: fetches each URI into its destination, then broadcasts. */
    private String downloads() throws Exception {
        ShadowDownloadManager dm = shadowOf(app.getSystemService(DownloadManager.class));
        StringBuilder done = new StringBuilder();
        // Continues from the last handled id up to the first id that has no request, so each
        // request is handled once.
        for (long id = downloadsDone + 1; dm.getRequest(id) != null; id++) {
            downloadsDone = id;
            DownloadManager.Request r = dm.getRequest(id);
            ShadowDownloadManager.ShadowRequest sr = Shadow.extract(r);
            // A request with no destination gets a file in the cache directory named after its id,
            // for example download-3.
            if (sr.getDestination() == null) r.setDestinationUri(Uri.fromFile(new File(app.getCacheDir(), "download-" + id)));
            File dest = new File(sr.getDestination().getPath());
            int status = DownloadManager.STATUS_SUCCESSFUL;
            try {
                HttpURLConnection con = (HttpURLConnection) new URL(sr.getUri().toString()).openConnection();
                // Any answer other than 200 counts as a failed download, and the exception text
                // goes into the result.
                if (con.getResponseCode() != 200) throw new IOException("HTTP " + con.getResponseCode());
                dest.getParentFile().mkdirs();
                try (InputStream in = con.getInputStream()) {
                    Files.copy(in, dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                // Both sizes are set to the file length, so queries report the whole file as
                // received.
                sr.setTotalSize(dest.length());
                sr.setBytesSoFar(dest.length());
            } catch (IOException e) {
                status = DownloadManager.STATUS_FAILED;
                done.append(" (").append(e).append(')');
            }
            sr.setStatus(status);
            done.append(' ').append(sr.getUri().getLastPathSegment()).append(status == DownloadManager.STATUS_FAILED ? " failed" : " ok");
            Intent complete = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
            // The receiver list is copied, so an onReceive that registers or unregisters receivers
            // does not change the loop.
            for (ShadowApplication.Wrapper w : new ArrayList<>(shadowOf(app).getRegisteredReceivers())) { // with the context that registered it (an activity)
                if (w.getIntentFilter().hasAction(complete.getAction())) {
                    w.getBroadcastReceiver().onReceive(org.robolectric.util.ReflectionHelpers.callInstanceMethod(w.getContext(), "getOuterContext"), complete);
                }
            }
        }
        return done.length() == 0 ? "no pending download" : "downloads:" + done;
    }

    /** A swipe: to a page of a pager, a row of a list off the side, or a list without swipe action to that row. */
    private String swipe(View v, int position) throws Exception {
        // A ViewPager goes to that page. A RecyclerView with an ItemTouchHelper gets that helper's
        // swipe callback, and one without is scrolled to the row.
        if (v instanceof ViewPager) {
            ((ViewPager) v).setCurrentItem(position);
        } else if (v instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) v;
            for (int i = 0; i < rv.getItemDecorationCount(); i++) {
                if (!(rv.getItemDecorationAt(i) instanceof ItemTouchHelper)) continue;
                // The row must be bound, because the callback needs its view holder.
                RecyclerView.ViewHolder vh = need(rv.findViewHolderForAdapterPosition(position), "row " + position + " is not shown");
                Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
                f.setAccessible(true);
                ItemTouchHelper.Callback cb = (ItemTouchHelper.Callback) f.get(rv.getItemDecorationAt(i));
                // The second byte of the movement flags holds the swipe directions.
                int dirs = cb.getMovementFlags(rv, vh) >> 8 & 0xff;
                if (dirs == 0) return "row " + position + " cannot be swiped";
                // LEFT is used when it is allowed; otherwise the lowest direction bit that is set
                // is used, for example RIGHT alone gives RIGHT.
                cb.onSwiped(vh, (dirs & ItemTouchHelper.LEFT) != 0 ? ItemTouchHelper.LEFT : Integer.lowestOneBit(dirs));
                return "swiped row " + position + " of " + describe(v);
            }
            rv.scrollToPosition(position);
            return "scrolled " + describe(v) + " to row " + position;
        } else {
            throw new Fail(describe(v) + " is no pager or list");
        }
        return "to page " + position + " of " + describe(v);
    }

    /** The device's DownloadManager: as on a device, a row also holds the media type that its request set. */
    @Implements(DownloadManager.class)
    public static class DeviceDownloadManager extends ShadowDownloadManager {
        /**
         * An index that no real column uses, so the wrapper can recognise a request for the media
         * type.
         */
        private static final int MEDIA_TYPE = 1000; // past Robolectric's own columns

        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            return new CursorWrapper(super.query(query)) {
                @Override
                public int getColumnIndex(String name) {
                    return DownloadManager.COLUMN_MEDIA_TYPE.equals(name) ? MEDIA_TYPE : super.getColumnIndex(name);
                }

                @Override
                public int getColumnIndexOrThrow(String name) {
                    return DownloadManager.COLUMN_MEDIA_TYPE.equals(name) ? MEDIA_TYPE : super.getColumnIndexOrThrow(name);
                }

                @Override
                public String getString(int column) {
                    if (column != MEDIA_TYPE) return super.getString(column);
                    // The row's id column leads back to the request, whose mime type is the
                    // answer, or null if none was set.
                    ShadowRequest r = Shadow.extract(getRequest(getLong(getColumnIndexOrThrow(DownloadManager.COLUMN_ID))));
                    return r.getMimeType() == null ? null : r.getMimeType().toString();
                }
            };
        }
    }

    // ------------------------------------------------------------------------------------------------ activities

    /** Idles the main looper in step with real time until nothing happens for a while, or max ms went by. */
    private void settle(long max, boolean untilQuiet) {
        // end is pushed back by the time that following and drawing take, and quiet marks the last
        // moment anything was busy.
        long end = System.currentTimeMillis() + max, quiet = System.currentTimeMillis();
        String busyWith = null;
        // An off-screen canvas the size of the display; it is only drawn into so that dirty
        // windows run their draw pass.
        Canvas screen = new Canvas(Bitmap.createBitmap(app.getResources().getDisplayMetrics().widthPixels, app.getResources().getDisplayMetrics().heightPixels, Bitmap.Config.ARGB_8888));
        while (System.currentTimeMillis() < end) {
            // Read before idling, so work that was already queued counts as busy even if this tick
            // clears it.
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TICK));
                long t0 = System.currentTimeMillis();
                busy |= follow();
                // the windows are drawn as on a device: what moves as it is drawn (a drawer's slide) goes on
                for (Entry e : stack) if (e.a().getWindow().getDecorView().isDirty()) e.a().getWindow().getDecorView().draw(screen);
                end += System.currentTimeMillis() - t0; // the time activities take to start does not count
            } catch (Throwable t) {
                crash(screenName(), t);
                busy = true;
            }
            // A pending HTTP call or a message due soon keeps resetting the quiet clock, so no
            // snapshot is taken while a response may still arrive.
            busyWith = pendingSoon();
            // Only with untilQuiet does QUIET ms without activity end the wait; otherwise the loop
            // runs until end.
            if (busy || busyWith != null) quiet = System.currentTimeMillis();
            else if (untilQuiet && System.currentTimeMillis() - quiet >= QUIET) return;
            // Real time passes between ticks, so that background threads can make progress.
            LockSupport.parkNanos(TICK * 1_000_000);
        }
        if (untilQuiet) System.out.println("   (still busy after " + max + " ms" + (busyWith == null ? "" : ": " + busyWith) + ")");
    }

    /** An HTTP call in flight, or a task of the main looper due within 3 s that is no frame or view animation. */
    private static String pendingSoon() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // A thread whose name starts with "OkHttp http" counts as a call in flight.
            if (t.getName().startsWith("OkHttp http")) return t.getName();
        }
        try {
            MessageQueue q = Looper.getMainLooper().getQueue();
            // Reads the queue's private message list by reflection, under its lock, walking the
            // messages in time order up to those due within the next 3000 ms.
            Field head = MessageQueue.class.getDeclaredField("mMessages"), next = Message.class.getDeclaredField("next");
            head.setAccessible(true);
            next.setAccessible(true);
            long limit = SystemClock.uptimeMillis() + 3000;
            synchronized (q) {
                for (Message m = (Message) head.get(q); m != null && m.getWhen() <= limit; m = (Message) next.get(m)) {
                    // nor is a Snackbar's timeout (a message of SnackbarManager's handler, its record as obj)
                    if (m.getTarget() == null || m.obj != null && m.obj.getClass().getName().startsWith("com.google.android.material.snackbar.SnackbarManager")) continue;
                    String who = m.getTarget().getClass().getName() + " " + (m.getCallback() == null ? "what=" + m.what : m.getCallback().getClass().getName());
                    // frames, scroll bar fades and cursor blinks are no work of the app
                    if (!who.matches(".*(Choreographer|DisplayEventReceiver| android\\.view\\.| android\\.widget\\.).*")) return who;
                }
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            // If reflection is refused, nothing is reported as pending, so settle can still end.
            return null;
        }
        return null;
    }

    /** Starts the activities the app asked for and removes the finished ones; true if anything changed. */
    private boolean follow() throws Exception {
        Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
        // The two private getters are called by reflection on the shadow instrumentation.
        Method nextForResult = ShadowInstrumentation.class.getDeclaredMethod("getNextStartedActivityForResult");
        Method next = ShadowInstrumentation.class.getDeclaredMethod("getNextStartedActivity");
        nextForResult.setAccessible(true);
        next.setAccessible(true);
        List<IntentForResult> started = new ArrayList<>();
        for (IntentForResult r; (r = (IntentForResult) nextForResult.invoke(instrumentation)) != null; ) {
            next.invoke(instrumentation); // the same start, in Robolectric's second list
            // Each start goes in front of the ones read before it, which reverses the order in
            // which Robolectric hands them out.
            started.add(0, r);
        }
        // After a notification the request code is -1, so the activity's result goes nowhere.
        for (IntentForResult r : started) start(r.intent, fromOutside ? -1 : r.requestCode);
        boolean changed = !started.isEmpty();
        fromOutside = false;
        // A copy is walked because finish removes entries from stack.
        for (Entry e : new ArrayList<>(stack)) {
            if (e.a().isFinishing() || e.a().isDestroyed()) {
                finish(e);
                changed = true;
            }
        }
        return changed;
    }

    private void start(Intent intent, int requestCode) throws Exception {
        // An explicit component gives the class directly. An implicit intent is resolved, and its
        // target is kept only if it lies in the app's own package.
        String cls = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        ResolveInfo ri = cls == null ? app.getPackageManager().resolveActivity(intent, 0) : null;
        if (ri != null && ri.activityInfo != null && app.getPackageName().equals(ri.activityInfo.packageName)) cls = ri.activityInfo.name;
        // An intent with no target inside the app is logged as leaving the app and is not started.
        if (cls == null) {
            System.out.println("   left the app: " + intent.toUri(0));
            leftApp.append("left the app: ").append(clip(intent.toUri(0))).append('\n');
            return;
        }
        int f = intent.getFlags();
        Entry top = top();
        // CLEAR_TASK together with NEW_TASK destroys the whole stack, top first, before the new
        // activity starts.
        if ((f & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (f & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            while (!stack.isEmpty()) destroy(stack.remove(stack.size() - 1));
        } else if ((f & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            // CLEAR_TOP looks for the topmost instance of the same class. If one is found,
            // everything above it is destroyed; it then gets the intent (with SINGLE_TOP) or is
            // replaced.
            int at = stack.size() - 1;
            while (at >= 0 && !stack.get(at).a().getClass().getName().equals(cls)) at--;
            if (at >= 0) {
                while (stack.size() > at + 1) destroy(stack.remove(stack.size() - 1));
                if ((f & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                    stack.get(at).ctl.newIntent(intent);
                    resume(stack.get(at));
                    return;
                }
                destroy(stack.remove(at));
            }
        } else if ((f & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 && top != null && top.a().getClass().getName().equals(cls)) {
            top.ctl.newIntent(intent);
            return;
        }
        // The lifecycle follows a device's order: the old top pauses, the new activity is created
        // and resumed, and then the old one stops.
        Entry prev = top();
        if (prev != null && prev.state == 2) {
            prev.ctl.pause();
            prev.state = 1;
        }
        Class<? extends Activity> c = Class.forName(cls, true, app.getClassLoader()).asSubclass(Activity.class);
        System.out.println("   > " + c.getSimpleName() + (requestCode >= 0 ? " (for result " + requestCode + ")" : ""));
        // prev is recorded as the parent that receives the result when this activity finishes.
        Entry e = new Entry(Robolectric.buildActivity(c, intent), intent, requestCode, prev);
        stack.add(e);
        try {
            // The LocationManager is prepared before onCreate, so an activity that reads the last
            // location while starting finds the current position.
            locationManager(e.a());
            e.ctl.setup();
            // Activity.getCurrentFocus() answers the window's focused view (Robolectric's only what it was told)
            View decor = e.a().getWindow().getDecorView();
            shadowOf(e.a()).setCurrentFocus(decor.findFocus());
            decor.getViewTreeObserver().addOnGlobalFocusChangeListener((was, now) -> shadowOf(e.a()).setCurrentFocus(now));
        } catch (Throwable t) {
            // A start that crashes is dropped from the stack and the previous activity is resumed,
            // so the run can go on.
            crash(c.getSimpleName() + " start", t);
            stack.remove(e);
            if (prev != null) resume(prev);
            return;
        }
        if (prev != null && prev.state == 1) {
            prev.ctl.stop();
            prev.state = 0;
        }
    }

    private void finish(Entry e) {
        System.out.println("   < " + e.a().getClass().getSimpleName() + " finished");
        // Read before the removal: the new top resumes only if the finished activity was the top
        // one.
        boolean wasTop = e == top();
        stack.remove(e);
        try {
            if (e.state == 2) e.ctl.pause();
            e.state = Math.min(e.state, 1);
            // The result goes to the parent only when a request code was given and the parent is
            // still open.
            if (e.requestCode >= 0 && stack.contains(e.parent)) {
                shadowOf(e.parent.a()).receiveResult(e.intent, shadowOf(e.a()).getResultCode(), shadowOf(e.a()).getResultIntent());
            }
            if (wasTop && top() != null) resume(top());
        } catch (Throwable t) {
            crash("back from " + e.a().getClass().getSimpleName(), t);
        }
        // The state is at most paused here, so destroy makes only the stop and destroy calls.
        destroy(e);
    }

    private void resume(Entry e) {
        try {
            // A stopped entry (0) restarts and then resumes, a paused one (1) only resumes, and a
            // resumed one gets no calls.
            if (e.state == 0) e.ctl.restart();
            if (e.state < 2) e.ctl.resume();
        } catch (Throwable t) {
            crash(e.a().getClass().getSimpleName() + " resume", t);
        }
        // The state is set to resumed even after a crash, so a resume that failed is not tried
        // again.
        e.state = 2;
    }

    private void destroy(Entry e) {
        try {
            if (e.state == 2) e.ctl.pause();
            if (e.state >= 1) e.ctl.stop();
            e.state = 0;
            // isDestroyed keeps an activity that is already destroyed from being destroyed again.
            if (!e.a().isDestroyed()) e.ctl.destroy();
        } catch (Throwable t) {
            crash(e.a().getClass().getSimpleName() + " destroy", t);
        }
    }

    private Entry top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    // ------------------------------------------------------------------------------------------------ windows, views

    /** The dialogs showing over the current activity, bottom first. */
    private List<Dialog> dialogs() {
        List<Dialog> list = new ArrayList<>();
        Activity a = top() == null ? null : top().a();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The dialog's context is unwrapped down to an activity. The dialog counts when it
            // belongs to the top activity or to no activity at all, and each dialog is listed
            // once.
            Context c = d.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (d.isShowing() && d.getWindow() != null && (c == a || !(c instanceof Activity)) && !list.contains(d)) list.add(d);
        }
        return list;
    }

    /** The window roots, bottom first: the activity's decor view (unless onlyDialogs), then the dialogs'. */
    private List<View> roots(boolean onlyDialogs) {
        List<View> r = new ArrayList<>();
        if (!onlyDialogs && top() != null) r.add(top().a().getWindow().getDecorView());
        for (Dialog d : dialogs()) r.add(d.getWindow().getDecorView());
        return r;
    }

    private View byId(String name, List<View> roots) {
        return best(v -> name.equals(idName(v)), roots);
    }

    private View byText(String text, List<View> roots) {
        String t = text.toLowerCase();
        // An exact match, ignoring case, wins. Otherwise the first label that contains the text is
        // taken, so "log" finds "Log in" only when no label is exactly "log".
        View v = best(x -> t.equals(label(x).toLowerCase()), roots);
        return v != null ? v : best(x -> !label(x).isEmpty() && label(x).toLowerCase().contains(t), roots);
    }

    /** The first match in the topmost window that has one: shown and on screen, else shown, else any. */
    private static View best(Predicate<View> p, List<View> roots) {
        // Windows are tried from the top down, and the first window with any match decides, even
        // if a lower window has a better one.
        for (int i = roots.size() - 1; i >= 0; i--) {
            List<View> found = new ArrayList<>();
            collect(roots.get(i), p, found);
            View shown = null;
            for (View v : found) {
                if (v.isShown() && onScreen(v)) return v;
                if (shown == null && v.isShown()) shown = v;
            }
            if (!found.isEmpty()) return shown != null ? shown : found.get(0);
        }
        return null;
    }

    private static void collect(View v, Predicate<View> p, List<View> found) {
        // Depth-first, with the parent before its children, so matches come in tree order.
        if (p.test(v)) found.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), p, found);
    }

    private static boolean onScreen(View v) {
        int[] p = new int[2];
        v.getLocationInWindow(p);
        View root = v.getRootView();
        // True when the view's rectangle overlaps the root's, even partly; for example, a row at y
        // = -20 with height 30 still counts.
        return p[0] < root.getWidth() && p[1] < root.getHeight() && p[0] + v.getWidth() > 0 && p[1] + v.getHeight() > 0;
    }

    private static String idName(View v) {
        try {
            // Ids that are unset, or that the resources cannot name, give null instead of an
            // exception.
            return v.getId() == View.NO_ID || v.getId() == 0 ? null : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The text a user sees on the view, or hears for an icon. */
    private static String label(View v) {
        CharSequence s = v instanceof TextView ? ((TextView) v).getText() : null;
        // An empty text falls back to the content description, so icons can be found by it.
        if (s == null || s.length() == 0) s = v.getContentDescription();
        return s == null ? "" : s.toString();
    }

    private static String describe(View v) {
        String id = idName(v), text = label(v);
        return v.getClass().getSimpleName() + (id != null ? " #" + id : "") + (text.isEmpty() ? "" : " \"" + clip(text) + "\"");
    }

    private static String clip(String s) {
        s = s.replace("\n", "\\n");
        // Newlines are escaped so each entry stays on one log line; beyond 100 characters the text
        // is cut and ends with "...".
        return s.length() > 100 ? s.substring(0, 100) + "..." : s;
    }

    private String screenName() {
        if (top() == null) return "(no activity: the app is closed)";
        StringBuilder s = new StringBuilder(top().a().getClass().getSimpleName());
        for (Dialog d : dialogs()) s.append(" + ").append(d.getClass().getSimpleName());
        return s.toString();
    }

    private static String title(Notification n) {
        // A missing title or text prints as null.
        return n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    // ------------------------------------------------------------------------------------------------ screen files

    /** Draws the activity's window, the dialogs over it and a new toast into NN-step.png; dumps the views into .txt. */
    private String snapshot(String label) throws Exception {
        int w = app.getResources().getDisplayMetrics().widthPixels, h = app.getResources().getDisplayMetrics().heightPixels;
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        // A white base, so the transparent parts of the windows are not left transparent in the
        // PNG.
        canvas.drawColor(Color.WHITE);
        StringBuilder txt = new StringBuilder(), views = new StringBuilder();
        if (top() == null) {
            txt.append("no activity: the app is closed\n");
        } else {
            txt.append("activity: ").append(top().a().getClass().getName()).append("\nstack:");
            for (Entry e : stack) txt.append(' ').append(e.a().getClass().getSimpleName());
            View decor = top().a().getWindow().getDecorView();
            decor.draw(canvas);
            // The activity's views are dumped at offset 0,0 and depth 0; dialog views are shifted
            // to where the dialog is drawn.
            dump(views, decor, 0, 0, 0);
            for (Dialog d : dialogs()) {
                View dv = d.getWindow().getDecorView();
                WindowManager.LayoutParams lp = d.getWindow().getAttributes();
                // FLAG_DIM_BEHIND paints black at the dialog's dimAmount as alpha, for example 0.6
                // gives alpha 153.
                if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb((int) (255 * lp.dimAmount), 0, 0, 0));
                int g = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
                // Dialogs are centred horizontally and placed vertically by gravity. For example,
                // a 640-pixel screen and a 200-pixel dialog give y = 220 when centred and 440 at
                // the bottom.
                int x = (w - dv.getWidth()) / 2, y = g == Gravity.BOTTOM ? h - dv.getHeight() : g == Gravity.TOP ? 0 : (h - dv.getHeight()) / 2;
                canvas.save();
                canvas.translate(x, y);
                dv.draw(canvas);
                canvas.restore();
                txt.append("\ndialog: ").append(d.getClass().getName());
                views.append("-- dialog ").append(d.getClass().getSimpleName()).append(":\n");
                dump(views, dv, x, y, 1);
            }
            // leftApp is cleared once written, so each start outside the app appears in one
            // snapshot only.
            txt.append('\n').append(leftApp).append(toasts(canvas, w, h));
            leftApp.setLength(0);
            for (StatusBarNotification n : shadowOf(app.getSystemService(NotificationManager.class)).getActiveNotifications()) {
                txt.append("notification ").append(n.getId()).append(": ").append(clip(title(n.getNotification())))
                        .append(n.getNotification().contentIntent == null ? "" : " [opens]").append('\n');
            }
            txt.append("views (class #id \"text\" hint= desc= [flags] x,y wxh):\n").append(views);
        }
        try (OutputStream os = new FileOutputStream(new File(out, label + ".png"))) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        Files.writeString(new File(out, label + ".txt").toPath(), txt);
        return label + ".png, .txt";
    }

    /** The toasts shown since the last snapshot: listed, and the last one drawn near the bottom. */
    private String toasts(Canvas canvas, int w, int h) throws Exception {
        List<Toast> shown = shadowOf(app).getShownToasts();
        StringBuilder s = new StringBuilder();
        String last = null;
        // Starts at toastsSeen, so each toast is listed once; the shadow's private text field
        // holds the toast's message.
        for (; toastsSeen < shown.size(); toastsSeen++) {
            Object shadow = Shadow.extract(shown.get(toastsSeen));
            Field f = shadow.getClass().getDeclaredField("text");
            f.setAccessible(true);
            last = clip(String.valueOf(f.get(shadow)));
            s.append("toast: \"").append(last).append("\"\n");
        }
        if (last != null) {
            float d = app.getResources().getDisplayMetrics().density, tw;
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setTextSize(14 * d);
            // The pill is as wide as the text, at most the screen width less 48 dp, and sits
            // between 56 and 96 dp above the bottom edge.
            tw = Math.min(p.measureText(last), w - 48 * d);
            RectF r = new RectF((w - tw) / 2 - 16 * d, h - 96 * d, (w + tw) / 2 + 16 * d, h - 56 * d);
            p.setColor(0xE0333333);
            canvas.drawRoundRect(r, 20 * d, 20 * d, p);
            p.setColor(Color.WHITE);
            canvas.drawText(last, r.left + 16 * d, r.bottom - 14 * d, p);
        }
        return s.toString();
    }

    /** One line per visible view that has an id, text, hint, description or click, or is no plain container. */
    private static void dump(StringBuilder sb, View v, int ox, int oy, int depth) {
        // Invisible and gone views are skipped along with all their children.
        if (v.getVisibility() != View.VISIBLE) return;
        String id = idName(v), text = v instanceof TextView ? String.valueOf(((TextView) v).getText()) : "";
        CharSequence hint = v instanceof TextView ? ((TextView) v).getHint() : null, desc = v.getContentDescription();
        // Plain containers (not lists) that have nothing to show are left out, and their children
        // are not indented for them.
        boolean container = v instanceof ViewGroup && !(v instanceof AdapterView) && !(v instanceof RecyclerView);
        boolean print = id != null || !text.isEmpty() || hint != null || desc != null || v.isClickable() || !container;
        if (print) {
            int[] p = new int[2];
            v.getLocationInWindow(p);
            String name = v.getClass().getSimpleName();
            sb.append("  ".repeat(depth)).append(name.isEmpty() ? v.getClass().getName() : name);
            if (id != null) sb.append(" #").append(id);
            if (!text.isEmpty()) sb.append(" \"").append(clip(text)).append('"');
            if (hint != null) sb.append(" hint=\"").append(clip(hint.toString())).append('"');
            // A description that equals the text is not repeated.
            if (desc != null && !desc.toString().equals(text)) sb.append(" desc=\"").append(clip(desc.toString())).append('"');
            if (v.isClickable()) sb.append(" [click]");
            if (!v.isEnabled()) sb.append(" [disabled]");
            if (v instanceof Checkable && ((Checkable) v).isChecked()) sb.append(" [checked]");
            if (v.isFocused()) sb.append(" [focus]");
            if (!onScreen(v)) sb.append(" [off screen]");
            // Coordinates are the window position plus the dialog offset, so they match the PNG.
            sb.append(' ').append(p[0] + ox).append(',').append(p[1] + oy).append(' ').append(v.getWidth()).append('x').append(v.getHeight()).append('\n');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            dump(sb, ((ViewGroup) v).getChildAt(i), ox, oy, depth + (print ? 1 : 0));
        }
    }

    // ------------------------------------------------------------------------------------------------ helpers

    private static <T> T need(T value, String why) {
        if (value == null) throw new Fail(why);
        return value;
    }

    /** Splits on sep outside "quotes" and {} / [] (so that JSON values stay whole). */
    private static List<String> split(String s, char sep) {
        // For example, push:a={"x":1;"y":2};back splits into two parts, not three, because the
        // first semicolon lies inside the braces.
        List<String> parts = new ArrayList<>();
        int depth = 0, from = 0;
        boolean quoted = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // A backslash skips the next character, so an escaped quote or separator stays inside
            // the part; the backslash itself is kept.
            if (c == '\\') i++;
            else if (c == '"') quoted = !quoted;
            else if (!quoted && (c == '{' || c == '[')) depth++;
            else if (!quoted && (c == '}' || c == ']')) depth--;
            else if (!quoted && depth == 0 && c == sep) {
                parts.add(s.substring(from, i));
                from = i + 1;
            }
        }
        // The last part is always added, so an empty string gives one empty part, which run()
        // skips as blank.
        parts.add(s.substring(from));
        return parts;
    }

    private static void crash(String where, Throwable t) {
        System.out.println("   CRASH in " + where + ":");
        // Follows the cause chain until it ends or a throwable is its own cause; each level prints
        // at most 12 stack frames.
        for (Throwable c = t; c != null; c = c.getCause() == c ? null : c.getCause()) {
            System.out.println("     " + (c == t ? "" : "Caused by: ") + c);
            StackTraceElement[] st = c.getStackTrace();
            for (int i = 0; i < Math.min(st.length, 12); i++) System.out.println("       at " + st[i]);
        }
    }
}
