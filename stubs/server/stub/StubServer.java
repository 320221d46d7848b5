// Stand-in for the operator's backend: a small working HTTP server (JDK HttpServer + Gson) that
// answers every endpoint the app calls, from the made-up network in network.json. It also holds the
// billing stand-in (the bank's payment page), which answers unpaid unless a test approves payments.
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stub.Network.id;
import static stub.Network.live;
import static stub.Network.obj;
import static stub.Network.str;

public final class StubServer {
    public static final String DEMO_EMAIL = "demo@example.com";
    public static final String DEMO_PASSWORD = "demo1234";
    /** Path under api/{idioma}/ of the credit-card registration (+ top-up) form: AppPaths.RAIZ_ALTA_TARJETA_CREDITO. */
    public static final String REGISTRO_TARJETA_PATH = "compra-venta/alta-tarjeta";
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
    private static final Pattern API = Pattern.compile("^api/([^/]+)/(.*)$");
    /** Form fields of registration and profile change, and the user columns they fill. */
    private static final String[] USER_FIELDS = {"NOMBRE", "nombre", "APELLIDO1", "apellido1", "APELLIDO2", "apellido2",
            "NACIMIENTO", "fecha_nacimiento", "DOCUMENTO", "documento", "TIPO_DOC", "tipo_documento_id", "SEXO", "sexo",
            "DIRECCION", "direccion", "POBLACION", "poblacion", "PROVINCIA", "provincia", "COD_POSTAL", "codigo_postal",
            "TEL_FIJO", "telefono_fijo", "TEL_MOVIL", "telefono_movil", "EMAIL", "email"};
    private static StubServer shared;

    private final HttpServer http;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private Network net;
    private JsonObject file;
    private String minVersion, maintenanceText, maintenanceUrl, plannerUrl, timetablesUrl;
    private boolean maintenance, plannerBlocked, timetablesBlocked, paymentsApproved;
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<Long, String> passwords = new HashMap<>();
    private final Map<String, Integer> failedLogins = new HashMap<>();
    private final Map<String, JsonObject> cards = new LinkedHashMap<>();
    private final Map<String, JsonArray> movements = new HashMap<>();
    private final Map<Long, String> blockedCapacity = new HashMap<>();
    private final List<JsonObject> userCards = new ArrayList<>(), purchases = new ArrayList<>(), creditCards = new ArrayList<>(),
            payments = new ArrayList<>(), complaints = new ArrayList<>(), suggestions = new ArrayList<>();
    private final List<String> recoveries = new ArrayList<>(), requests = new ArrayList<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        reset();
    }

    /** Starts a server on the given port (0 = a free one). */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        return s;
    }

    /** One JVM-wide server on a free port; its threads are daemons, so it never keeps the JVM alive. */
    public static synchronized StubServer shared() {
        if (shared == null) {
            Object[] out = new Object[1];
            Thread t = new Thread(() -> {
                try {
                    out[0] = start(0);
                } catch (IOException e) {
                    out[0] = e;
                }
            });
            t.setDaemon(true);
            t.start();
            try {
                t.join();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            if (!(out[0] instanceof StubServer s)) throw new IllegalStateException((Throwable) out[0]);
            shared = s;
        }
        return shared;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://localhost:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        synchronized (StubServer.class) {
            if (shared == this) shared = null;
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server at " + s.url() + " (demo user " + DEMO_EMAIL + " / " + DEMO_PASSWORD + ")");
    }

    // ---------------------------------------------------------------- Java methods for tests

    /** Reloads network.json and forgets every change, session, payment, form and setting. */
    public synchronized void reset() {
        try (InputStream in = StubServer.class.getResourceAsStream("/stub/network.json")) {
            file = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        net = new Network(file.deepCopy());
        for (JsonObject u : net.table("usuario")) passwords.put(id(u), u.remove("password").getAsString());
        for (Map<?, ?> m : List.of(tokens, failedLogins, cards, movements, blockedCapacity)) m.clear();
        for (List<?> l : List.of(userCards, purchases, creditCards, payments, complaints, suggestions, recoveries, requests)) l.clear();
        for (JsonElement e : file.getAsJsonArray("tarjetas_transporte")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            String serial = c.remove("num_serie").getAsString();
            movements.put(serial, c.remove("movimientos").getAsJsonArray());
            cards.put(serial, c);
        }
        copy("tarjetas_usuarios", userCards);
        copy("compras", purchases);
        copy("tarjetas_credito", creditCards);
        minVersion = "1.0.0";
        maintenance = plannerBlocked = timetablesBlocked = paymentsApproved = false;
        maintenanceText = maintenanceUrl = plannerUrl = timetablesUrl = null;
    }

    private void copy(String key, List<JsonObject> into) {
        for (JsonElement e : file.getAsJsonArray(key)) into.add(e.getAsJsonObject().deepCopy());
    }

    /** Versions below it get actualizar=true (default 1.0.0). */
    public synchronized void setMinimumVersion(String version) {
        minVersion = version;
    }

    /** Maintenance: the version check answers bloquear_apps with this text (null: a default one) and URL. */
    public synchronized void setMaintenance(boolean on, String texto, String url) {
        maintenance = on;
        maintenanceText = texto;
        maintenanceUrl = url;
    }

    public synchronized void setPlannerBlocked(boolean on, String url) {
        plannerBlocked = on;
        plannerUrl = url;
    }

    public synchronized void setTimetablesBlocked(boolean on, String url) {
        timetablesBlocked = on;
        timetablesUrl = url;
    }

    /** Only a test may approve payments; by default the billing page answers unpaid. */
    public synchronized void setPaymentsApproved(boolean approved) {
        paymentsApproved = approved;
    }

    /** Fixes the server clock ("yyyy-MM-dd HH:mm[:ss]"); null goes back to the real clock. */
    public synchronized void setNow(String dateTime) {
        net.fixedNow = dateTime == null ? null : LocalDateTime.parse(Network.normalize(dateTime.length() == 16 ? dateTime + ":00" : dateTime), Network.TS);
    }

    /** Capacity block sent with the predictions of a station (by estacion_id_FGV), "dd/MM/yyyy HH:mm:ss"; null lifts it. */
    public synchronized void setCapacityBlocked(long estacionIdFgv, String hasta) {
        if (hasta == null) blockedCapacity.remove(estacionIdFgv); else blockedCapacity.put(estacionIdFgv, hasta);
    }

    /** Changes one field of a synced record with a new updated_at, so the next sync brings it; returns that stamp. */
    public synchronized String changeRecord(String table, long id, String field, Object value) {
        JsonObject r = net.find(table, id);
        if (r == null) throw new IllegalArgumentException(table + " " + id);
        r.add(field, Network.json(value));
        String stamp = net.changeStamp();
        r.addProperty("updated_at", stamp);
        return stamp;
    }

    /** Marks a synced record deleted (deleted_at = updated_at = now). */
    public synchronized String deleteRecord(String table, long id) {
        String stamp = changeRecord(table, id, "deleted_at", null);
        net.find(table, id).addProperty("deleted_at", stamp);
        return stamp;
    }

    /** Changes the text of a key in one language ("es", "ca", "en"). */
    public synchronized String setText(String key, String lang, String texto) {
        JsonObject s = net.table("localized_strings").stream().filter(r -> str(r, "identificador").equals(key)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException(key));
        long id = id(s) * 10 + List.of(Network.LANGS).indexOf(lang);
        changeRecord("localized_strings_translations", id, "texto_accesibilidad", texto);
        return changeRecord("localized_strings_translations", id, "texto", texto);
    }

    /** A copy of a synced record (tables by their sync key), or null. */
    public synchronized JsonObject record(String table, long id) {
        JsonObject r = net.find(table, id);
        return r == null ? null : r.deepCopy();
    }

    /** Copies of the live records of a synced table. */
    public synchronized List<JsonObject> records(String table) {
        return copies(net.table(table).stream().filter(Network::live).toList());
    }

    /** The user row (as synced), or null. */
    public synchronized JsonObject user(String email) {
        JsonObject u = userByEmail(email);
        return u == null ? null : u.deepCopy();
    }

    public synchronized String password(String email) {
        JsonObject u = userByEmail(email);
        return u == null ? null : passwords.get(id(u));
    }

    /** A transport card as GET tarjetas-transporte/{serial} gives it (saldo in cents or trips). */
    public synchronized JsonObject card(String serial) {
        JsonObject c = cards.get(serial);
        return c == null ? null : c.deepCopy();
    }

    /** The transport cards linked to a user: usuario_id, NUM_SERIE, NOMBRE (alias), CICLOPARC. */
    public synchronized List<JsonObject> userCards(String email) {
        JsonObject u = userByEmail(email);
        return u == null ? List.of() : copies(of(userCards, u));
    }

    /** The payment cards saved for a user: id, nombre, numero (masked), fecha_caducidad. */
    public synchronized List<JsonObject> creditCards(String email) {
        JsonObject u = userByEmail(email);
        return u == null ? List.of() : copies(of(creditCards, u));
    }

    /** Top-up and card registration operations, with their estado (PENDIENTE, PAGADO, DENEGADO). */
    public synchronized List<JsonObject> payments() {
        return copies(payments);
    }

    /** Forms posted to reclamaciones/reclamacion (fields as sent, plus "recibido"). */
    public synchronized List<JsonObject> complaints() {
        return copies(complaints);
    }

    /** Forms posted to sugerencias/sugerencia (fields as sent, plus "recibido"). */
    public synchronized List<JsonObject> suggestions() {
        return copies(suggestions);
    }

    /** E-mails that asked for a password recovery. */
    public synchronized List<String> passwordRecoveries() {
        return new ArrayList<>(recoveries);
    }

    /** "METHOD path" of every request received, the path without its api/{idioma}/ prefix. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    private static List<JsonObject> copies(List<JsonObject> l) {
        return l.stream().map(JsonObject::deepCopy).toList();
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private record Reply(int code, byte[] body, String type, String location) {
    }

    private Reply json(int code, Object body) {
        return new Reply(code, (body instanceof String s ? s : gson.toJson(body)).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8", null);
    }

    private static Reply html(int code, String body) {
        return new Reply(code, ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8", null);
    }

    private static Reply redirect(String url) {
        return new Reply(302, new byte[0], "text/html", url);
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "localhost:" + port()) + "/";
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8).replaceAll("^/+|/+$", "");
            String lang = "es";
            Matcher m = API.matcher(path);
            if (m.matches()) {
                lang = m.group(1).toLowerCase(Locale.ROOT);
                path = m.group(2);
            }
            if (!List.of(Network.LANGS).contains(lang)) lang = "es";
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] in = ex.getRequestBody().readAllBytes();
            if (type == null || type.startsWith("application/x-www-form-urlencoded")) q.putAll(params(new String(in, StandardCharsets.UTF_8)));
            synchronized (this) {
                requests.add(ex.getRequestMethod() + " " + path);
                r = route(ex.getRequestMethod().equals("GET"), path, q, lang, base);
            }
        } catch (RuntimeException e) {
            r = json(500, obj("error", String.valueOf(e)));
        }
        byte[] body = r.body();
        if (r.type().startsWith("application/json") || r.type().startsWith("text/html"))
            body = new String(body, StandardCharsets.UTF_8).replace("{server}", base).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", r.type());
        if (r.location() != null) ex.getResponseHeaders().set("Location", r.location());
        ex.sendResponseHeaders(r.code(), body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private Reply route(boolean get, String p, Map<String, String> q, String lang, String base) throws IOException {
        String[] s = p.split("/");
        String since = q.get("fecha_desde");
        if (get) {
            if (p.equals("sincronizacion")) return json(200, net.sync(since, null, false));
            if (s.length == 3 && s[0].equals("sincronizacion")) return json(200, net.sync(since, resolveUser(s[1]), Boolean.parseBoolean(s[2])));
            if (p.equals("incidencias") || p.equals("incidencias_accesibilidad")) return json(200, incidencias(p));
            if (s.length == 2 && s[0].equals("horarios-prevision-3")) return prevision(Long.parseLong(s[1]));
            if (p.equals("horarios-cercanos")) return cercanos(Double.parseDouble(q.get("latitud")), Double.parseDouble(q.get("longitud")));
            if (s.length == 2 && s[0].equals("tarjetas-transporte"))
                return cards.containsKey(s[1]) ? json(200, obj("tarjeta", cards.get(s[1]))) : json(404, obj("error", -1));
            if (s.length == 3 && p.startsWith("compra-venta/compras/")) return compras(resolveUser(s[2]));
            if (s.length == 2 && s[0].equals("files")) return fileReply(s[1]);
        }
        if (s.length == 2 && s[0].equals("billing")) return billing(s[1], q);
        if (get) return json(404, obj("error", "not found"));
        switch (p) {
            case "oauth/login": return login(q.get("EMAIL"), q.get("PASSWORD"));
            case "configuraciones/comprobar-version-minima-v2": return version(q.get("version"), lang);
            case "usuarios/cliente-registrar": return registrar(q);
            case "usuarios/perfil": {
                JsonObject u = resolveUser(q.get("token"));
                return u == null ? json(401, new JsonArray()) : json(200, Network.arr(u));
            }
            case "usuarios/cliente-modificar": return modificar(resolveUser(q.get("ID")), q);
            case "usuarios/cambiar-password": return cambiarPassword(resolveUser(q.get("ID")), q.get("PWD"));
            case "usuarios/recuperar-password": {
                JsonObject u = userByEmail(q.get("EMAIL"));
                if (u == null) return json(404, obj("error", -1));
                recoveries.add(str(u, "email"));
                return json(200, "");
            }
            case "users/eliminar": return eliminarUsuario(resolveUser(q.get("usuario_id")));
            case "users/trayectos/favorito": return favoritoTrayecto(resolveUser(q.get("usuario_id")), q.get("estacion_origen_id"), q.get("estacion_destino_id"));
            case "comunicaciones/listado": return comunicaciones(resolveUser(q.get("usuario_id")), lang);
            case "reclamaciones/reclamacion": return form(q, complaints);
            case "sugerencias/sugerencia": return form(q, suggestions);
            case "tarjetas-transporte/listado": return listadoTarjetas(resolveUser(q.get("token")));
            case "tarjetas-transporte": return asignarTarjeta(resolveUser(q.get("ID")), q);
            case "tarjetas-transporte/desasignar": return desasignarTarjeta(resolveUser(q.get("token")), q.get("NUM_SERIE"));
            case "tarjetas/obtener": {
                JsonObject u = resolveUser(q.get("token"));
                return u == null ? json(401, new JsonArray()) : json(200, of(creditCards, u));
            }
            case "tarjetas/registrar": return registrarTarjetaCredito(resolveUser(q.get("usuario_id")), q);
            case "tarjetas/eliminar": return eliminarTarjetaCredito(resolveUser(q.get("usuario_id")), q.get("tarjeta_id"));
            case "horarios-online2", "planificador-online2": return online(p.startsWith("planificador"), q, lang);
            case "compra-venta/recarga", REGISTRO_TARJETA_PATH: return recarga(p.equals(REGISTRO_TARJETA_PATH), resolveUser(q.get("usuario_id")), q, base);
            default:
        }
        if (s.length == 4 && p.startsWith("users/estaciones/") && s[3].equals("favorito")) return favoritoEstacion(resolveUser(q.get("usuario_id")), s[2]);
        if (s.length == 3 && p.startsWith("tarjetas-transporte/movimientos/"))
            return cards.containsKey(s[2]) ? json(200, movements.get(s[2])) : json(404, obj("error", -1));
        return json(404, obj("error", "not found"));
    }

    // ---------------------------------------------------------------- version, notices, files

    private Reply version(String version, String lang) {
        String texto = !maintenance ? null : maintenanceText != null ? maintenanceText : pick(lang, "Servicio en mantenimiento. Inténtelo más tarde.",
                "Servei en manteniment. Intenteu-ho més tard.", "Service under maintenance. Please try again later.");
        return json(200, obj("actualizar", compareVersions(version, minVersion) < 0, "texto", texto, "url_redireccion", maintenance ? maintenanceUrl : null,
                "bloquear_apps", maintenance, "bloquear_planificador", plannerBlocked, "url_planificador", plannerUrl,
                "bloquear_horarios", timetablesBlocked, "url_horarios", timetablesUrl));
    }

    static int compareVersions(String a, String b) {
        String[] x = (a == null ? "0" : a).split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? num(x[i]) : 0, i < y.length ? num(y[i]) : 0);
            if (c != 0) return c;
        }
        return 0;
    }

    private static int num(String s) {
        String d = s.replaceAll("\\D.*", "");
        return d.isEmpty() ? 0 : Integer.parseInt(d);
    }

    /** GET incidencias / incidencias_accesibilidad: the live notices with their translations. */
    private JsonObject incidencias(String t) {
        List<JsonObject> l = net.table(t).stream().filter(Network::live).toList();
        List<Long> ids = l.stream().map(Network::id).toList();
        return obj(t, gson.toJsonTree(l), t + "_translations",
                gson.toJsonTree(net.table(t + "_translations").stream().filter(r -> ids.contains(r.get("incidencia_id").getAsLong())).toList()));
    }

    /** The two fonts of the graphic aspect come from this machine; other names get the sample PNG or PDF. */
    private Reply fileReply(String name) throws IOException {
        if (name.startsWith("fuente")) {
            Path f = Path.of("/usr/share/fonts/truetype/dejavu/" + (name.equals("fuente_bold.ttf") ? "DejaVuSans-Bold.ttf" : "DejaVuSans.ttf"));
            return Files.exists(f) ? new Reply(200, Files.readAllBytes(f), "font/ttf", null) : json(404, obj("error", "no font"));
        }
        boolean pdf = name.endsWith(".pdf");
        if (!pdf && !name.endsWith(".png")) return json(404, obj("error", "not found"));
        try (InputStream in = StubServer.class.getResourceAsStream(pdf ? "/stub/files/documento.pdf" : "/stub/files/imagen.png")) {
            return new Reply(200, in.readAllBytes(), pdf ? "application/pdf" : "image/png", null);
        }
    }

    // ---------------------------------------------------------------- predictions, timetables, planner

    private JsonObject conPrevision(JsonObject estacion) {
        String hasta = blockedCapacity.get(estacion.get("estacion_id_FGV").getAsLong());
        return obj("previsiones", net.previsiones(estacion), "aforo_bloqueado", obj("desde", hasta == null ? null : DMY.format(net.now()), "hasta", hasta),
                "configuracion_aforo", file.get("configuracion_aforo"));
    }

    private Reply prevision(long codEstacion) {
        JsonObject e = net.findBy("estaciones", "estacion_id_FGV", codEstacion);
        return e == null ? json(404, obj("error", -1)) : json(200, conPrevision(e));
    }

    /** Up to 5 stations within 5 km, nearest first, each with its predictions. */
    private Reply cercanos(double lat, double lon) {
        JsonArray out = new JsonArray();
        for (JsonObject e : net.nearest(lat, lon, 5000, 5)) {
            JsonObject o = conPrevision(e);
            o.add("estacion", e);
            out.add(o);
        }
        return json(200, out);
    }

    /** horarios-online2 and planificador-online2; no route (or no train) gives status 404 in the body. */
    private Reply online(boolean planner, Map<String, String> q, String lang) {
        long from = Long.parseLong(q.get("estacion_origen_id")), to = Long.parseLong(q.get("estacion_destino_id"));
        if (planner ? plannerBlocked : timetablesBlocked) return json(200, obj("status", 503, "error", 1, "resultado", new JsonArray()));
        String fecha = q.getOrDefault("fecha", "").trim(), llegada = q.get("hora_llegada");
        LocalDate day = fecha.matches("\\d{2}/\\d{2}/\\d{4}.*") ? LocalDate.parse(fecha.substring(0, 10), DateTimeFormatter.ofPattern("dd/MM/yyyy"))
                : fecha.matches("\\d{4}-\\d{2}-\\d{2}.*") ? LocalDate.parse(fecha.substring(0, 10)) : net.now().toLocalDate();
        String hora = planner ? (q.get("hora_salida") != null ? q.get("hora_salida") : llegada) : fecha.length() > 10 ? fecha.substring(11) : null;
        LocalDateTime now = net.now();
        int t = hora != null && !hora.isBlank() ? Network.minutes(hora.trim()) : planner || day.equals(now.toLocalDate()) ? now.getHour() * 60 + now.getMinute() : 0;
        JsonArray r = net.find("estaciones", from) == null || net.find("estaciones", to) == null ? null
                : planner ? net.plan(from, to, day, t, q.get("hora_salida") == null && llegada != null, lang) : net.horarios(from, to, day, t, lang);
        return json(200, r == null ? obj("status", 404, "error", 1, "resultado", new JsonArray()) : obj("status", 200, "error", 0, "resultado", r));
    }

    // ---------------------------------------------------------------- users

    private JsonObject userByEmail(String email) {
        for (JsonObject u : net.table("usuario")) if (live(u) && email != null && str(u, "email").equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    /** The user named by a session token, a user id or an e-mail; null when unknown or deleted. */
    private JsonObject resolveUser(String s) {
        if (s == null) return null;
        Long id = tokens.get(s);
        if (id == null && s.matches("\\d{1,9}")) id = Long.parseLong(s);
        JsonObject u = id != null ? net.find("usuario", id) : userByEmail(s);
        return u != null && live(u) ? u : null;
    }

    /** 401 on a wrong e-mail or password, 403 after 5 failures in a row. */
    private Reply login(String email, String password) {
        String key = email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
        if (failedLogins.getOrDefault(key, 0) >= 5) return json(403, obj("ERROR", "3", "RESULTADO", null));
        JsonObject u = userByEmail(email);
        if (u == null || !passwords.get(id(u)).equals(password)) {
            failedLogins.merge(key, 1, Integer::sum);
            return json(401, obj("ERROR", "1", "RESULTADO", null));
        }
        failedLogins.remove(key);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, id(u));
        return json(200, obj("ERROR", "0", "RESULTADO", obj("session_token", token, "usuario_id", String.valueOf(id(u)))));
    }

    /** Error codes the app knows: -1 missing field, -2 e-mail, -3 mobile, -4 postal code, -20 birth date, -12 e-mail in use (on registering: 422 {email: [validation.unique]}; a password under 6 characters: 422 {password: [...]}). */
    private int validate(Map<String, String> q, boolean withPassword, JsonObject self) {
        String email = q.getOrDefault("EMAIL", "").trim(), birth = q.getOrDefault("NACIMIENTO", "");
        if (email.isEmpty() || withPassword && q.getOrDefault("PASSWORD", "").isEmpty()) return -1;
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return -2;
        if (!q.getOrDefault("TEL_MOVIL", "").replace(" ", "").matches("(\\+?\\d{9,12})?")) return -3;
        if (!q.getOrDefault("COD_POSTAL", "").matches("(\\d{5})?")) return -4;
        if (!birth.matches("(\\d{2}/\\d{2}/\\d{4}|\\d{4}-\\d{2}-\\d{2})?")) return -20;
        JsonObject other = userByEmail(email);
        return other != null && other != self ? -12 : 0;
    }

    private void fill(JsonObject u, Map<String, String> q) {
        for (int i = 0; i < USER_FIELDS.length; i += 2) if (q.containsKey(USER_FIELDS[i])) u.addProperty(USER_FIELDS[i + 1], q.get(USER_FIELDS[i]).trim());
        u.addProperty("updated_at", net.changeStamp());
    }

    private Reply registrar(Map<String, String> q) {
        int err = validate(q, true, null);
        if (err == -12) return json(422, obj("email", Network.arr(Network.json("validation.unique"))));
        if (err == 0 && q.get("PASSWORD").length() < 6) return json(422, obj("password", Network.arr(Network.json("validation.min.string"))));
        if (err != 0) return json(400, obj("error", err));
        long id = net.nextId("usuario");
        JsonObject u = obj("id", id, "numero_abonado", 100000 + id, "token_firebase", "", "sede", q.getOrDefault("sede", ""), "deleted_at", null);
        for (int i = 1; i < USER_FIELDS.length; i += 2) u.addProperty(USER_FIELDS[i], "");
        fill(u, q);
        u.add("created_at", u.get("updated_at"));
        net.table("usuario").add(u);
        passwords.put(id, q.get("PASSWORD"));
        return json(200, "");
    }

    private Reply modificar(JsonObject u, Map<String, String> q) {
        if (u == null) return json(401, obj("error", -1));
        int err = validate(q, false, u);
        if (err != 0) return json(400, obj("error", err));
        fill(u, q);
        return json(200, "");
    }

    private Reply cambiarPassword(JsonObject u, String pwd) {
        if (u == null) return json(401, obj("error", -1));
        if (pwd == null || pwd.length() < 4) return json(400, obj("error", -1));
        passwords.put(id(u), pwd);
        return json(200, "");
    }

    /** Deletes the user (deleted_at) with its favourites, sessions and card links. */
    private Reply eliminarUsuario(JsonObject u) {
        if (u == null) return json(404, obj("code", 404, "message", obj("ES", "Usuario no encontrado", "VL", "Usuari no trobat", "EN", "User not found")));
        long id = id(u);
        String stamp = net.changeStamp();
        List<JsonObject> gone = new ArrayList<>(List.of(u));
        for (String t : List.of("favoritos_estaciones", "favoritos_trayectos")) gone.addAll(of(net.table(t), u).stream().filter(Network::live).toList());
        for (JsonObject r : gone) {
            r.addProperty("deleted_at", stamp);
            r.addProperty("updated_at", stamp);
        }
        tokens.values().removeIf(v -> v == id);
        userCards.removeAll(of(userCards, u));
        creditCards.removeAll(of(creditCards, u));
        return json(200, obj("code", 200, "message", obj("ES", "Tu cuenta se ha eliminado", "VL", "El teu compte s'ha eliminat", "EN", "Your account has been deleted")));
    }

    // ---------------------------------------------------------------- favourites, messages, forms

    /** Adds the favourite, or removes it (deleted_at) when it is there; the user feed brings the change. */
    private JsonObject toggle(String table, JsonObject u, String... keyValues) {
        JsonObject found = null;
        for (JsonObject f : of(net.table(table), u)) {
            boolean same = true;
            for (int i = 0; i < keyValues.length; i += 2) same &= str(f, keyValues[i]).equals(keyValues[i + 1]);
            if (same) found = f;
        }
        String stamp = net.changeStamp();
        if (found == null) {
            net.table(table).add(found = obj("id", net.nextId(table), "usuario_id", id(u), "created_at", stamp, "deleted_at", null));
            for (int i = 0; i < keyValues.length; i += 2) found.addProperty(keyValues[i], Long.parseLong(keyValues[i + 1]));
        } else found.add("deleted_at", live(found) ? Network.json(stamp) : JsonNull.INSTANCE);
        found.addProperty("updated_at", stamp);
        return found;
    }

    private Reply favoritoEstacion(JsonObject u, String estacion) {
        if (u == null) return json(401, obj("error", -1));
        if (net.find("estaciones", Long.parseLong(estacion)) == null) return json(404, obj("error", -1));
        toggle("favoritos_estaciones", u, "estacion_id", estacion);
        return json(200, "");
    }

    private Reply favoritoTrayecto(JsonObject u, String o, String d) {
        if (u == null) return json(401, obj("error", -1));
        if (net.find("estaciones", Long.parseLong(o)) == null || net.find("estaciones", Long.parseLong(d)) == null) return json(404, obj("error", -1));
        return json(200, toggle("favoritos_trayectos", u, "estacion_origen_id", o, "estacion_destino_id", d));
    }

    /** The communications for everybody plus the user's own, in the request's language, newest first. */
    private Reply comunicaciones(JsonObject u, String lang) {
        int k = List.of(Network.LANGS).indexOf(lang);
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : file.getAsJsonArray("comunicaciones")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            JsonElement owner = c.remove("usuario_id");
            if (!owner.isJsonNull() && (u == null || owner.getAsLong() != id(u))) continue;
            for (String f : List.of("titulo", "descripcion")) c.add(f, c.getAsJsonArray(f).get(k));
            c.addProperty("locale", lang);
            l.add(c);
        }
        l.sort((a, b) -> str(b, "fecha_publicacion").compareTo(str(a, "fecha_publicacion")));
        return json(200, l);
    }

    private Reply form(Map<String, String> q, List<JsonObject> into) {
        if (q.getOrDefault("DESCRIPCION", "").isBlank()) return json(422, obj("DESCRIPCION", Network.arr(Network.json("validation.required"))));
        JsonObject f = new JsonObject();
        q.forEach(f::addProperty);
        f.addProperty("recibido", DMY.format(net.now()));
        into.add(f);
        return json(200, "");
    }

    // ---------------------------------------------------------------- transport and payment cards

    private static List<JsonObject> of(List<JsonObject> l, JsonObject u) {
        return l.stream().filter(c -> c.get("usuario_id").getAsLong() == id(u)).toList();
    }

    private Reply listadoTarjetas(JsonObject u) {
        if (u == null) return json(401, new JsonArray());
        return json(200, of(userCards, u).stream().map(c -> obj("NOMBRE", c.get("NOMBRE"), "NUM_SERIE", c.get("NUM_SERIE"), "CICLOPARC", c.get("CICLOPARC"))).toList());
    }

    private Reply fgv(int status, String es, String vl, String en) {
        return json(200, obj("status", status, "error", status == 200 ? 0 : 1, "resultado", obj("ES", es, "VL", vl, "EN", en)));
    }

    /** POST tarjetas-transporte: links a card to the user, or renames it when already linked. */
    private Reply asignarTarjeta(JsonObject u, Map<String, String> q) {
        if (u == null) return fgv(401, "Sesión caducada. Inicia sesión de nuevo.", "Sessió caducada. Inicia la sessió de nou.", "Session expired. Please log in again.");
        String serial = q.getOrDefault("NUM_SERIE", "").trim();
        if (!cards.containsKey(serial)) return fgv(404, "No existe ninguna tarjeta con ese número de serie.", "No hi ha cap targeta amb eixe número de sèrie.", "There is no card with that serial number.");
        JsonObject link = userCards.stream().filter(c -> str(c, "NUM_SERIE").equals(serial)).findFirst().orElse(null);
        if (link != null && link.get("usuario_id").getAsLong() != id(u))
            return fgv(409, "La tarjeta ya está asociada a otra cuenta.", "La targeta ja està associada a un altre compte.", "The card is already linked to another account.");
        boolean nueva = link == null;
        if (nueva) userCards.add(link = obj("usuario_id", id(u), "NUM_SERIE", serial));
        link.addProperty("NOMBRE", q.getOrDefault("ALIAS", ""));
        link.addProperty("CICLOPARC", Boolean.parseBoolean(q.get("CICLOPARC")));
        return nueva ? fgv(200, "Tarjeta añadida.", "Targeta afegida.", "Card added.") : fgv(200, "Tarjeta modificada.", "Targeta modificada.", "Card updated.");
    }

    private Reply desasignarTarjeta(JsonObject u, String serial) {
        if (u == null) return json(401, obj("error", -1));
        return userCards.removeIf(c -> c.get("usuario_id").getAsLong() == id(u) && str(c, "NUM_SERIE").equals(serial)) ? json(200, "") : json(404, obj("error", -1));
    }

    private Reply compras(JsonObject u) {
        if (u == null) return json(401, new JsonArray());
        return json(200, of(purchases, u).stream().map(c -> {
            JsonObject o = c.deepCopy();
            o.remove("usuario_id");
            return o;
        }).toList());
    }

    private JsonObject addCreditCard(JsonObject u, String numero, String caducidad, String nombre) {
        String stamp = net.changeStamp();
        JsonObject c = obj("id", creditCards.stream().mapToLong(Network::id).max().orElse(0) + 1, "usuario_id", id(u), "nombre", nombre,
                "numero", "**** **** **** " + numero.substring(numero.length() - 4), "fecha_caducidad", caducidad, "created_at", stamp, "updated_at", stamp, "deleted_at", null);
        creditCards.add(c);
        return c;
    }

    private Reply registrarTarjetaCredito(JsonObject u, Map<String, String> q) {
        if (u == null) return json(401, obj("error", -1));
        String numero = q.getOrDefault("numero_tarjeta", "").replaceAll("[\\s-]", "");
        if (!numero.matches("\\d{13,19}") || !q.getOrDefault("fecha_caducidad", "").matches("\\d{2}/\\d{2,4}")) return json(422, obj("error", -1));
        return json(200, addCreditCard(u, numero, q.get("fecha_caducidad"), q.getOrDefault("nombre", "")));
    }

    private Reply eliminarTarjetaCredito(JsonObject u, String id) {
        if (u == null) return json(401, obj("error", -1));
        JsonObject c = of(creditCards, u).stream().filter(x -> str(x, "id").equals(id)).findFirst().orElse(null);
        if (c == null) return json(404, obj("error", -1));
        creditCards.remove(c);
        return json(200, c);
    }

    /** compra-venta/recarga (with a saved payment card) and the registration root (new payment card + top-up): a pending payment and its form. */
    private Reply recarga(boolean registro, JsonObject u, Map<String, String> q, String base) {
        if (u == null) return json(401, obj("codigo", -1, "resultado", null));
        String serial = q.getOrDefault("num_serie", "");
        JsonObject card = cards.get(serial);
        if (card == null) return json(404, obj("codigo", -1, "resultado", null));
        int importe = Integer.parseInt(q.getOrDefault("importe", "0")), saldo = Integer.parseInt(q.getOrDefault("saldo_a_incrementar", "0"));
        if (importe < 0 || saldo <= 0 || !str(card, "recargable").equals("1")) return json(422, obj("codigo", -2, "resultado", null));
        if (!registro && of(creditCards, u).stream().noneMatch(c -> str(c, "id").equals(q.get("tarjeta_id")))) return json(403, obj("codigo", -3, "resultado", null));
        long op = payments.size() + 1;
        String ok = base + "billing/ok?op=" + op, ko = base + "billing/ko?op=" + op;
        payments.add(obj("op", op, "tipo", registro ? "registro" : "recarga", "usuario_id", id(u), "num_serie", serial, "tarjeta_id", q.get("tarjeta_id"),
                "importe", importe, "saldo_a_incrementar", saldo, "estado", "PENDIENTE", "url_ok", ok, "url_ko", ko));
        String form = "<form id=\"pago\" method=\"post\" action=\"" + base + "billing/pago\"><input type=\"hidden\" name=\"op\" value=\"" + op + "\"><p>"
                + String.format(Locale.ROOT, "%.2f", importe / 100.0) + " EUR</p><button type=\"submit\">Pagar</button></form><script>document.getElementById('pago').submit();</script>";
        return json(200, obj("codigo", 0, "resultado", obj("form", form, "importe_centimos_registro", String.valueOf(importe), "url_ok", ok, "url_ko", ko)));
    }

    /** The bank's page: unpaid (redirect to url_ko) unless a test approved payments; paid tops up the card. */
    private Reply billing(String step, Map<String, String> q) {
        if (step.equals("ok") || step.equals("ko")) return html(200, step.equals("ok") ? "<h1>Pago realizado</h1>" : "<h1>Pago no realizado</h1>");
        JsonObject op = payments.stream().filter(p -> str(p, "op").equals(q.get("op"))).findFirst().orElse(null);
        if (!step.equals("pago") || op == null) return html(404, "<h1>Operación desconocida</h1>");
        if (!str(op, "estado").equals("PENDIENTE")) return html(409, "<h1>Operación ya tramitada</h1>");
        op.addProperty("estado", paymentsApproved ? "PAGADO" : "DENEGADO");
        if (!paymentsApproved) return redirect(str(op, "url_ko"));
        String serial = str(op, "num_serie"), now = DMY.format(net.now());
        JsonObject card = cards.get(serial);
        String saldo = String.valueOf(Integer.parseInt(str(card, "saldo")) + op.get("saldo_a_incrementar").getAsInt());
        card.addProperty("saldo", saldo);
        movements.get(serial).add(obj("fecha", now, "tipo", "RECARGA", "descripcion", "Recarga online", "estacion", "", "saldo", saldo,
                "titulo", card.get("titulo"), "zona", card.get("zona"), "fecha_caducidad", card.get("fecha")));
        purchases.add(obj("usuario_id", op.get("usuario_id"), "ID_COMPRA", purchases.stream().mapToLong(x -> x.get("ID_COMPRA").getAsLong()).max().orElse(0) + 1,
                "NUM_SERIE", serial, "ZONA", card.get("zona"), "FECHA", now, "IMPORTE", str(op, "importe"), "TITULO", card.get("titulo"), "SEDE", "A"));
        if (str(op, "tipo").equals("registro")) {
            JsonObject u = net.find("usuario", op.get("usuario_id").getAsLong());
            addCreditCard(u, "4000000000004242", "12/30", "Tarjeta de " + str(u, "nombre"));
        }
        return redirect(str(op, "url_ok"));
    }

    private static String pick(String lang, String es, String ca, String en) {
        return lang.equals("ca") ? ca : lang.equals("en") ? en : es;
    }
}
