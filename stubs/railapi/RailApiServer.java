/*
 * A stand-in for the railway web API (http://api.confirmtkt.com/api/), which cannot be reached here.
 * It answers the app's calls (Response/ApiInterface) from its own small data set, rail-data.json
 * beside this class, and computes each answer from the request: nothing is canned.
 *
 * The app keeps its URLs and reaches this server through the JVM's HTTP proxy setting
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so requests arrive in absolute form
 * ("GET http://api.confirmtkt.com/api/trains/... HTTP/1.1"); plain "/api/..." paths work as well.
 * Dates in requests are dd-MM-yyyy. Dated records in the data are day offsets from today.
 * An unknown PNR, train, station or address gets HTTP 404 with {"Error": "..."}.
 *
 * Run alone: java railapi.RailApiServer [port]   (default 8089)
 */
package railapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

/**
 * Serves every request from one Data object loaded at start; handle checks the address, answer
 * picks a method by route, and helpers turn the day offsets and "HH:mm" times in the data into
 * real dates. No method writes to data after construction, so the pooled handler threads only read
 * it.
 */
public class RailApiServer {

    /**
     * Only absolute-form requests carry a host; an origin-form request such as "/api/fare?..." has
     * none and is accepted.
     */
    private static final String HOST = "api.confirmtkt.com";
    /**
     * Parses every request date and formats the PNR Doj, so both sides use the same two-digit day
     * and month.
     */
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter DMY_HM = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm");
    private static final DateTimeFormatter ISO_DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'00:00:00");
    /**
     * Monday first, matching the short English day names that runsOn compares against, so
     * daysOfRun can index it modulo 7.
     */
    private static final String[] WEEK = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
    /**
     * Fares in these classes get 5% GST on top of all other charges.
     */
    private static final Set<String> AC_CLASSES = Set.of("1A", "2A", "3A", "3E", "CC", "EC");
    private static final Set<String> SUPERFAST_TYPES = Set.of("SUPERFAST", "RAJDHANI", "SHATABDI");
    /**
     * How many consecutive days monthlyavailability returns, starting at doj.
     */
    private static final int AVAILABILITY_DAYS = 6;

    // ---- the data file's shape (filled by Gson) ----

    static class Data {
        /**
         * Looked up by upper-cased code in stationName, so keys here must be upper case.
         */
        Map<String, String> stations;
        /**
         * Keyed by class code exactly as sent; the lookup is case-sensitive.
         */
        Map<String, ClassInfo> classes;
        List<Train> trains;
        List<Pnr> pnrs;
        /**
         * Each list uses only some Rec fields: bookings use cls and booked, ticketCancellations
         * use cls and count, cancelled and diverted use from and to, rescheduled uses delay, and
         * late uses mins.
         */
        List<Rec> ticketCancellations, bookings, cancelled, diverted, rescheduled, late;
    }

    static class ClassInfo {
        double rate;
        int reservation, superfast, capacity;
    }

    static class Train {
        String no, name, type;
        /**
         * days holds short English names ("Mon"); the order of coaches gives a confirmed
         * passenger's CoachPosition.
         */
        List<String> days, classes, coaches;
        List<Stop> stops;
    }

    /** One stop: arrival/departure "HH:mm" ("--" at the ends), day 1 = the day the train starts. */
    static class Stop {
        String stn, arr, dep, pf;
        /**
         * km is the distance from the first station; a lower km at the source than at the
         * destination is how a train's direction is checked.
         */
        int day, km;
    }

    static class Pnr {
        String pnr, train, from, to, fare;
        @SerializedName("class") String cls;
        /**
         * Offset from today of the journey date at the boarding station; pnr turns it into a start
         * date with startDate before looking up cancellations.
         */
        int day;
        List<String> passengers;
    }

    /** A dated record; day is the offset from today of the train's start date (of the journey date for bookings). */
    static class Rec {
        String train, from, to;
        @SerializedName("class") String cls;
        int day, count, booked, delay, mins;
    }

    /**
     * Becomes HTTP 404 in handle; any other RuntimeException becomes 400.
     */
    static class NotFound extends RuntimeException {
        NotFound(String message) {
            super(message);
        }
    }

    private final Data data;

    RailApiServer(Data data) {
        this.data = data;
    }

    // ---- server ----

    public static HttpServer start(int port) throws IOException {
        // The data is read before the socket is bound, so a broken data file fails start instead
        // of a request.
        RailApiServer api = new RailApiServer(load());
        // Binds to loopback only; a backlog of 0 leaves the queue length to the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // One context for "/" sends every path to handle, which does its own routing and rejects
        // anything outside /api/.
        server.createContext("/", api::handle);
        // Daemon threads, so handler threads on their own do not keep the JVM from exiting when
        // the server is started from other code.
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "rail-api");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        // Port 0 is accepted and lets the system choose; the next line reads back the port
        // actually bound.
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        port = start(port).getAddress().getPort();
        System.out.println("Railway API stand-in on 127.0.0.1:" + port
                + "; point a JVM at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port);
    }

    private static Data load() throws IOException {
        try (Reader in = new InputStreamReader(
                RailApiServer.class.getResourceAsStream("rail-data.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, Data.class);
        }
    }

    /**
     * Every outcome, error or not, goes out as a JSON body; parse failures such as a bad date or
     * WL number land in the RuntimeException branch as 400.
     */
    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement body;
        try {
            URI uri = exchange.getRequestURI();
            String path = uri.getPath();
            // A proxied request for any host other than the API host is refused with 404 rather
            // than answered as if it were for the API host.
            boolean otherHost = uri.getHost() != null && !HOST.equalsIgnoreCase(uri.getHost());
            if (otherHost || path == null || !path.startsWith("/api/")) {
                throw new NotFound("No such address: " + uri);
            }
            // The route is the path after "/api/", so "/api/pnr/status/123" reaches answer as
            // "pnr/status/123".
            body = answer(path.substring("/api/".length()), query(uri.getRawQuery()));
        } catch (NotFound e) {
            status = 404;
            body = error(e.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            body = error("Bad request: " + e.getMessage());
        }
        // The body is encoded first because sendResponseHeaders needs its exact byte length.
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        // Closing the response stream is what completes the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Splits a raw query into its decoded names and values; a name without "=" gets "". */
    private static Map<String, String> query(String raw) {
        // A repeated name keeps its last value, since later puts overwrite earlier ones.
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        // An empty query string splits to one empty part, giving the key "" with value "".
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String key = eq < 0 ? part : part.substring(0, eq);
            String value = eq < 0 ? "" : part.substring(eq + 1);
            // URLDecoder turns "+" into a space, and a malformed "%" escape throws
            // IllegalArgumentException, which handle reports as 400.
            q.put(decode(key), decode(value));
        }
        return q;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /**
     * Query parameter names are matched exactly as spelled for each route, including their letter
     * case.
     */
    private JsonElement answer(String route, Map<String, String> q) {
        switch (route) {
            case "trains/latest/", "trains/latest":
                // "ZZ" as travel class means any class; trainsBetween then skips the class filter.
                return trainsBetween(q.get("source"), q.get("destination"), date(q.get("doj")),
                        q.getOrDefault("travelClass", "ZZ"));
            case "fare":
                return fare(q.get("source"), q.get("destination"), date(q.get("doj")),
                        q.get("travelclass"), q.getOrDefault("quota", "GN"));
            case "monthlyavailability":
                return availability(q.get("source"), q.get("destination"), date(q.get("doj")),
                        q.get("travelclasses"));
            case "trains/schedulewithdetails":
                return route(train(q.get("trainNo")));
            case "trains/schedulewithintermediatestn":
                return liveSchedule(train(q.get("trainNo")), date(q.get("date")));
            case "trains/livestatusall":
                return liveStatus(train(q.get("trainNo")), date(q.get("doj")));
            case "trains/cancelledtrains", "trains/divertedtrains", "trains/rescheduledtrains":
                // Derives the record kind from the route: "trains/cancelledtrains" loses "trains/"
                // at the front and "trains" at the end, leaving "cancelled".
                String kind = route.substring("trains/".length(), route.length() - "trains".length());
                return disruptions(kind, date(q.get("doj")));
            default:
                // Everything after "pnr/status/" is taken as the PNR number, with no further
                // checks.
                if (route.startsWith("pnr/status/")) return pnr(route.substring("pnr/status/".length()));
                throw new NotFound("No such API: " + route);
        }
    }

    // ---- answers ----

    /** Trains that stop at source before destination; the date is the date at the source station. */
    private JsonObject trainsBetween(String src, String dst, LocalDate doj, String cls) {
        // Both codes are checked up front so an unknown station gives 404 even when no train would
        // match.
        stationName(src);
        stationName(dst);
        JsonArray running = new JsonArray(), notRunning = new JsonArray();
        for (Train t : data.trains) {
            Stop a = stop(t, src), b = stop(t, dst);
            // Skips trains that miss either station or run the other way; equal km also skips the
            // case where source equals destination.
            if (a == null || b == null || a.km >= b.km) continue;
            if (!"ZZ".equals(cls) && !t.classes.contains(cls)) continue;
            // Duration example: departure 22:30 on day 1, arrival 06:15 on day 2 gives 1440 + 375
            // - 1350 = 465 minutes, shown as "07:45".
            JsonObject o = obj("TrainNo", t.no, "TrainName", t.name, "TrainType", t.type,
                    "Source", src, "SourceName", stationName(src),
                    "Destination", dst, "DestinationName", stationName(dst),
                    "DepartureTime", a.dep, "ArrivalTime", b.arr, "Duration", hhmm(minutesBetween(a, b)));
            o.add("Classes", strings(t.classes));
            // Shifts the weekdays to those seen at the source: a train starting only on Monday
            // that reaches the source on day 2 shows Tuesday.
            o.add("DaysOfRun", daysOfRun(t, a.day - 1));
            (runsOn(t, startDate(a, doj)) ? running : notRunning).add(o);
        }
        JsonObject result = new JsonObject();
        result.add("Trains", running);
        result.add("NotRunningTrains", notRunning);
        return result;
    }

    private JsonObject fare(String src, String dst, LocalDate doj, String cls, String quota) {
        // May return a train that does not run on doj when no eligible train does; the fare is
        // still computed for it.
        Train t = linkingTrain(src, dst, cls, doj);
        ClassInfo c = classInfo(cls);
        int km = stop(t, dst).km - stop(t, src).km;
        // Example: 500 km at a rate of 1.5 gives a base fare of 750.
        int base = (int) Math.round(km * c.rate);
        Map<String, Integer> items = new LinkedHashMap<>();
        items.put("Base Fare", base);
        items.put("Reservation Charge", c.reservation);
        if (SUPERFAST_TYPES.contains(t.type)) items.put("Superfast Charge", c.superfast);
        // Tatkal adds 30% of the base fare, so a base of 750 adds 225; Premium Tatkal adds 50%,
        // i.e. 375.
        if ("TQ".equals(quota)) items.put("Tatkal Charge", (int) Math.round(base * 0.3));
        if ("PT".equals(quota)) items.put("Premium Tatkal Charge", (int) Math.round(base * 0.5));
        int sum = items.values().stream().mapToInt(Integer::intValue).sum();
        // GST is 5% of every item above it: 750 base + 40 reservation + 45 superfast = 835, so GST
        // is 42 (41.75 rounded) and the total 877.
        if (AC_CLASSES.contains(cls)) items.put("GST", (int) Math.round(sum * 0.05));
        int total = items.values().stream().mapToInt(Integer::intValue).sum();
        JsonArray details = new JsonArray();
        // LinkedHashMap keeps insertion order, so Details always list Base Fare first and GST,
        // when present, last.
        items.forEach((k, v) -> details.add(obj("Key", k, "Value", String.valueOf(v))));
        JsonObject o = obj("TrainNo", t.no, "TrainName", t.name, "TrainType", t.type, "Source", src,
                "Destination", dst, "Distance", String.valueOf(km), "Total", String.valueOf(total));
        o.add("Details", details);
        return o;
    }

    /** One element a day from doj: {"<class>": {...}} with the seats left, or the waiting list past capacity. */
    private JsonArray availability(String src, String dst, LocalDate doj, String cls) {
        Train t = linkingTrain(src, dst, cls, doj);
        Stop a = stop(t, src);
        // Called after linkingTrain has checked the train offers the class; this also requires the
        // class to exist in the data, or the request gets 404.
        int capacity = classInfo(cls).capacity;
        JsonArray days = new JsonArray();
        for (int i = 0; i < AVAILABILITY_DAYS; i++) {
            LocalDate day = doj.plusDays(i);
            String status, prediction, confirm;
            // The date here is the date at the source station, so it is turned into the train's
            // start date before the weekday check.
            if (!runsOn(t, startDate(a, day))) {
                status = "TRAIN NOT RUNNING";
                prediction = "-";
                confirm = "-";
            } else {
                // Bookings are keyed by the journey date at the source, not the start date,
                // matching the Rec comment.
                Rec r = record(data.bookings, t.no, offset(day), cls);
                int free = capacity - (r == null ? 0 : r.booked);
                // Capacity 72 with 75 booked gives free = -3 and "WL 4"; free = 0 gives "WL 1". WL
                // 4 then scores 100 - 24 = 76%, which confirmStatus calls Probable.
                status = free > 0 ? "AVAILABLE-" + free : "WL " + (1 - free);
                prediction = free > 0 ? "Available" : chance(1 - free);
                confirm = free > 0 ? "Confirm" : confirmStatus(1 - free);
            }
            JsonObject o = obj("TrainNo", t.no, "Doj", ISO_DAY.format(day), "CurrentStatus", status,
                    "Prediction", prediction, "ConfirmTktStatus", confirm, "TravelClass", cls,
                    "Source", src, "Destination", dst);
            JsonObject element = new JsonObject();
            // Each day's object sits under its class code, e.g. {"3A": {...}}.
            element.add(cls, o);
            days.add(element);
        }
        return days;
    }

    private JsonObject pnr(String number) {
        // The first PNR with that number wins; an unknown number gives 404.
        Pnr p = data.pnrs.stream().filter(x -> x.pnr.equals(number)).findFirst()
                .orElseThrow(() -> new NotFound("PNR " + number + " is not valid or not found"));
        Train t = train(p.train);
        Stop from = stop(t, p.from), to = stop(t, p.to);
        // The journey date is relative to today at the moment of the request.
        LocalDate doj = LocalDate.now().plusDays(p.day);
        // Cancellations are keyed by the train's start date, so the boarding-station date is
        // shifted back by the stop's day first.
        Rec released = record(data.ticketCancellations, t.no, offset(startDate(from, doj)), p.cls);
        // The same number of released seats moves every waiting-list passenger on the PNR up
        // alike.
        int moved = released == null ? 0 : released.count;
        JsonArray passengers = new JsonArray();
        for (String booked : p.passengers) passengers.add(passenger(t, booked, moved));
        JsonObject o = obj("Pnr", p.pnr, "TrainNo", t.no, "TrainName", t.name,
                "BoardingStationName", stationName(p.from), "ReservationUptoName", stationName(p.to),
                "DepartureTime", from.dep, "ArrivalTime", to.arr, "Doj", DMY.format(doj), "Class", p.cls,
                "BookingFare", p.fare, "ExpectedPlatformNo", from.pf,
                "ChartPrepared", String.valueOf(!LocalDate.now().isBefore(doj)));
        o.add("PassengerStatus", passengers);
        return o;
    }

    /** A waiting-list passenger moves up by the cancellations on record; "CNF/B2/31" keeps its coach. */
    private JsonObject passenger(Train t, String booked, int moved) {
        String current, prediction, coach = "-";
        if (booked.startsWith("WL")) {
            // "WL 12" and "WL12" both parse because of trim; with 5 moved it becomes WL 7, with 12
            // or more CNF. A non-numeric rest throws and the request gets 400.
            int wl = Integer.parseInt(booked.substring(2).trim()) - moved;
            current = wl <= 0 ? "CNF" : "WL " + wl;
            prediction = wl <= 0 ? "Confirmed" : chance(wl);
        } else {
            // Any status not starting with "WL" is reported as it stands and predicted Confirmed.
            current = booked;
            prediction = "Confirmed";
            String[] parts = booked.split("/");
            // "CNF/B2/31" with coaches [A1, B1, B2] gives index 2, shown as position 3; a status
            // without "/" or a coach not in the list leaves "-".
            int index = parts.length > 1 ? t.coaches.indexOf(parts[1]) : -1;
            if (index >= 0) coach = String.valueOf(index + 1);
        }
        return obj("BookingStatus", booked, "CurrentStatus", current, "Prediction", prediction,
                "CoachPosition", coach);
    }

    /** The route with each stop's average delay over the late-running records. */
    private JsonObject route(Train t) {
        // Averages every late record of this train, whatever its date; with none the average is 0,
        // and one rounded figure is applied to every stop.
        int delay = (int) Math.round(data.late.stream().filter(r -> r.train.equals(t.no))
                .mapToInt(r -> r.mins).average().orElse(0));
        JsonObject o = obj("TrainNo", t.no, "TrainName", t.name);
        o.add("Classes", strings(t.classes));
        o.add("DaysOfRun", daysOfRun(t, 0));
        o.add("Schedule", schedule(t, delay));
        return o;
    }

    /** The train's stops for a start date: empty when it does not run that day. */
    private JsonObject liveSchedule(Train t, LocalDate date) {
        // Assumes the train has at least one stop.
        Stop first = t.stops.get(0), last = t.stops.get(t.stops.size() - 1);
        JsonObject o = obj("TrainNo", t.no, "TrainName", t.name,
                "Source", stationName(first.stn), "Destination", stationName(last.stn),
                "SourceCode", first.stn, "DestinationCode", last.stn);
        o.add("DaysOfRun", daysOfRun(t, 0));
        // The date is taken as the start date, and the delay used is the one on record for exactly
        // that date.
        o.add("Schedule", runsOn(t, date) ? schedule(t, lateMinutes(t, date)) : new JsonArray());
        return o;
    }

    /**
     * Actual times are the scheduled ones plus the late minutes on record; a cancelled run goes no further
     * than the station its cancellation starts from. No stations when it does not run that date.
     */
    private JsonObject liveStatus(Train t, LocalDate date) {
        // A train not running that date gets only {"departed": "false"}, with no stations or
        // delay.
        if (!runsOn(t, date)) return obj("departed", "false");
        int late = lateMinutes(t, date);
        LocalDateTime now = LocalDateTime.now();
        // A null class makes record ignore the class, so any cancellation of this train on that
        // date matches.
        Rec cancel = record(data.cancelled, t.no, offset(date), null);
        JsonArray stations = new JsonArray();
        String current = null;
        boolean stopped = false;
        for (Stop s : t.stops) {
            stations.add(obj("stnCode", s.stn, "schArrTime", s.arr, "schDepTime", s.dep,
                    "actArr", plus(s.arr, late), "actDep", plus(s.dep, late), "delayDep", String.valueOf(late)));
            // Once the cancellation's start station is reached the flag stays set, and it is set
            // before that station's check, so curStn ends at the stop just before it.
            stopped |= cancel != null && s.stn.equals(cancel.from);
            // The last stop has no departure ("--"), so its arrival time is used instead.
            String time = "--".equals(s.dep) ? s.arr : s.dep;
            // Stops are visited in order, so current ends as the last stop whose actual time is
            // not after now; a day-2 stop at 05:10 with 30 late minutes counts from 05:40 on the
            // day after the start.
            if (!stopped && !actual(date, s, time, late).isAfter(now)) current = s.stn;
        }
        // When no stop has been reached, curStn is null and obj leaves the key out.
        JsonObject o = obj("departed", String.valueOf(current != null), "curStn", current,
                "totalLateMins", String.valueOf(late));
        if (cancel != null) {
            o.addProperty("cncldFrmStn", cancel.from);
            o.addProperty("cncldToStn", cancel.to);
        }
        o.add("stations", stations);
        return o;
    }

    /** That day's cancelled / diverted / rescheduled trains (the date is the train's start date). */
    private JsonArray disruptions(String kind, LocalDate date) {
        // Any kind other than cancelled or diverted reads the rescheduled records.
        List<Rec> records = switch (kind) {
            case "cancelled" -> data.cancelled;
            case "diverted" -> data.diverted;
            default -> data.rescheduled;
        };
        JsonArray list = new JsonArray();
        for (Rec r : records) {
            // The request date is compared as the train's start date, via its offset from today.
            if (r.day != offset(date)) continue;
            Train t = train(r.train);
            Stop first = t.stops.get(0);
            JsonObject o = obj("Type", t.type, "TrainNo", t.no, "TrainName", t.name,
                    "Source", first.stn, "Destination", t.stops.get(t.stops.size() - 1).stn);
            if ("rescheduled".equals(kind)) {
                // Example: first departure 06:00 and a delay of 150 gives ScheduledDate at 08:30
                // the same day and Delay "02:30".
                LocalDateTime start = date.atTime(LocalTime.parse(first.dep));
                o.addProperty("StartDate", DMY_HM.format(start));
                o.addProperty("ScheduledDate", DMY_HM.format(start.plusMinutes(r.delay)));
                o.addProperty("Delay", hhmm(r.delay));
            } else {
                // Produces CancelFrom/CancelTo or DivertFrom/DivertTo; an unknown station code in
                // any record fails the whole list with 404.
                String prefix = "cancelled".equals(kind) ? "Cancel" : "Divert";
                o.addProperty("StartTime", first.dep);
                o.addProperty(prefix + "From", stationName(r.from));
                o.addProperty(prefix + "To", stationName(r.to));
            }
            list.add(o);
        }
        return list;
    }

    // ---- helpers ----

    private JsonArray schedule(Train t, int delay) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < t.stops.size(); i++) {
            Stop s = t.stops.get(i);
            JsonObject o = obj("StationName", stationName(s.stn), "StationCode", s.stn, "TrainNo", t.no,
                    "ArrivalTime", s.arr, "DepartureTime", s.dep, "HaltMinutes", String.valueOf(halt(s)),
                    "Distance", String.valueOf(s.km), "Day", String.valueOf(s.day),
                    "StopNumber", String.valueOf(i + 1), "ExpectedPlatformNo", s.pf);
            // The first stop has no arrival and the last no departure, so each lacks that delay
            // key.
            if (!"--".equals(s.arr)) o.addProperty("arrivalDelay", delay + " min");
            if (!"--".equals(s.dep)) o.addProperty("departureDelay", delay + " min");
            list.add(o);
        }
        return list;
    }

    private Train train(String no) {
        // A null or unknown number gives 404, since no train number equals it.
        return data.trains.stream().filter(t -> t.no.equals(no)).findFirst()
                .orElseThrow(() -> new NotFound("Train " + no + " not found"));
    }

    private String stationName(String code) {
        // Upper-casing lets lower-case codes from requests match; a null code gives 404.
        String name = code == null ? null : data.stations.get(code.toUpperCase(Locale.ROOT));
        if (name == null) throw new NotFound("Station code " + code + " not found");
        return name;
    }

    private ClassInfo classInfo(String cls) {
        ClassInfo c = data.classes.get(cls);
        if (c == null) throw new NotFound("Travel class " + cls + " not found");
        return c;
    }

    private static Stop stop(Train t, String code) {
        // String.valueOf keeps a null code from throwing here; matching ignores case.
        return t.stops.stream().filter(s -> s.stn.equalsIgnoreCase(String.valueOf(code))).findFirst().orElse(null);
    }

    /** The first train with the class from src to dst, one that runs on doj if there is one. */
    private Train linkingTrain(String src, String dst, String cls, LocalDate doj) {
        stationName(src);
        stationName(dst);
        Train found = null;
        for (Train t : data.trains) {
            Stop a = stop(t, src), b = stop(t, dst);
            if (a == null || b == null || a.km >= b.km || !t.classes.contains(cls)) continue;
            if (runsOn(t, startDate(a, doj))) return t;
            if (found == null) found = t;
        }
        if (found == null) throw new NotFound("No train with class " + cls + " runs from " + src + " to " + dst);
        return found;
    }

    private static Rec record(List<Rec> records, String train, int day, String cls) {
        for (Rec r : records) {
            // The first match in list order wins; a null cls skips the class check.
            if (r.train.equals(train) && r.day == day && (cls == null || cls.equals(r.cls))) return r;
        }
        return null;
    }

    private int lateMinutes(Train t, LocalDate start) {
        Rec r = record(data.late, t.no, offset(start), null);
        return r == null ? 0 : r.mins;
    }

    /** The date the train left its first station, for a date at stop s. */
    private static LocalDate startDate(Stop s, LocalDate dateAtStop) {
        // Example: a stop reached on day 2, with date Wednesday there, gives a Tuesday start; a
        // day-1 stop returns the date unchanged.
        return dateAtStop.minusDays(s.day - 1);
    }

    private static boolean runsOn(Train t, LocalDate start) {
        // The match with the data's day names is exact and case-sensitive, e.g. "Mon".
        return t.days.contains(start.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH));
    }

    /** Days of run seen from a stop reached `shift` days after the start. */
    private static JsonObject daysOfRun(Train t, int shift) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < 7; i++) {
            // The double modulo keeps the index non-negative: with shift 1, Monday reads WEEK[6],
            // so it is true when the train starts on Sunday.
            o.addProperty(WEEK[i], String.valueOf(t.days.contains(WEEK[((i - shift) % 7 + 7) % 7])));
        }
        return o;
    }

    private static int offset(LocalDate date) {
        // Negative for past dates, so records may sit before today as well as after.
        return (int) ChronoUnit.DAYS.between(LocalDate.now(), date);
    }

    private static LocalDate date(String ddMMyyyy) {
        if (ddMMyyyy == null) throw new IllegalArgumentException("no date given");
        // Needs two-digit day and month; "1-3-..." or another layout throws a parse exception,
        // which becomes HTTP 400.
        return LocalDate.parse(ddMMyyyy.trim(), DMY);
    }

    private static LocalDateTime actual(LocalDate start, Stop s, String time, int late) {
        // The stop's day moves the start date forward before its time and the late minutes are
        // added, so a delay can roll the result past midnight.
        return start.plusDays(s.day - 1).atTime(LocalTime.parse(time)).plusMinutes(late);
    }

    private static int minutes(String hhmm) {
        return LocalTime.parse(hhmm).toSecondOfDay() / 60;
    }

    private static int minutesBetween(Stop a, Stop b) {
        // Callers pass a departing stop and an arriving stop, so neither time here is "--".
        return (b.day - a.day) * 1440 + minutes(b.arr) - minutes(a.dep);
    }

    private static int halt(Stop s) {
        if ("--".equals(s.arr) || "--".equals(s.dep)) return 0;
        // Adds a day to halts that span midnight: arrival 23:55 and departure 00:05 give (5 - 1435
        // + 1440) % 1440 = 10.
        return (minutes(s.dep) - minutes(s.arr) + 1440) % 1440;
    }

    private static String plus(String hhmm, int mins) {
        return "--".equals(hhmm) ? "--" : LocalTime.parse(hhmm).plusMinutes(mins).toString();
    }

    private static String hhmm(int mins) {
        // Does not wrap at 24 hours: 1500 minutes prints "25:00".
        return String.format("%02d:%02d", mins / 60, mins % 60);
    }

    private static int chancePercent(int wl) {
        // Each waiting-list place costs 6 points with a floor of 5: WL 1 gives 94%, WL 10 gives
        // 40%, WL 16 or more gives 5%.
        return Math.max(5, 100 - 6 * wl);
    }

    private static String chance(int wl) {
        return "Confirm chance " + chancePercent(wl) + "%";
    }

    private static String confirmStatus(int wl) {
        int p = chancePercent(wl);
        // With chancePercent this means WL 1 to 3 is Confirm, WL 4 to 10 Probable, and higher No
        // Chance.
        return p >= 80 ? "Confirm" : p >= 40 ? "Probable" : "No Chance";
    }

    private static JsonObject error(String message) {
        return obj("Error", message);
    }

    private static JsonArray strings(List<String> values) {
        JsonArray a = new JsonArray();
        values.forEach(a::add);
        return a;
    }

    /** {"k1": "v1", ...}; a null value leaves the key out. */
    private static JsonObject obj(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) o.addProperty(keyValues[i], keyValues[i + 1]);
        }
        return o;
    }
}
