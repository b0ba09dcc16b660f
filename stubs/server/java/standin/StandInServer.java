/*
 * Stand-in server for the app's web API and the Yahoo YQL endpoints, which can't be had here:
 * a small working server on loopback, reached through the JVM's http.proxyHost/http.proxyPort
 * settings so that no URL in the app changes. Its data come from standin-data.json beside it.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    /** The secret that the app signs with (MD5Util.getSignature). */
    static final String SECRET = "YOUR_SIGNATURE_SECRET";

    private static final Pattern PLACE_QUERY = Pattern.compile("geo\\.placefinder where text=\"([-0-9.]+),([-0-9.]+)\"");
    private static final Pattern WEATHER_QUERY = Pattern.compile("weather\\.forecast where woeid=(\\w+)");

    private final HttpServer server;
    private final JsonObject data;
    private int nextEventId;

    /** Seconds added to the timestamp that the server hands out; the signatures are checked against its own clock. */
    public volatile int timestampOffset;

    private StandInServer() throws IOException {
        data = load();
        for (JsonElement event : data.getAsJsonArray("Events")) {
            nextEventId = Math.max(nextEventId, event.getAsJsonObject().get("id").getAsInt());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    static JsonObject load() {
        return JsonParser.parseReader(new InputStreamReader(StandInServer.class.getResourceAsStream("/standin-data.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The place of the data file nearest to a position. */
    static JsonObject nearestPlace(JsonObject data, double lat, double lng) {
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonElement element : data.getAsJsonArray("Places")) {
            JsonObject candidate = element.getAsJsonObject();
            double dLat = candidate.get("latitude").getAsDouble() - lat;
            double dLng = (candidate.get("longitude").getAsDouble() - lng) * Math.cos(Math.toRadians(lat));
            if (dLat * dLat + dLng * dLng < best) {
                best = dLat * dLat + dLng * dLng;
                nearest = candidate;
            }
        }
        return nearest;
    }

    /** Starts on a free loopback port and points the JVM's http proxy at it. */
    public static StandInServer start() throws IOException {
        StandInServer standIn = new StandInServer();
        standIn.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(standIn.server.getAddress().getPort()));
        return standIn;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Map<String, String> params = params(uri.getRawQuery());
        String path = uri.getPath();
        String reply;
        int status = 200;
        if (path.equals("/v1/public/yql")) {
            reply = yql(params.getOrDefault("q", "")).toString();
        } else if (path.equals("/ws/getTimestamp")) {
            reply = String.valueOf(now() + timestampOffset);
        } else if (path.startsWith("/ws/")) {
            reply = api(path.substring(4), params).toString();
        } else {
            status = 404;
            reply = "";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.startsWith("{") ? "application/json; charset=utf-8" : "text/plain");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> params(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    private synchronized JsonObject api(String method, Map<String, String> params) {
        JsonObject reply = new JsonObject();
        if (!signed(method, params.get("signature"))) {
            reply.addProperty("ErrorCode", 1);
            return reply;
        }
        reply.addProperty("ErrorCode", 0);
        switch (method) {
        case "getCategories":
            reply.add("Categories", data.get("Categories"));
            break;
        case "getPublicInstitutions":
            reply.add("PublicInstitutions", data.get("PublicInstitutions"));
            break;
        case "getPartners":
            reply.add("Partners", data.get("Partners"));
            break;
        case "getEvents":
            JsonArray events = new JsonArray();
            for (JsonElement event : data.getAsJsonArray("Events")) {
                double lat = event.getAsJsonObject().get("latitude").getAsDouble();
                double lng = event.getAsJsonObject().get("longitude").getAsDouble();
                if (number(params, "swlat") <= lat && lat <= number(params, "nelat") && number(params, "swlng") <= lng
                        && lng <= number(params, "nelng")) {
                    events.add(event);
                }
            }
            reply.add("Events", events);
            break;
        case "addEvent":
            JsonObject event = new JsonObject();
            event.addProperty("id", ++nextEventId);
            event.addProperty("event_type", Integer.parseInt(params.get("type")));
            event.addProperty("latitude", number(params, "lat"));
            event.addProperty("longitude", number(params, "lng"));
            data.getAsJsonArray("Events").add(event);
            reply.add("Event", event);
            break;
        default:
            reply.addProperty("ErrorCode", 2);
        }
        return reply;
    }

    private static double number(Map<String, String> params, String name) {
        return Double.parseDouble(params.get(name));
    }

    /**
     * As the app signs: MD5 of secret_method_timestamp, the timestamp rounded down to the minute.
     * The minute before is accepted too, for a request sent just across a minute's end.
     */
    private static boolean signed(String method, String signature) {
        int minute = now() / 60 * 60;
        return signature != null && (signature.equals(md5(SECRET + "_" + method + "_" + minute))
                || signature.equals(md5(SECRET + "_" + method + "_" + (minute - 60))));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The place lookup gives the WOEID of the nearest place; the forecast gives that place's condition. */
    private JsonObject yql(String query) {
        JsonObject results = null;
        Matcher place = PLACE_QUERY.matcher(query);
        Matcher weather = WEATHER_QUERY.matcher(query);
        if (place.find()) {
            JsonObject nearest = nearestPlace(data, Double.parseDouble(place.group(1)), Double.parseDouble(place.group(2)));
            JsonObject result = new JsonObject();
            result.add("woeid", nearest.get("woeid"));
            results = new JsonObject();
            results.add("Result", result);
        } else if (weather.find()) {
            for (JsonElement element : data.getAsJsonArray("Places")) {
                JsonObject candidate = element.getAsJsonObject();
                if (candidate.get("woeid").getAsString().equals(weather.group(1))) {
                    JsonObject condition = new JsonObject();
                    // Real YQL forecast conditions also carry a date, which this reply leaves out.
                    for (String key : new String[] { "code", "temp", "text" }) {
                        condition.add(key, candidate.get(key));
                    }
                    JsonObject item = new JsonObject();
                    item.add("condition", condition);
                    JsonObject channel = new JsonObject();
                    channel.add("item", item);
                    results = new JsonObject();
                    results.add("channel", channel);
                }
            }
        }
        // Real YQL replies also carry created and lang beside count and results; only these two
        // are given here.
        JsonObject inner = new JsonObject();
        inner.addProperty("count", results == null ? 0 : 1);
        inner.add("results", results == null ? JsonNull.INSTANCE : results);
        JsonObject reply = new JsonObject();
        reply.add("query", inner);
        return reply;
    }
}
