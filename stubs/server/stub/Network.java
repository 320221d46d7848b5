// Stand-in for the operator's backend: the made-up network behind StubServer (the tables of the sync
// feed seeded from network.json, timetables, arrival predictions and trip planning). Not the
// operator's code or data.
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Loads one parsed network file into in-memory tables, then answers every request from them. The
 * constructor fills tablas and routes once. The sync methods read the tables and advance
 * lastStamp. The predictions, planner and timetables read only routes and the clock through now().
 * Rows are shared JsonObject instances, so a change made to a row through find is what later feeds
 * return.
 */
final class Network {
    /** Date format of updated_at, deleted_at, fecha_desde and the sync timestamp. */
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * The order matters: element k of every [es, ca, en] array, and the id suffix k of expanded
     * rows, both come from this index.
     */
    static final String[] LANGS = {"es", "ca", "en"};
    /** Every list of the app's Datos, by its JSON key. */
    static final String[] DATOS = {"aspectos_graficos", "centros", "centros_translations", "configuraciones",
            "configuraciones_translations", "documentos", "estaciones_anteriores", "estaciones", "estaciones_accesibilidades",
            "estaciones_accesibilidades_translations", "estaciones_lineas", "estaciones_paradas_emts", "estaciones_siguientes",
            "estaciones_trayectos", "estaciones_trenes", "faqs_translations", "faqs", "favoritos_trayectos",
            "favoritos_estaciones", "fechas_servicios", "horarios", "horarios_estaciones", "incidencias_accesibilidad",
            "incidencias", "infos_contactos", "infos_contactos_translations", "infos_legales", "lineas", "lineas_emts",
            "lineas_paradas_emts", "mensajes", "noticias", "noticias_translations", "paradas_emts", "puntos", "puntos_interes",
            "servicios", "tarifas", "tarifas_tarifas", "tarifas_translations", "tarifas_umbrales", "localized_strings",
            "localized_strings_translations", "tipos_documentos", "tipos_ficheros", "tipos_ficheros_translations", "usuario"};
    /** Tables of one user, sent only in that user's feed. */
    static final Set<String> USER_TABLES = Set.of("usuario", "favoritos_estaciones", "favoritos_trayectos", "mensajes");
    /** Minimum minutes to change trains; the route search adds 5 more per change. */
    static final int TRANSFER_MIN = 3;

    /**
     * Every DATOS key is inserted first, so the feed keeps that order and emits empty arrays for
     * empty tables. A name that table() creates later is never sent by sync, because sync walks
     * DATOS only.
     */
    final Map<String, List<JsonObject>> tablas = new LinkedHashMap<>();
    /**
     * Routes are kept in file order, and the position q of a route is part of each planner key as
     * q + 1 modulo 64, so the key holds its meaning only while there are at most 63 routes.
     */
    final List<Route> routes = new ArrayList<>();
    final double centerLat, centerLon;
    /**
     * When set, now() returns it instead of the system clock, so predictions, plans and stamps
     * depend on it alone.
     */
    LocalDateTime fixedNow;
    /**
     * This is the highest sync or change timestamp handed out so far. It starts far in the past,
     * so the first clock reading passes it.
     */
    private LocalDateTime lastStamp = LocalDateTime.of(2000, 1, 1, 0, 0);

    /** One line's run: stations in order, minutes from the first one, and the service pattern. */
    static final class Route {
        /**
         * This is the lineas row itself, not a copy; addRoute writes stops and forma_id into it.
         */
        JsonObject linea;
        /**
         * Station rows in forward riding order; direction 1 walks this list backwards.
         */
        final List<JsonObject> st = new ArrayList<>();
        /**
         * cum[i] is the number of minutes from st[0] to st[i], with cum[0] = 0. For example,
         * minutos [4, 5] gives {0, 4, 9}.
         */
        int[] cum;
        /**
         * first and last are the minutes after midnight of the first and last departure from the
         * starting terminus of either direction. every and everyWeekend are the minutes between
         * trains.
         */
        int first, last, every, everyWeekend;

        /**
         * A linear scan that returns the first position of the station, or -1 when the line does
         * not call there.
         */
        int index(long estacionId) {
            for (int i = 0; i < st.size(); i++) if (id(st.get(i)) == estacionId) return i;
            return -1;
        }

        /** Minutes from day start at which trains of direction dir (0 forward, 1 back) pass station i. */
        List<Integer> times(int dir, int i, LocalDate day) {
            // ISO weekday values 6 and 7 (Saturday and Sunday) use the weekend headway.
            int step = day.getDayOfWeek().getValue() >= 6 ? everyWeekend : every;
            // Backward trains leave the far terminus at the same times, so the offset is counted
            // from that end. For example, with cum {0, 4, 9} and i = 1, the offset is 4 forward
            // and 9 - 4 = 5 backward.
            int offset = dir == 0 ? cum[i] : cum[cum.length - 1] - cum[i];
            List<Integer> out = new ArrayList<>();
            // Late times are not wrapped, so a value can exceed 1440; hhmm wraps only when
            // printing.
            for (int dep = first; dep <= last; dep += step) out.add(dep + offset);
            return out;
        }

        /**
         * The index where direction dir ends: the last station going forward, index 0 going back.
         */
        int end(int dir) {
            return dir == 0 ? st.size() - 1 : 0;
        }

        JsonObject terminus(int dir) {
            return st.get(end(dir));
        }
    }

    /** A leg of a trip: a ride on route r, direction dir, from station index a to b. */
    record Leg(Route r, int dir, int a, int b) {
        /**
         * abs makes this work for both directions. For example, with cum {0, 4, 9}, a = 2 and b =
         * 0, it gives 9 minutes.
         */
        int ride() {
            return Math.abs(r.cum[b] - r.cum[a]);
        }

        /**
         * Minutes from boarding at a to station i; plan adds this to the leg's departure for each
         * intermediate time.
         */
        int at(int i) {
            return Math.abs(r.cum[i] - r.cum[a]);
        }
    }

    /**
     * The order of steps matters. Every DATOS table is created first. Then the rows are loaded,
     * and the localized strings are built. The routes come next, because addRoute looks up lineas
     * and estaciones rows. Last, deleted_at is filled in on every row, including the derived ones.
     */
    Network(JsonObject file) {
        centerLat = file.getAsJsonObject("centro").get("lat").getAsDouble();
        centerLon = file.getAsJsonObject("centro").get("lon").getAsDouble();
        for (String k : DATOS) tablas.put(k, new ArrayList<>());
        for (Map.Entry<String, JsonElement> e : file.getAsJsonObject("tablas").entrySet())
            for (JsonElement r : e.getValue().getAsJsonArray()) addExpanded(e.getKey(), r.getAsJsonObject());
        JsonObject textos = file.getAsJsonObject("textos");
        // updated_at is removed so that the loop below sees only string entries; each generated
        // row gets its value.
        String upd = textos.remove("updated_at").getAsString();
        int n = 0;
        for (Map.Entry<String, JsonElement> e : textos.entrySet()) {
            // Ids count from 1 in the file's key order, which Gson's JsonObject keeps.
            table("localized_strings").add(obj("id", ++n, "identificador", e.getKey(), "requiere_accesibilidad", 0, "updated_at", upd));
            for (int k = 0; k < 3; k++) {
                String t = e.getValue().getAsJsonArray().get(k).getAsString();
                // Each value must be an array of at least three texts. The translation id is n *
                // 10 + k, so the English row of the third string is 32.
                table("localized_strings_translations").add(obj("id", n * 10 + k, "string_id", n, "texto", t, "texto_accesibilidad", t,
                        "locale", LANGS[k], "updated_at", upd));
            }
        }
        for (JsonElement r : file.getAsJsonArray("recorridos")) addRoute(r.getAsJsonObject());
        // A JSON null deleted_at makes live() true and puts the field in every fed row.
        for (List<JsonObject> l : tablas.values()) for (JsonObject r : l) if (!r.has("deleted_at")) r.add("deleted_at", JsonNull.INSTANCE);
    }

    /** A record whose values are [es, ca, en] arrays stands for three records, one per locale, ids id*10+0/1/2. */
    private void addExpanded(String t, JsonObject r) {
        // A row without array values is stored as given, keeping its own id and getting no locale.
        if (r.entrySet().stream().noneMatch(e -> e.getValue().isJsonArray())) {
            table(t).add(r);
            return;
        }
        for (int k = 0; k < 3; k++) {
            JsonObject c = new JsonObject();
            // Array fields take their element k. Scalar fields are shared as the same JsonElement
            // by all three copies.
            for (Map.Entry<String, JsonElement> e : r.entrySet()) c.add(e.getKey(), e.getValue().isJsonArray() ? e.getValue().getAsJsonArray().get(k) : e.getValue());
            // The id is read from the source row, so it must be a plain number. For example, id 7
            // becomes 70, 71 and 72.
            c.addProperty("id", id(r) * 10 + k);
            c.addProperty("locale", LANGS[k]);
            table(t).add(c);
        }
    }

    /** Builds the line's derived rows: stops, next/previous stations, services, first and last trains, shape points. */
    private void addRoute(JsonObject d) {
        // find gives null for a line or station id missing from the tables, and the calls that
        // follow then throw.
        Route r = new Route();
        long linea = d.get("linea").getAsLong();
        r.linea = find("lineas", linea);
        String upd = str(r.linea, "updated_at");
        List<String> ids = new ArrayList<>();
        for (JsonElement e : d.getAsJsonArray("estaciones")) {
            r.st.add(find("estaciones", e.getAsLong()));
            ids.add(str(r.st.get(r.st.size() - 1), "estacion_id_FGV"));
        }
        int n = r.st.size();
        r.cum = new int[n];
        // minutos holds the n - 1 segment times, and cum is their running sum.
        for (int i = 1; i < n; i++) r.cum[i] = r.cum[i - 1] + d.getAsJsonArray("minutos").get(i - 1).getAsInt();
        r.first = minutes(str(d, "primero"));
        r.last = minutes(str(d, "ultimo"));
        r.every = d.get("cada").getAsInt();
        r.everyWeekend = d.get("cada_finde").getAsInt();
        routes.add(r);
        r.linea.addProperty("stops", String.join(",", ids));
        r.linea.addProperty("forma_id", linea);
        for (int i = 0; i < n; i++) {
            JsonObject s = r.st.get(i);
            table("estaciones_lineas").add(obj("id", linea * 100 + i, "estacion_id", id(s), "linea_id", linea, "updated_at", upd));
            table("puntos").add(obj("id", linea * 100 + i, "forma_id_FGV", linea, "orden", i + 1, "latitud", s.get("latitud"), "longitud", s.get("longitud"), "updated_at", upd));
        }
        for (int dir = 0; dir < 2; dir++) {
            long sv = linea * 10 + dir + 1;
            table("servicios").add(obj("id", sv, "servicio_id_FGV", sv, "fecha_inicio_validez", "2025-01-01", "fecha_fin_validez", "2026-12-31",
                    "descripcion", str(r.linea, "nombre_corto") + " " + str(r.terminus(1 - dir), "nombre") + " - " + str(r.terminus(dir), "nombre"),
                    "dias_semana", "1111111", "updated_at", upd));
            table("fechas_servicios").add(obj("id", sv, "servicio_id", sv, "fecha", "2025-01-01", "updated_at", upd));
            // The arrival time is the first departure plus the full end-to-end run time.
            table("horarios").add(obj("id", sv, "dia_semana", 1, "hora_salida", hhmm(r.first), "hora_llegada", hhmm(r.first + r.cum[n - 1]),
                    "fecha", "2025-01-01", "updated_at", upd));
            for (int k = 0; k < n; k++) {
                // k counts stops in riding order, i is that stop's index in st, and next is the
                // following stop in this direction.
                int i = dir == 0 ? k : n - 1 - k, next = dir == 0 ? i + 1 : i - 1;
                // The row id is service * 100 + k, so the third stop of service 31 is 3102.
                long id = sv * 100 + k, est = id(r.st.get(i));
                // The times come from one fixed weekday date, so the weekday headway decides the
                // last train that is stored.
                List<Integer> ts = r.times(dir, i, LocalDate.of(2025, 1, 1));
                // Arrival and departure are both the first train's time here; the model has no
                // dwell time.
                String h = hhmm(ts.get(0));
                table("estaciones_trayectos").add(obj("id", id, "servicio_id", sv, "estacion_id", est, "orden", k + 1, "hora_llegada", h, "hora_salida", h, "updated_at", upd));
                table("horarios_estaciones").add(obj("id", id, "estacion_id", est, "horario_id", sv, "orden", k + 1, "updated_at", upd));
                table("estaciones_trenes").add(obj("id", id, "servicio_id", sv, "estacion_id", est, "transbordo", r.st.get(i).get("transbordo"),
                        "transbordo_oficial", r.st.get(i).get("transbordo"), "primer_tren", h, "ultimo_tren", hhmm(ts.get(ts.size() - 1)), "updated_at", upd));
                // The last stop of a direction has no next station. coste is in minutes and the
                // distance is rounded to meters.
                if (k < n - 1) table("estaciones_siguientes").add(obj("id", id, "servicio_id", sv, "estacion_id", est, "estacion_siguiente_id", id(r.st.get(next)),
                        "coste", Math.abs(r.cum[i] - r.cum[next]), "distancia_siguiente", Math.round(meters(r.st.get(i), r.st.get(next))), "updated_at", upd));
                // The first stop of a direction has no previous station.
                if (k > 0) table("estaciones_anteriores").add(obj("id", id, "servicio_id", sv, "estacion_id", est,
                        "estacion_anterior_id", id(r.st.get(dir == 0 ? i - 1 : i + 1)), "updated_at", upd));
            }
        }
    }

    // ---------------------------------------------------------------- records and sync

    List<JsonObject> table(String t) {
        // An unknown name gets a new empty table, so lookups on it find nothing instead of
        // failing.
        return tablas.computeIfAbsent(t, k -> new ArrayList<>());
    }

    JsonObject find(String t, long id) {
        // Expanded tables hold rewritten ids (id * 10 + k), so they must be looked up by those
        // ids.
        return findBy(t, "id", id);
    }

    JsonObject findBy(String t, String field, long value) {
        // Rows without the field, or with it null, are skipped, and the first match wins.
        for (JsonObject r : table(t)) if (r.has(field) && !r.get(field).isJsonNull() && r.get(field).getAsLong() == value) return r;
        return null;
    }

    long nextId(String t) {
        // The result is 1 for an empty table. In expanded tables it follows the highest rewritten
        // id.
        return table(t).stream().mapToLong(Network::id).max().orElse(0) + 1;
    }

    LocalDateTime now() {
        // Nanoseconds are dropped so stamps match the second precision of TS.
        return fixedNow != null ? fixedNow : LocalDateTime.now().withNano(0);
    }

    /** A change time later than every sync timestamp handed out so far, so the next sync brings the change. */
    String changeStamp() {
        LocalDateTime t = now();
        // When the clock has not passed the last stamp, for example when both are 10:00:00, the
        // new stamp becomes 10:00:01, so it sorts after the timestamp a client already holds.
        lastStamp = t.isAfter(lastStamp) ? t : lastStamp.plusSeconds(1);
        return TS.format(lastStamp);
    }

    /** The sync feed: records changed after since (null, "" or "0": every live record), and the timestamp to send next time. */
    JsonObject sync(String since, JsonObject user, boolean soloUsuario) {
        String from = normalize(since);
        // The returned timestamp is brought up to the clock, and later change stamps come strictly
        // after it.
        if (now().isAfter(lastStamp)) lastStamp = now();
        JsonObject data = new JsonObject();
        for (String k : DATOS) {
            JsonArray a = new JsonArray();
            boolean mine = USER_TABLES.contains(k);
            // User tables are sent only when a user is given; the shared tables are skipped when
            // soloUsuario is set.
            if (mine ? user != null : !soloUsuario) for (JsonObject r : table(k)) {
                // The usuario table matches on its own id, and the other user tables match on
                // usuario_id.
                if (mine && r.get(k.equals("usuario") ? "id" : "usuario_id").getAsLong() != id(user)) continue;
                // A full feed sends only live rows. An incremental feed also sends deleted rows,
                // so removals reach the app. The text comparison works because TS is fixed width;
                // a row without updated_at reads as "" and never qualifies.
                if (from == null ? live(r) : str(r, "updated_at").compareTo(from) > 0) a.add(r);
            }
            data.add(k, a);
        }
        // The timestamp is lastStamp, not the newest updated_at that was sent.
        return obj("data", data, "timestamp", TS.format(lastStamp));
    }

    /** Reads the date forms the app may send back (the timestamp, a date, ISO, epoch); null means "everything". */
    static String normalize(String s) {
        // The text "null" is also read as a full sync.
        if (s == null || s.isBlank() || s.equals("0") || s.equals("null")) return null;
        s = s.trim().replace('T', ' ');
        // Nine or more digits are read as epoch time in UTC. A value of 12 or more digits is taken
        // as milliseconds and divided by 1000; a 10-digit value is read as seconds.
        if (s.matches("\\d{9,}")) {
            long v = Long.parseLong(s);
            return TS.format(LocalDateTime.ofEpochSecond(v > 99999999999L ? v / 1000 : v, 0, ZoneOffset.UTC));
        }
        // A plain date is read as its midnight.
        if (s.matches("\\d{4}-\\d{2}-\\d{2}")) return s + " 00:00:00";
        // Longer text is cut to 19 characters, which drops fractions and zones; other text passes
        // through unchanged.
        return s.length() > 19 ? s.substring(0, 19) : s;
    }

    // ---------------------------------------------------------------- predictions

    /** The next two trains of each line and direction passing the station, from the timetable and the clock. */
    JsonArray previsiones(JsonObject estacion) {
        // The clock is read once, so every train in one answer is measured from the same instant.
        LocalDateTime now = now();
        JsonArray out = new JsonArray();
        for (Route r : routes) {
            int i = r.index(id(estacion));
            if (i >= 0) for (int dir = 0; dir < 2; dir++) {
                // A station gives no trains in the direction that ends at it.
                if (i == r.end(dir)) continue;
                JsonArray trains = new JsonArray();
                // Today is searched first, then tomorrow, until two trains are found.
                for (int d = 0; d < 2 && trains.size() < 2; d++) {
                    LocalDate day = now.toLocalDate().plusDays(d);
                    for (int m : r.times(dir, i, day)) {
                        // Minutes beyond 1440 carry into the following day through plusMinutes.
                        LocalDateTime t = day.atStartOfDay().plusMinutes(m);
                        // Only trains strictly after now are counted.
                        if (!t.isAfter(now) || trains.size() == 2) continue;
                        long secs = Duration.between(now, t).getSeconds();
                        // meters is simply the seconds times 9. cabecera is true where this
                        // direction starts. capacity is computed from the minute, the line and the
                        // index, and always falls between 10 and 89.
                        trains.add(obj("destino", r.terminus(dir).get("nombre"), "seconds", secs, "meters", secs * 9, "cabecera", i == r.end(1 - dir),
                                "capacity", Math.floorMod(m * 7 + id(r.linea) * 31 + i * 3, 80) + 10, "date", TS.format(t)));
                    }
                }
                out.add(obj("line", r.linea.get("nombre_corto"), "line_id", r.linea.get("linea_id_FGV"), "trains", trains));
            }
        }
        return out;
    }

    /** Stations within maxMeters of a point, nearest first. */
    List<JsonObject> nearest(double lat, double lon, double maxMeters, int max) {
        // Deleted stations are excluded. The distance is recomputed on each comparison, and at
        // most max results are returned.
        return table("estaciones").stream().filter(s -> live(s) && meters(lat, lon, s) <= maxMeters)
                .sorted((a, b) -> Double.compare(meters(lat, lon, a), meters(lat, lon, b))).limit(max).toList();
    }

    // ---------------------------------------------------------------- timetables and planner

    /** The legs of the quickest way over the lines (5 extra minutes per change); null when not connected. */
    List<Leg> legs(long from, long to) {
        // Asking for the same station gives null, just as an unconnected pair does.
        if (from == to) return null;
        Map<Long, Integer> dist = new HashMap<>();
        Map<Long, Long> prev = new HashMap<>();
        // This is Dijkstra's algorithm over states (station, route ridden), each keyed as station
        // * 64 + q + 1. The start has 0, meaning no route yet. Entries are {cost, key}.
        PriorityQueue<long[]> pq = new PriorityQueue<>((x, y) -> Long.compare(x[0], y[0]));
        dist.put(from * 64, 0);
        pq.add(new long[]{0, from * 64});
        long best = -1;
        while (!pq.isEmpty()) {
            long[] cur = pq.poll();
            long key = cur[1], st = key / 64;
            int on = (int) (key % 64) - 1;
            // Entries made stale by a cheaper later path are skipped.
            if (cur[0] > dist.get(key)) continue;
            // The first time the target is taken from the queue, its cost is minimal.
            if (st == to) {
                best = key;
                break;
            }
            for (int q = 0; q < routes.size(); q++) {
                Route r = routes.get(q);
                int i = r.index(st);
                // On every route through the station, only the two adjacent stations are
                // neighbours.
                if (i >= 0) for (int j = i - 1; j <= i + 1; j += 2) {
                    if (j < 0 || j >= r.st.size()) continue;
                    // Changing routes costs TRANSFER_MIN + 5 = 8 minutes, and the first boarding
                    // is free. For example, 4 minutes on route 0, then 3 minutes on route 1, costs
                    // 4 + 3 + 8 = 15.
                    int c = (int) cur[0] + Math.abs(r.cum[j] - r.cum[i]) + (on >= 0 && on != q ? TRANSFER_MIN + 5 : 0);
                    long nk = id(r.st.get(j)) * 64 + q + 1;
                    if (c < dist.getOrDefault(nk, Integer.MAX_VALUE)) {
                        dist.put(nk, c);
                        prev.put(nk, key);
                        pq.add(new long[]{c, nk});
                    }
                }
            }
        }
        if (best < 0) return null;
        List<long[]> path = new ArrayList<>();
        // The path is rebuilt back to the start, which is [from, -1]; each entry is [station,
        // route index].
        for (Long k = best; k != null; k = prev.get(k)) path.add(0, new long[]{k / 64, k % 64 - 1});
        List<Leg> legs = new ArrayList<>();
        for (int s = 1, e; s < path.size(); s = e + 1) {
            // Consecutive entries on the same route form one leg that starts at the station before
            // them. For example, [A,-1] [B,0] [C,0] [D,1] gives route 0 from A to C, then route 1
            // from C to D.
            for (e = s; e + 1 < path.size() && path.get(e + 1)[1] == path.get(s)[1]; ) e++;
            Route r = routes.get((int) path.get(s)[1]);
            int a = r.index(path.get(s - 1)[0]), b = r.index(path.get(e)[0]);
            // index returns the first position, and the direction follows from which end is
            // larger.
            legs.add(new Leg(r, b > a ? 0 : 1, a, b));
        }
        return legs;
    }

    /** Departure and arrival minute of each leg: leaving at or after t, or (arriveBy) arriving by t; null when no train fits. */
    int[][] schedule(List<Leg> legs, LocalDate day, int t, boolean arriveBy) {
        int n = legs.size();
        int[][] s = new int[n][];
        for (int c = 0; c < n; c++) {
            // A forward plan fixes leg 0 first. An arrive-by plan fixes the last leg first, so
            // each leg can respect the one after it.
            int k = arriveBy ? n - 1 - c : c;
            Leg l = legs.get(k);
            Integer dep = null;
            for (int m : l.r().times(l.dir(), l.a(), day)) {
                // The departure list is ascending, so the first fit is the earliest. After leg 0,
                // the bound is the previous arrival plus TRANSFER_MIN.
                if (!arriveBy && m >= (k == 0 ? t : s[k - 1][1] + TRANSFER_MIN)) {
                    dep = m;
                    break;
                }
                // There is no break here: later fits overwrite earlier ones, so dep ends as the
                // latest departure that arrives in time.
                if (arriveBy && m + l.ride() <= (k == n - 1 ? t : s[k + 1][0] - TRANSFER_MIN)) dep = m;
            }
            // If any leg has no train that fits on this day, the whole schedule is null.
            if (dep == null) return null;
            s[k] = new int[]{dep, dep + l.ride()};
        }
        return s;
    }

    /** planificador-online2: up to three trips in time order; null when there is no route or no train. */
    JsonArray plan(long from, long to, LocalDate day, int t, boolean arriveBy, String lang) {
        List<Leg> legs = legs(from, to);
        if (legs == null) return null;
        int n = legs.size();
        List<int[][]> trips = new ArrayList<>();
        // At most three trips are searched, and the search stops at the first failure.
        for (int c = 0; c < 3; c++) {
            int[][] s = schedule(legs, day, t, arriveBy);
            // Each trip is tightened both ways: earliest arrival for its departure, latest departure for that arrival.
            if (s != null && arriveBy) s = schedule(legs, day, s[0][0], false);
            // The arrival of the earliest train is searched back again, so a later departure that
            // keeps the same arrival is taken.
            if (s != null) s = schedule(legs, day, s[n - 1][1], true);
            if (s == null) break;
            // Arrive-by search finds later trips first, so inserting them at the front leaves the
            // list in time order, like the appended forward trips.
            trips.add(arriveBy ? 0 : trips.size(), s);
            // The next search starts one minute past this departure, or ends one minute before
            // this arrival. For example, a trip leaving at 482 makes the next search start from
            // 483.
            t = arriveBy ? s[n - 1][1] - 1 : s[0][0] + 1;
        }
        if (trips.isEmpty()) return null;
        JsonArray out = new JsonArray();
        for (int[][] s : trips) {
            JsonArray pasos = new JsonArray();
            for (int k = 0; k < n; k++) {
                Leg l = legs.get(k);
                JsonArray puntos = new JsonArray();
                // Stations from a through b are walked inclusive in the leg's direction.
                for (int i = l.a(); ; i += l.dir() == 0 ? 1 : -1) {
                    JsonObject st = l.r().st.get(i);
                    puntos.add(obj("tipo", "estacion", "lat", st.get("latitud"), "lon", st.get("longitud"), "hora", hhmm(s[k][0] + l.at(i)),
                            "nombre_estacion", st.get("nombre"), "lineas_nombre", l.r().linea.get("nombre_corto"), "color", l.r().linea.get("color")));
                    if (i == l.b()) break;
                }
                JsonObject end = l.r().st.get(l.b());
                // The change on the last leg is null. min_espera is the gap to the next leg's
                // train, which schedule keeps at least TRANSFER_MIN.
                pasos.add(obj("orden", k + 1, "hora_salida", hhmm(s[k][0]), "hora_llegada", hhmm(s[k][1]), "estacion_origen", l.r().st.get(l.a()),
                        "estacion_destino", end, "tren_origen", l.r().terminus(l.dir()).get("nombre"), "linea_origen", l.r().linea,
                        "transbordo", k == n - 1 ? null : obj("linea_origen", l.r().linea, "linea_destino", legs.get(k + 1).r().linea,
                                "lat", end.get("latitud"), "lon", end.get("longitud"), "min_espera", s[k + 1][0] - s[k][1]),
                        "puntos", puntos));
            }
            // The duration runs from the first departure to the last arrival; fecha_peticion is
            // the time of the first departure.
            out.add(obj("titulo", titulo(legs), "estacion_origen", find("estaciones", from), "estacion_destino", find("estaciones", to),
                    "duracion_minutos", s[n - 1][1] - s[0][0], "pasos", pasos, "huella_de_carbono", huella(legs),
                    "fecha_peticion", day.atStartOfDay().plusMinutes(s[0][0]).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")),
                    "tarifas", tarifa(legs, lang), "mensaje", null));
        }
        return out;
    }

    /** horarios-online2: the route, with every departure of the day from each leg's first station by hour. */
    JsonArray horarios(long from, long to, LocalDate day, int t, String lang) {
        List<Leg> legs = legs(from, to);
        if (legs == null) return null;
        JsonArray tb = new JsonArray();
        int dur = 0;
        for (Leg l : legs) {
            TreeMap<String, JsonArray> horas = new TreeMap<>();
            // Times are grouped under their wrapped hour, such as "07". The TreeMap orders the
            // groups by that text, so after-midnight hours such as "00" come first.
            for (int m : l.r().times(l.dir(), l.a(), day)) horas.computeIfAbsent(String.format("%02d", m / 60 % 24), h -> new JsonArray()).add(hhmm(m));
            JsonObject h = new JsonObject();
            horas.forEach(h::add);
            tb.add(obj("estacion_origen_transbordo", l.r().st.get(l.a()), "estacion_destino_transbordo", l.r().st.get(l.b()), "lineas", arr(l.r().linea), "horas", h));
            // Each leg adds its ride plus TRANSFER_MIN, and the surplus TRANSFER_MIN is taken off
            // below.
            dur += l.ride() + TRANSFER_MIN;
        }
        int[][] s = schedule(legs, day, t, false);
        // When no train fits, the duration is the sum of the rides plus TRANSFER_MIN per change.
        // For example, rides of 10 and 6 minutes give 10 + 3 + 6 + 3 - 3 = 19.
        return arr(obj("titulo", titulo(legs), "duracion_minutos", s != null ? s[legs.size() - 1][1] - s[0][0] : dur - TRANSFER_MIN,
                "huella_de_carbono", huella(legs), "tarifas", tarifa(legs, lang), "transbordos", tb, "mensaje", null));
    }

    private JsonObject titulo(List<Leg> legs) {
        if (legs.size() == 1) return obj("ES", "Directo", "VL", "Directe", "EN", "Direct");
        // The change stations are the end stations of every leg except the last.
        List<String> at = legs.subList(0, legs.size() - 1).stream().map(l -> str(l.r().st.get(l.b()), "nombre")).toList();
        String b = String.join(", ", at);
        return obj("ES", "Con transbordo en " + b, "VL", "Amb transbord a " + b, "EN", "Change at " + b);
    }

    /** Grams of CO2 saved against the car: 95 g per km travelled. */
    private float huella(List<Leg> legs) {
        double m = 0;
        // This sums the distance between consecutive stations of each leg, not a straight line
        // between its ends.
        for (Leg l : legs) for (int i = Math.min(l.a(), l.b()); i < Math.max(l.a(), l.b()); i++) m += meters(l.r().st.get(i), l.r().st.get(i + 1));
        // 0.95 per meter divided by 10 is 95 g per km, kept to one decimal. For example, 2000 m
        // gives round(1900) / 10 = 190.0.
        return Math.round(m * 0.95f) / 10f;
    }

    /** Fare zone by distance from the centre: 1 up to 2.5 km, 2 up to 6 km, then 3. */
    int zona(JsonObject st) {
        // For example, a station 3 km from the centre is in zone 2.
        double d = meters(centerLat, centerLon, st);
        return d <= 2500 ? 1 : d <= 6000 ? 2 : 3;
    }

    /** The single ticket (tarifa 1) for the zones the trip crosses, in the request's language. */
    private String tarifa(List<Leg> legs, String lang) {
        TreeSet<Integer> zonas = new TreeSet<>();
        // Both end stations count. Only the number of distinct zones matters, so zones {1, 3}
        // price like {1, 2}.
        for (Leg l : legs) for (int i = Math.min(l.a(), l.b()); i <= Math.max(l.a(), l.b()); i++) zonas.add(zona(l.r().st.get(i)));
        int n = zonas.size();
        JsonObject precio = null, nombre = null;
        // If several rows match, the last one wins.
        for (JsonObject r : table("tarifas_tarifas")) if (r.get("tarifa_id").getAsLong() == 1 && r.get("zonas").getAsInt() == n) precio = r;
        // lang must equal a locale of the rows (es, ca or en), or no name is found and the result
        // is null.
        for (JsonObject r : table("tarifas_translations")) if (r.get("tarifa_id").getAsLong() == 1 && str(r, "locale").equals(lang)) nombre = r;
        if (precio == null || nombre == null) return null;
        // precio is in cents; Locale.ROOT gives a '.' separator, which the line below may swap.
        String eur = String.format(Locale.ROOT, "%.2f", precio.get("precio").getAsDouble() / 100);
        String word = n == 1 ? (lang.equals("en") ? "zone" : "zona") : lang.equals("es") ? "zonas" : "zones";
        // For example, 170 cents for one zone in es gives "<nombre> (1 zona): 1,70 €".
        return str(nombre, "nombre") + " (" + n + " " + word + "): " + (lang.equals("en") ? eur : eur.replace('.', ',')) + " €";
    }

    // ---------------------------------------------------------------- small helpers

    static long id(JsonObject o) {
        // A row without an id throws, because Gson's get returns null.
        return o.get("id").getAsLong();
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        // A missing or null value gives "" rather than null, so comparisons and joins on it do not
        // throw.
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static boolean live(JsonObject o) {
        // A missing deleted_at and a JSON null both count as live.
        return o.get("deleted_at") == null || o.get("deleted_at").isJsonNull();
    }

    static double meters(double lat, double lon, JsonObject s) {
        return meters(lat, lon, s.get("latitud").getAsDouble(), s.get("longitud").getAsDouble());
    }

    static double meters(JsonObject a, JsonObject b) {
        return meters(a.get("latitud").getAsDouble(), a.get("longitud").getAsDouble(), b);
    }

    static double meters(double la1, double lo1, double la2, double lo2) {
        // This is the haversine formula on a sphere of radius 6,371,000 m, so the result is in
        // meters.
        double h = Math.pow(Math.sin(Math.toRadians(la2 - la1) / 2), 2)
                + Math.cos(Math.toRadians(la1)) * Math.cos(Math.toRadians(la2)) * Math.pow(Math.sin(Math.toRadians(lo2 - lo1) / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(h));
    }

    static int minutes(String hhmm) {
        // The text must be in H:MM or HH:MM form; any parts after the minutes are ignored.
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    static String hhmm(int m) {
        // Hours wrap modulo 24, so 1510 minutes prints as 01:10.
        return String.format("%02d:%02d", m / 60 % 24, m % 60);
    }

    static JsonArray arr(JsonElement... e) {
        JsonArray a = new JsonArray();
        for (JsonElement x : e) a.add(x);
        return a;
    }

    /** A JSON object from name/value pairs (strings, numbers, booleans, JSON elements or null). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        // Arguments come in name/value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // on the last name.
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        // JsonElement is tested before the other types so that elements are stored as they are,
        // not turned into text.
        if (v instanceof JsonElement e) return e;
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        // Any other value is stored as the text of its toString().
        return new JsonPrimitive(v.toString());
    }
}
