// Stands in for the app's backend (its HTTP API under /api on the site address): a plain server on
// loopback that answers from JSON documents in a data folder and records every request. Not a rebuild.
//
// How a request finds its answer (PATH is the URL path without the query):
// - POST .../oauth/access_token/ (sign-in, xAuth form fields x_auth_mode, x_auth_username,
//   x_auth_password): answered from DATA/accounts.json, a list of {email, phone, password, uuid, token,
//   secret, trial}. Mode "client_auth" with a known email or phone and its password, or mode "trial"
//   (the first account with "trial": true), answers 200 with the form
//   "oauth_token=TOKEN&oauth_token_secret=SECRET&account_uuid=UUID"; anything else answers 403.
// - POST .../go/post/ (or GET .../go/get/): its body (JSON, or form fields; the query for a GET) names a "path" (e.g. "/graphql") and, for
//   GraphQL, a "query" whose operation name (the word after "query"/"mutation") picks the document:
//   DATA/go/<path>/<operation>.json, else DATA/go/<path>.json.
// - Any other request: DATA/<PATH without its trailing slash>.json, e.g. GET /api/account/profile/?a=1
//   is answered by DATA/api/account/profile.json.
// A document that is missing answers 404, unless a file of the same name ending in ".status" instead
// of ".json" holds a status code to answer with (e.g. 500), with an empty JSON object as body.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {
    /** One request as the server saw it. */
    public static class Recorded {
        public final String method;
        public final String path;
        public final String body;

        Recorded(String method, String path, String body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + body;
        }
    }

    private static final Pattern OPERATION = Pattern.compile("^\\s*(?:query|mutation)\\s+(\\w+)");

    private final Path dataDir;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final List<Recorded> requests = new CopyOnWriteArrayList<>();

    private Backend(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    public static Backend start(Path dataDir) {
        try {
            Backend backend = new Backend(dataDir);
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public List<Recorded> requests() {
        return new ArrayList<>(requests);
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getRawPath();
            String query = exchange.getRequestURI().getRawQuery();
            String body = read(exchange.getRequestBody());
            requests.add(new Recorded(method, query == null ? path : path + "?" + query, body));

            if (method.equals("POST") && path.endsWith("/oauth/access_token/")) {
                signIn(exchange, form(body));
            } else if (path.endsWith("/go/post/") || path.endsWith("/go/get/")) {
                Map<String, String> fields = method.equals("GET") ? form(query == null ? "" : query)
                        : body.trim().startsWith("{") ? json(body) : form(body);
                String base = "go" + fields.getOrDefault("path", "");
                Matcher m = OPERATION.matcher(fields.getOrDefault("query", ""));
                if (!(m.find() && answer(exchange, base + "/" + m.group(1)))) {
                    answerOr404(exchange, base);
                }
            } else {
                answerOr404(exchange, path.replaceAll("^/+|/+$", ""));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "application/json", "{}");
        } finally {
            exchange.close();
        }
    }

    private void signIn(HttpExchange exchange, Map<String, String> fields) throws IOException {
        JsonArray accounts = JsonParser.parseString(
                new String(Files.readAllBytes(dataDir.resolve("accounts.json")), StandardCharsets.UTF_8))
                .getAsJsonArray();
        String mode = fields.getOrDefault("x_auth_mode", "");
        String user = fields.getOrDefault("x_auth_username", "");
        for (JsonElement element : accounts) {
            JsonObject account = element.getAsJsonObject();
            boolean ok = mode.equals("trial")
                    ? account.has("trial") && account.get("trial").getAsBoolean()
                    : mode.equals("client_auth")
                    && (user.equals(text(account, "email")) || user.equals(text(account, "phone")))
                    && text(account, "password").equals(fields.get("x_auth_password"));
            if (ok) {
                send(exchange, 200, "application/x-www-form-urlencoded",
                        "oauth_token=" + text(account, "token") + "&oauth_token_secret="
                                + text(account, "secret") + "&account_uuid=" + text(account, "uuid"));
                return;
            }
        }
        send(exchange, 403, "text/plain", "forbidden");
    }

    private boolean answer(HttpExchange exchange, String key) throws IOException {
        Path document = dataDir.resolve(key + ".json");
        Path status = dataDir.resolve(key + ".status");
        if (Files.isRegularFile(document)) {
            send(exchange, 200, "application/json", new String(Files.readAllBytes(document), StandardCharsets.UTF_8));
        } else if (Files.isRegularFile(status)) {
            send(exchange, Integer.parseInt(new String(Files.readAllBytes(status), StandardCharsets.UTF_8).trim()),
                    "application/json", "{}");
        } else {
            return false;
        }
        return true;
    }

    private void answerOr404(HttpExchange exchange, String key) throws IOException {
        if (!answer(exchange, key)) {
            send(exchange, 404, "application/json", "{\"error\":\"not found: " + key + "\"}");
        }
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static Map<String, String> json(String body) {
        Map<String, String> fields = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
            fields.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
        return fields;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
