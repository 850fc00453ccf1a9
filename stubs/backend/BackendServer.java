/*
 * Each request's body is parsed as a form, its Authorization header is checked, and its path is
 * matched by suffix. Every answer goes out as JSON with HTTP 200, failures included as result "0".
 * State lives in one instance per start: debits are kept under references counted up from 1000, so
 * the first is TX1001 and check-status reads it back. Location fixes and geofence events are only
 * appended, and the cash-out rows are fixed at start.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the app's backend server (which can't be had here): answers the five paths of
 * EndPoints as form POSTs on this machine, from the request and its own state, with
 * {"result": "1" or "0", "message": ..., "data": ...}. A request without a Bearer token gets "0".
 * Run: java -cp target/classes backend.BackendServer [port, 8080] [cash-out rows JSON file]
 */
public class BackendServer {
    private final Map<String, Map<String, String>> transactions = new ConcurrentHashMap<>();
    private final List<Map<String, String>> fixes = new ArrayList<>();
    private final List<Map<String, String>> geofenceEvents = new ArrayList<>();
    private final AtomicLong nextReference = new AtomicLong(1000);
    private final String cashOutRows;

    BackendServer(String cashOutRows) {
        this.cashOutRows = cashOutRows;
    }

    /** Starts a server on the port (0: a free one); its cash-out rows are the JSON array in the file, none without one. */
    public static HttpServer start(int port, String cashOutFile) throws IOException {
        String rows = cashOutFile == null ? "[]" : Files.readString(Path.of(cashOutFile)).trim();
        BackendServer backend = new BackendServer(rows);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", backend::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : null);
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String answer;
        if (authorization == null || !authorization.startsWith("Bearer ") || authorization.substring(7).isBlank()) {
            answer = fail("Unauthorized: a Bearer token is required");
        } else {
            answer = answer(exchange.getRequestURI().getPath(), form);
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String path, Map<String, String> form) {
        if (path.endsWith("/wallet/debit")) {
            String missing = missing(form, "phone_number", "network", "amount", "transaction_for");
            if (missing != null) return fail(missing);
            String reference = "TX" + nextReference.incrementAndGet();
            Map<String, String> transaction = new HashMap<>(form);
            transaction.put("status", "pending");
            transactions.put(reference, transaction);
            return ok("Debit of " + form.get("amount") + " requested", "{\"reference_id\":" + quote(reference) + "}");
        }
        if (path.endsWith("/wallet/check-status")) {
            Map<String, String> transaction = transactions.get("" + form.get("reference_id"));
            if (transaction == null) return fail("Unknown reference_id " + form.get("reference_id"));
            return ok("Transaction " + form.get("reference_id") + " of " + transaction.get("amount") + " to "
                    + transaction.get("phone_number") + " on " + transaction.get("network") + " is " + transaction.get("status"), "{}");
        }
        if (path.endsWith("/wallet/cash-out-history")) {
            return ok("Cash-out history", cashOutRows);
        }
        if (path.endsWith("/driver/location-update")) {
            String missing = missing(form, "latitude", "longitude", "accuracy", "bearing");
            if (missing != null) return fail(missing);
            synchronized (fixes) {
                fixes.add(form);
                return ok("Location " + fixes.size() + " stored", "{}");
            }
        }
        if (path.endsWith("/driver/geofence-in-out")) {
            String missing = missing(form, "type", "geofence_area_id");
            if (missing != null) return fail(missing);
            synchronized (geofenceEvents) {
                geofenceEvents.add(form);
            }
            return ok(("1".equals(form.get("type")) ? "Entered " : "Left ") + form.get("geofence_area_id"), "{}");
        }
        return fail("No such endpoint: " + path);
    }

    private static String missing(Map<String, String> form, String... fields) {
        for (String field : fields) {
            if (form.get(field) == null || form.get(field).isEmpty()) return field + " is required";
        }
        return null;
    }

    private static String ok(String message, String data) {
        return "{\"result\":\"1\",\"message\":" + quote(message) + ",\"data\":" + data + "}";
    }

    private static String fail(String message) {
        return "{\"result\":\"0\",\"message\":" + quote(message) + ",\"data\":{}}";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
