// Stand-in for the regio content API (the server behind api/*Api.java): a small working replacement
// on the JDK's HTTP server that answers every endpoint the app calls from a JSON data file in the shape
// the model classes read, checks the x-apikey header and records the offer logstat posts.
//
// Data file: regio-data.json next to this file (or the file named by -Dregio.data). Top-level keys:
//   location_groups, group_locations [{location_group_id, locations}], events, slides, appmenus,
//   hotspots, offers (each with its hotspotid), routegroups, group_routes [{routegroup_id, rnroutes}],
//   route_pois [{route_id, pois}], apppages.
// Computed on each request rather than stored:
//   - an event's calendar rules: a rule with "weekdays" (ISO 1 = Monday .. 7 = Sunday) repeats on those days
//     between the dates of start_stamp and end_stamp, from the time of day of start_stamp to that of end_stamp
//     (in the JVM's time zone); a rule without "weekdays" is one occurrence from start_stamp to end_stamp.
//     Answers carry the occurrences: "calendar" (the next ones still running or to come) and
//     "calendar_rules" (those within entry_start..entry_end, else the same as "calendar").
//   - an event's or slide's {"id": n} stub of "location" or "event" is replaced by the full item.
//   - an offer is valid while valid_from <= today <= valid_till (dates, yyyy-MM-dd); a hotspot is active while it
//     has a valid offer. from_stamp and till_stamp are texts that the app shows (e.g. "Van 21:00", "Tot 23:59").
package regioserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ContentApiServer {

    public static final String DEFAULT_DATA_FILE = "stubs/server/regioserver/regio-data.json";

    /** The format CalendarPresenter sends entry_start and entry_end in, local time. */
    private static final DateTimeFormatter ENTRY_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("HH:mm");
    private static final int UPCOMING_OCCURRENCES = 10;

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final String mApiKey;
    private final JsonObject mData;
    private final Gson mGson = new Gson();
    private final List<String> mLoggedStats = Collections.synchronizedList(new ArrayList<String>());
    private volatile String mFailPath;

    private ContentApiServer(int port, String apiKey, String dataFile) throws IOException {
        mApiKey = apiKey;
        try (Reader reader = new InputStreamReader(Files.newInputStream(Paths.get(dataFile)), StandardCharsets.UTF_8)) {
            mData = JsonParser.parseReader(reader).getAsJsonObject();
        }
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "regio-content-api");
                thread.setDaemon(true);
                return thread;
            }
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    respond(exchange);
                } catch (RuntimeException e) {
                    send(exchange, 500, error(String.valueOf(e)));
                } finally {
                    exchange.close();
                }
            }
        });
        mServer.start();
    }

    /** Starts on 127.0.0.1:port with the data file named by the system property regio.data, else the sample. */
    public static ContentApiServer start(int port, String apiKey) throws IOException {
        return start(port, apiKey, System.getProperty("regio.data", DEFAULT_DATA_FILE));
    }

    public static ContentApiServer start(int port, String apiKey, String dataFile) throws IOException {
        return new ContentApiServer(port, apiKey, dataFile);
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /** The logstat posts received so far, in order, each as "offerId:type" (type "view" or "use"). */
    public List<String> loggedStats() {
        synchronized (mLoggedStats) {
            return new ArrayList<>(mLoggedStats);
        }
    }

    /** Makes every request whose path starts with the prefix fail with HTTP 500; null ends that. */
    public void failPath(String prefix) {
        mFailPath = prefix;
    }

    private void respond(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String failPath = mFailPath;
        if (failPath != null && path.startsWith(failPath)) {
            send(exchange, 500, error("failing on purpose: " + failPath));
            return;
        }
        if (!mApiKey.equals(exchange.getRequestHeaders().getFirst("x-apikey"))) {
            send(exchange, 401, error("invalid api key"));
            return;
        }

        List<String> s = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                s.add(part);
            }
        }
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String method = exchange.getRequestMethod();

        JsonElement answer;
        if ("POST".equals(method)) {
            answer = post(s, readBody(exchange));
        } else if ("GET".equals(method)) {
            try {
                answer = get(s, query);
            } catch (DateTimeParseException e) {
                send(exchange, 400, error(e.getMessage()));
                return;
            }
        } else {
            answer = null;
        }

        if (answer == null) {
            send(exchange, 404, error("not found: " + method + " " + path));
        } else {
            send(exchange, 200, answer);
        }
    }

    /** The answer to a GET, or null for an unknown path or id. */
    private JsonElement get(List<String> s, Map<String, String> query) {
        int n = s.size();
        String first = n > 0 ? s.get(0) : "";

        if (first.equals("site") && n >= 2) {
            if (s.get(1).equals("location_groups")) {
                if (n == 2) {
                    return wrap("location_groups", array("location_groups"));
                }
                JsonObject group = findById(array("location_groups"), s.get(2));
                if (group == null) {
                    return null;
                }
                if (n == 3) {
                    return wrap("location_group", group);
                }
                if (n == 4 && s.get(3).equals("locations")) {
                    JsonObject entry = findBy(array("group_locations"), "location_group_id", s.get(2));
                    return wrap("locations", entry == null ? new JsonArray() : entry.getAsJsonArray("locations"));
                }
            } else if (n == 3 && s.get(1).equals("homepage") && s.get(2).equals("events")) {
                return wrap("events", homepageEvents(query.get("limit")));
            } else if (n == 3 && s.get(1).equals("homepage") && s.get(2).equals("slides")) {
                return wrap("slides", slides());
            }
            return null;
        }

        if (first.equals("locations")) {
            if (n == 1) {
                return wrap("locations", allLocations());
            }
            JsonObject location = n == 2 ? findById(allLocations(), s.get(1)) : null;
            return location == null ? null : wrap("location", location);
        }

        if (first.equals("events")) {
            if (n == 1) {
                return wrap("events", events(query.get("q"), query.get("entry_start"), query.get("entry_end")));
            }
            JsonObject event = n == 2 ? findById(array("events"), s.get(1)) : null;
            return event == null ? null : wrap("event", renderEvent(event, null, null));
        }

        if (first.equals("appmenus") && n == 1) {
            return wrap("appmenus", array("appmenus"));
        }

        if (first.equals("apppages")) {
            if (n == 1) {
                return wrap("apppages", array("apppages"));
            }
            JsonObject page = n == 2 ? findById(array("apppages"), s.get(1)) : null;
            return page == null ? null : wrap("apppage", page);
        }

        if (first.equals("hotspots")) {
            if (n == 1) {
                return wrap("hotspots", array("hotspots"));
            }
            if (n == 2 && s.get(1).equals("active")) {
                return wrap("hotspots", activeHotspots());
            }
            JsonObject hotspot = findById(array("hotspots"), s.get(1));
            if (hotspot == null) {
                return null;
            }
            if (n == 2) {
                return wrap("hotspot", hotspot);
            }
            if (n == 3 && s.get(2).equals("offers")) {
                return wrap("offers", validOffers(s.get(1)));
            }
            return null;
        }

        if (first.equals("rnroutes")) {
            if (n == 1) {
                return wrap("rnroutes", allRoutes());
            }
            JsonObject route = findById(allRoutes(), s.get(1));
            if (route == null) {
                return null;
            }
            if (n == 2) {
                return wrap("route", route);
            }
            if (n == 3 && s.get(2).equals("pois")) {
                JsonObject entry = findBy(array("route_pois"), "route_id", s.get(1));
                return wrap("pois", entry == null ? new JsonArray() : entry.getAsJsonArray("pois"));
            }
            return null;
        }

        if (first.equals("routegroups")) {
            if (n == 1) {
                return wrap("routegroups", array("routegroups"));
            }
            JsonObject group = findById(array("routegroups"), s.get(1));
            if (group == null) {
                return null;
            }
            if (n == 2) {
                // RouteApi.findRouteGroupById reads a bare RouteGroup.
                return group;
            }
            if (n == 3 && s.get(2).equals("routes")) {
                JsonObject entry = findBy(array("group_routes"), "routegroup_id", s.get(1));
                return wrap("rnroutes", entry == null ? new JsonArray() : entry.getAsJsonArray("rnroutes"));
            }
        }
        return null;
    }

    /** POST /offers/{id}/logstat with an OfferMark body; answers the mark. */
    private JsonElement post(List<String> s, String body) {
        if (s.size() == 3 && s.get(0).equals("offers") && s.get(2).equals("logstat")
                && findById(array("offers"), s.get(1)) != null) {
            JsonObject mark = JsonParser.parseString(body).getAsJsonObject();
            mLoggedStats.add(s.get(1) + ":" + mark.get("type").getAsString());
            return mark;
        }
        return null;
    }

    // --- events -----------------------------------------------------------------------------------------

    private JsonArray events(String q, String entryStart, String entryEnd) {
        Long from = entryStart == null ? null : toEpochSecond(LocalDateTime.parse(entryStart, ENTRY_FORMAT));
        Long to = entryEnd == null ? null : toEpochSecond(LocalDateTime.parse(entryEnd, ENTRY_FORMAT));
        String needle = q == null ? null : q.toLowerCase(Locale.ROOT);

        JsonArray result = new JsonArray();
        for (JsonElement element : array("events")) {
            JsonObject event = element.getAsJsonObject();
            if (needle != null && !contains(event, "title", needle) && !contains(event, "subtitle", needle)
                    && !contains(event, "description", needle)) {
                continue;
            }
            if ((from != null || to != null)
                    && !takesPlace(event, from == null ? Long.MIN_VALUE : from, to == null ? Long.MAX_VALUE : to)) {
                continue;
            }
            result.add(renderEvent(event, from, to));
        }
        return result;
    }

    /** The events still running or to come, soonest first, at most limit of them. */
    private JsonArray homepageEvents(String limit) {
        final long now = nowSeconds();
        List<JsonObject> upcoming = new ArrayList<>();
        final Map<JsonObject, Long> nextStart = new HashMap<>();
        for (JsonElement element : array("events")) {
            JsonObject event = element.getAsJsonObject();
            List<Occurrence> next = occurrences(event, now, Long.MAX_VALUE, 1);
            if (!next.isEmpty()) {
                upcoming.add(event);
                nextStart.put(event, next.get(0).mStart);
            }
        }
        Collections.sort(upcoming, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject lhs, JsonObject rhs) {
                return Long.compare(nextStart.get(lhs), nextStart.get(rhs));
            }
        });
        int max = limit == null ? upcoming.size() : Math.min(upcoming.size(), Integer.parseInt(limit));
        JsonArray result = new JsonArray();
        for (JsonObject event : upcoming.subList(0, max)) {
            result.add(renderEvent(event, null, null));
        }
        return result;
    }

    private boolean takesPlace(JsonObject event, long from, long to) {
        if (event.has("calendar_rules") && event.getAsJsonArray("calendar_rules").size() > 0) {
            return !occurrences(event, from, to, 1).isEmpty();
        }
        long start = Long.parseLong(event.get("from_stamp").getAsString());
        long end = Long.parseLong(event.get("until_stamp").getAsString());
        return start <= to && end >= from;
    }

    /** The event as the app reads it: occurrences in "calendar" and "calendar_rules", the full location. */
    private JsonObject renderEvent(JsonObject event, Long from, Long to) {
        JsonObject result = event.deepCopy();
        long now = nowSeconds();

        JsonArray calendar = new JsonArray();
        for (Occurrence occurrence : occurrences(event, now, Long.MAX_VALUE, UPCOMING_OCCURRENCES)) {
            JsonObject entry = occurrence.toRule();
            ZoneId zone = ZoneId.systemDefault();
            entry.addProperty("starttime", TIME_FORMAT.format(Instant.ofEpochSecond(occurrence.mStart).atZone(zone)));
            entry.addProperty("endtime", TIME_FORMAT.format(Instant.ofEpochSecond(occurrence.mEnd).atZone(zone)));
            entry.add("title", event.get("title"));
            entry.add("subtitle", event.get("subtitle"));
            calendar.add(entry);
        }
        result.add("calendar", calendar);

        JsonArray rules = new JsonArray();
        if (from == null && to == null) {
            for (Occurrence occurrence : occurrences(event, now, Long.MAX_VALUE, UPCOMING_OCCURRENCES)) {
                rules.add(occurrence.toRule());
            }
        } else {
            for (Occurrence occurrence : occurrences(event, from == null ? Long.MIN_VALUE : from,
                    to == null ? Long.MAX_VALUE : to, Integer.MAX_VALUE)) {
                rules.add(occurrence.toRule());
            }
        }
        result.add("calendar_rules", rules);

        if (event.has("location") && event.get("location").isJsonObject()) {
            JsonElement id = event.getAsJsonObject("location").get("id");
            JsonObject location = id == null ? null : findById(allLocations(), id.getAsString());
            if (location != null) {
                result.add("location", location);
            }
        }
        return result;
    }

    /** The occurrences of all the event's rules that overlap from..to, soonest first, at most max of them. */
    private List<Occurrence> occurrences(JsonObject event, long from, long to, int max) {
        List<Occurrence> result = new ArrayList<>();
        if (!event.has("calendar_rules")) {
            return result;
        }
        ZoneId zone = ZoneId.systemDefault();
        for (JsonElement element : event.getAsJsonArray("calendar_rules")) {
            JsonObject rule = element.getAsJsonObject();
            long id = rule.get("id").getAsLong();
            long start = rule.get("start_stamp").getAsLong();
            long end = rule.get("end_stamp").getAsLong();
            if (!rule.has("weekdays")) {
                if (start <= to && end >= from) {
                    result.add(new Occurrence(id, start, end));
                }
                continue;
            }
            Set<Integer> weekdays = new HashSet<>();
            for (JsonElement day : rule.getAsJsonArray("weekdays")) {
                weekdays.add(day.getAsInt());
            }
            LocalDateTime ruleStart = LocalDateTime.ofInstant(Instant.ofEpochSecond(start), zone);
            LocalDateTime ruleEnd = LocalDateTime.ofInstant(Instant.ofEpochSecond(end), zone);
            LocalTime startTime = ruleStart.toLocalTime();
            LocalTime endTime = ruleEnd.toLocalTime();
            LocalDate day = ruleStart.toLocalDate();
            if (from > start) {
                // Start a day early: an occurrence that started yesterday may run past midnight.
                LocalDate fromDay = LocalDateTime.ofInstant(Instant.ofEpochSecond(from), zone).toLocalDate().minusDays(1);
                if (fromDay.isAfter(day)) {
                    day = fromDay;
                }
            }
            LocalDate lastDay = ruleEnd.toLocalDate();
            if (to < end) {
                LocalDate toDay = LocalDateTime.ofInstant(Instant.ofEpochSecond(to), zone).toLocalDate();
                if (toDay.isBefore(lastDay)) {
                    lastDay = toDay;
                }
            }
            int found = 0;
            for (; !day.isAfter(lastDay) && found < max; day = day.plusDays(1)) {
                if (!weekdays.contains(day.getDayOfWeek().getValue())) {
                    continue;
                }
                long occurrenceStart = day.atTime(startTime).atZone(zone).toEpochSecond();
                LocalDate endDay = endTime.isAfter(startTime) ? day : day.plusDays(1);
                long occurrenceEnd = endDay.atTime(endTime).atZone(zone).toEpochSecond();
                if (occurrenceStart <= to && occurrenceEnd >= from) {
                    result.add(new Occurrence(id * 1000000L + day.toEpochDay(), occurrenceStart, occurrenceEnd));
                    found++;
                }
            }
        }
        Collections.sort(result, new Comparator<Occurrence>() {
            @Override
            public int compare(Occurrence lhs, Occurrence rhs) {
                return Long.compare(lhs.mStart, rhs.mStart);
            }
        });
        return result.size() > max ? new ArrayList<>(result.subList(0, max)) : result;
    }

    private static final class Occurrence {
        final long mId;
        final long mStart;
        final long mEnd;

        Occurrence(long id, long start, long end) {
            mId = id;
            mStart = start;
            mEnd = end;
        }

        JsonObject toRule() {
            JsonObject rule = new JsonObject();
            rule.addProperty("id", mId);
            rule.addProperty("start_stamp", mStart);
            rule.addProperty("end_stamp", mEnd);
            return rule;
        }
    }

    // --- slides, hotspots, offers, routes, locations ----------------------------------------------------

    private JsonArray slides() {
        JsonArray result = new JsonArray();
        for (JsonElement element : array("slides")) {
            JsonObject slide = element.getAsJsonObject().deepCopy();
            if (slide.has("event") && slide.get("event").isJsonObject()) {
                JsonElement id = slide.getAsJsonObject("event").get("id");
                JsonObject event = id == null ? null : findById(array("events"), id.getAsString());
                if (event != null) {
                    slide.add("event", renderEvent(event, null, null));
                }
            }
            result.add(slide);
        }
        return result;
    }

    private JsonArray activeHotspots() {
        JsonArray result = new JsonArray();
        for (JsonElement element : array("hotspots")) {
            if (validOffers(element.getAsJsonObject().get("id").getAsString()).size() > 0) {
                result.add(element);
            }
        }
        return result;
    }

    private JsonArray validOffers(String hotspotId) {
        LocalDate today = LocalDate.now();
        JsonArray result = new JsonArray();
        for (JsonElement element : array("offers")) {
            JsonObject offer = element.getAsJsonObject();
            if (hotspotId.equals(offer.get("hotspotid").getAsString())
                    && !date(offer, "valid_from", LocalDate.MIN).isAfter(today)
                    && !date(offer, "valid_till", LocalDate.MAX).isBefore(today)) {
                result.add(offer);
            }
        }
        return result;
    }

    private JsonArray allRoutes() {
        JsonArray result = new JsonArray();
        for (JsonElement entry : array("group_routes")) {
            result.addAll(entry.getAsJsonObject().getAsJsonArray("rnroutes"));
        }
        return result;
    }

    private JsonArray allLocations() {
        JsonArray result = new JsonArray();
        for (JsonElement entry : array("group_locations")) {
            result.addAll(entry.getAsJsonObject().getAsJsonArray("locations"));
        }
        return result;
    }

    // --- helpers ----------------------------------------------------------------------------------------

    private JsonArray array(String key) {
        JsonArray array = mData.getAsJsonArray(key);
        return array == null ? new JsonArray() : array;
    }

    private static JsonObject findById(JsonArray items, String id) {
        return findBy(items, "id", id);
    }

    private static JsonObject findBy(JsonArray items, String key, String value) {
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            if (item.has(key) && !item.get(key).isJsonNull() && item.get(key).getAsString().equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static boolean contains(JsonObject item, String key, String needle) {
        return item.has(key) && !item.get(key).isJsonNull()
                && item.get(key).getAsString().toLowerCase(Locale.ROOT).contains(needle);
    }

    private static LocalDate date(JsonObject item, String key, LocalDate absent) {
        if (!item.has(key) || item.get(key).isJsonNull() || item.get(key).getAsString().isEmpty()) {
            return absent;
        }
        return LocalDate.parse(item.get(key).getAsString());
    }

    private static long toEpochSecond(LocalDateTime dateTime) {
        return dateTime.atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    private static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private static JsonObject error(String message) {
        return wrap("error", new com.google.gson.JsonPrimitive(message));
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> result = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                result.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return result;
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] bytes = mGson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
