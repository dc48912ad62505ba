package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Stand-in for the game's config/login server (/game/login, /gamecenter/cfg/version,
 * /gamecenter/cfg/selfdef) and the marketing upload API (/openapi/v1/advertiser/behavior/upload).
 * Listens on 127.0.0.1 only and reads its answers from a JSON data file on every request, so a
 * test can rewrite the file between requests.
 */
public class ConfigServer {

    private final HttpServer server;
    private final File dataFile;
    private final Map<String, Integer> hits = new HashMap<>();
    private final Map<String, String> uids = new HashMap<>();

    private ConfigServer(HttpServer server, File dataFile) {
        this.server = server;
        this.dataFile = dataFile;
    }

    public static ConfigServer start(int port, File dataFile) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ConfigServer stub = new ConfigServer(server, dataFile);
            server.createContext("/", stub::handle);
            server.start();
            return stub;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized int hits(String path) {
        return hits.getOrDefault(path, 0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        synchronized (this) {
            hits.merge(path, 1, Integer::sum);
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String answer;
        try {
            answer = answer(path, exchange.getRequestURI().getRawQuery(), body);
        } catch (Exception e) {
            send(exchange, 500, "text/plain; charset=utf-8", e.toString());
            return;
        }
        if (answer == null) {
            send(exchange, 404, "text/plain; charset=utf-8", "not found");
        } else {
            send(exchange, 200, "application/json; charset=utf-8", answer);
        }
    }

    private String answer(String path, String query, String body) throws Exception {
        switch (path) {
            case "/game/login":
                return login(body);
            case "/gamecenter/cfg/version": {
                JSONObject data = readData();
                JSONObject out = new JSONObject()
                        .put("switch", data.opt("switch"))
                        .put("tickSwProtErrOnoff", data.opt("tickSwProtErrOnoff"));
                return new JSONObject().put("code", 0).put("data", out).toString();
            }
            case "/gamecenter/cfg/selfdef": {
                JSONObject selfdef = readData().optJSONObject("selfdef");
                JSONArray list = new JSONArray();
                if (selfdef != null) {
                    for (Iterator<String> it = selfdef.keys(); it.hasNext(); ) {
                        String key = it.next();
                        list.put(new JSONObject().put("keyName", key).put("keyValue", String.valueOf(selfdef.get(key))));
                    }
                }
                return new JSONObject().put("code", 0).put("data", list).toString();
            }
            case "/openapi/v1/advertiser/behavior/upload": {
                String token = queryParam(query, "access_token");
                if (token == null || token.isEmpty()) {
                    // Any non-empty access_token passes; no token is validated.
                    return new JSONObject().put("code", 40001).put("msg", "access_token required").toString();
                }
                return new JSONObject().put("code", 0).put("msg", "success").toString();
            }
            default:
                return null;
        }
    }

    private String login(String body) throws Exception {
        String openid;
        try {
            JSONObject request = new JSONObject(body);
            // The header must be a JSON object, but none of its fields is checked.
            request.getJSONObject("header");
            openid = request.getJSONObject("body").getString("openid");
        } catch (Exception e) {
            return new JSONObject().put("code", 1).put("msg", "bad request").toString();
        }
        String uid;
        synchronized (this) {
            uid = uids.get(openid);
            if (uid == null) {
                // Uids live only in memory: each new openid gets 10001 plus the number seen so
                // far, so the third distinct openid gets 10003, and all reset when the server
                // restarts.
                uid = String.valueOf(10001 + uids.size());
                uids.put(openid, uid);
            }
        }
        JSONObject login = readData().optJSONObject("login");
        if (login == null) login = new JSONObject();
        JSONObject data = new JSONObject()
                .put("uid", uid)
                .put("flag", login.opt("flag"))
                .put("prov", login.opt("prov"))
                .put("city", login.opt("city"));
        return new JSONObject().put("code", 0).put("data", data).toString();
    }

    private JSONObject readData() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
    }

    private static String queryParam(String query, String name) throws Exception {
        if (query == null) return null;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (URLDecoder.decode(key, "UTF-8").equals(name)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
