/*
 * Stand-in for the app's REST server, which cannot be had here. It listens on 127.0.0.1 and
 * computes every answer from its input and from the data files beside it:
 *   POST /auth                 {"login","password"} checked against users.txt; 200 and a user
 *                              with a new token, or 401 and {"error"}
 *   GET /api/fragment{1,2}     with "Authorization: Bearer <token>" and ?skip=N: at most PAGE rows
 *                              of octocats.txt from skip on; 401 without a token it issued
 *   GET /avatars/*, /images/*  placeholder.png
 * Start: java stubs/server/stub/TestOnixServer.java [port] [data folder]
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads the user rows, octocat rows and image bytes once in the constructor and starts serving at
 * once, so port() can be read as soon as construction returns, and stop() ends it. Each request is
 * logged before handle dispatches it by path and method to auth, page or the image reply, and the
 * exchange is closed in a finally block even when a handler throws. Tokens issued by auth live
 * only in an in-memory map that page checks, so they last until the process ends. JSON is read and
 * written with regular expressions and string building, with no parser.
 */
public class TestOnixServer {

    public static final int PAGE = 20;

    private final HttpServer server;
    private final List<String[]> users;
    private final List<String[]> octocats;
    private final byte[] placeholder;
    /** token to login, for every token this server issued */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** "METHOD path?query" of every request, in order */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    public TestOnixServer(int port, Path dataDir) throws IOException {
        users = readRows(dataDir.resolve("users.txt"));
        octocats = readRows(dataDir.resolve("octocats.txt"));
        placeholder = Files.readAllBytes(dataDir.resolve("placeholder.png"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 3000;
        Path dataDir = Paths.get(args.length > 1 ? args[1] : "stubs/server/stub");
        TestOnixServer server = new TestOnixServer(port, dataDir);
        System.out.println("TestOnix server stand-in on http://127.0.0.1:" + server.port() + "/");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public List<String> requests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }

    private static List<String[]> readRows(Path file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                rows.add(line.split(";"));
            }
        }
        return rows;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
        try {
            if (path.equals("/auth") && exchange.getRequestMethod().equals("POST")) {
                auth(exchange);
            } else if (path.matches("/api/fragment[12]") && exchange.getRequestMethod().equals("GET")) {
                page(exchange, query);
            } else if (path.matches("/(avatars|images)/[\\w.-]+\\.png")) {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                send(exchange, 200, placeholder);
            } else {
                error(exchange, 404, "Not found: " + path);
            }
        } finally {
            exchange.close();
        }
    }

    private void auth(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String login = field(body, "login");
        String password = field(body, "password");
        if (login == null || password == null) {
            error(exchange, 401, "Login and password are required");
            return;
        }
        for (String[] user : users) {
            // users.txt: userId;login;password
            if (user[1].equalsIgnoreCase(login) && user[2].equals(password)) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, user[1]);
                json(exchange, 200, "{\"userId\":" + user[0] + ",\"login\":" + quote(user[1])
                        + ",\"avatar\":" + quote("avatars/" + user[0] + ".png")
                        + ",\"token\":" + quote(token) + "}");
                return;
            }
        }
        error(exchange, 401, "Wrong email or password");
    }

    private void page(HttpExchange exchange, String query) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")
                || !tokens.containsKey(authorization.substring("Bearer ".length()))) {
            error(exchange, 401, "Sign in first");
            return;
        }
        int skip = 0;
        Matcher matcher = Pattern.compile("(?:^|&)skip=([^&]*)").matcher(query == null ? "" : query);
        if (matcher.find()) {
            try {
                skip = Integer.parseInt(matcher.group(1));
            } catch (NumberFormatException e) {
                skip = -1;
            }
        }
        if (skip < 0) {
            error(exchange, 400, "skip must be a number of rows, 0 or more");
            return;
        }
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/";
        StringBuilder out = new StringBuilder("[");
        for (int i = skip; i < Math.min(octocats.size(), skip + PAGE); i++) {
            // octocats.txt: number;name
            String[] row = octocats.get(i);
            out.append(out.length() > 1 ? "," : "")
                    .append("{\"number\":").append(quote(row[0]))
                    .append(",\"name\":").append(quote(row[1]))
                    .append(",\"urlImage\":").append(quote(base + row[0] + ".png")).append('}');
        }
        json(exchange, 200, out.append(']').toString());
    }

    /** The string value of a top-level field of a flat JSON object, or null. */
    private static String field(String json, String name) {
        Matcher matcher = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return matcher.find() ? matcher.group(1).replaceAll("\\\\(.)", "$1") : null;
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void error(HttpExchange exchange, int status, String message) throws IOException {
        json(exchange, status, "{\"error\":" + quote(message) + "}");
    }

    private static void json(HttpExchange exchange, int status, String json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        send(exchange, status, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
