// Stand-in for the app's backend server, which can't be had: written from the app's calls.
// A small HTTP server on 127.0.0.1 (the JDK's com.sun.net.httpserver) that serves the paths
// com.solletra.imatch.constant.Constants defines, keeps its state in memory (Store) and answers
// in the shapes of the app's beans. Uploaded files come back under Constants.IMGURL, and the
// share pages (Constants.MatchDetaiURL etc.) are minimal HTML.
package com.solletra.backendstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.solletra.imatch.constant.Constants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    /** One endpoint: answers a request with a JSON element. */
    interface Handler {
        JsonElement handle(Req r) throws Exception;
    }

    /** A 1x1 PNG, served for the images the data file names. */
    private static final byte[] PLACEHOLDER_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    private final HttpServer http;
    private final ExecutorService executor;
    private final String basePath;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    final Store store = new Store();
    final Views views = new Views(store);

    private BackendServer(int port) throws IOException {
        store.load();
        basePath = URI.create(Constants.URL).getPath();
        new AccountApi(this);
        new TeamApi(this);
        new MatchApi(this);
        new LeagueApi(this);
        new CircleApi(this);
        new InfoApi(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // One thread: the handlers share the state without locks.
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server with empty state on 127.0.0.1 at the given port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the backend stand-in on port " + port, e);
        }
    }

    /** Starts a server on the port of Constants.URL. */
    public static BackendServer start() {
        int port = URI.create(Constants.URL).getPort();
        return start(port < 0 ? 80 : port);
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The server's state, for reading in tests. */
    public Store store() {
        return store;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Runs the stand-in alone on the port of Constants.URL until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start();
        System.out.println("Backend stand-in listening on " + Constants.URL + " (127.0.0.1:" + s.port() + ")");
        Thread.currentThread().join();
    }

    /** Registers the endpoint at a Constants.Urls address. */
    void on(String url, Handler h) {
        routes.put(relative(url), h);
    }

    private static String relative(String url) {
        String rel = url.startsWith(Constants.URL) ? url.substring(Constants.URL.length()) : url;
        while (rel.endsWith("/")) rel = rel.substring(0, rel.length() - 1);
        return rel;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith(basePath)) path = path.substring(basePath.length());
            else if (path.startsWith("/")) path = path.substring(1);
            String media = relative(Constants.IMGURL);
            if (path.startsWith(media + "/")) {
                serveMedia(ex, path.substring(media.length() + 1));
                return;
            }
            if (path.startsWith("public/")) {
                servePage(ex, path);
                return;
            }
            // The longest registered path that the request path starts with; the rest are path params.
            String key = null;
            for (String r : routes.keySet()) {
                if ((path.equals(r) || path.startsWith(r + "/")) && (key == null || r.length() > key.length())) key = r;
            }
            if (key == null) {
                send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req(ex, path.substring(key.length()));
            r.user = identify(r);
            JsonElement answer;
            try {
                answer = routes.get(key).handle(r);
            } catch (J.Fail f) {
                answer = J.fail(f.code, f.getMessage());
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The caller: the csrfmiddlewaretoken or sessionid cookie issued at login, else the uid the app
     * sends, else none.
     */
    private Store.User identify(Req r) {
        String token = r.p("csrfmiddlewaretoken");
        if (token == null && r.cookie != null) {
            for (String c : r.cookie.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && "sessionid".equals(kv[0])) token = kv[1];
            }
        }
        if (token != null && store.sessions.containsKey(token)) return store.user(store.sessions.get(token));
        return store.user(r.p("uid"));
    }

    private void serveMedia(HttpExchange ex, String path) throws IOException {
        byte[] bytes = store.media.get(path);
        if (bytes == null && store.dataImages.contains(path)) bytes = PLACEHOLDER_PNG;
        if (bytes == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif" : "image/jpeg";
        if (bytes == PLACEHOLDER_PNG) type = "image/png";
        send(ex, 200, type, bytes);
    }

    /** The share and news pages: a title and a line of text. */
    private void servePage(HttpExchange ex, String path) throws IOException {
        String[] p = path.split("/");
        String kind = p.length > 1 ? p[1] : "";
        String id = p.length > 2 ? p[2] : "";
        String title = "爱比赛";
        String text = "";
        if ("match".equals(kind) || "activity".equals(kind)) {
            Store.Match m = store.match(id);
            if (m != null) {
                title = m.title.isEmpty() ? "比赛" : m.title;
                text = m.date + " " + m.address;
            }
        } else if ("team".equals(kind) || "teamdata".equals(kind)) {
            Store.Team t = store.team(id);
            if (t != null) {
                title = t.name;
                text = t.summary;
            }
        } else if ("dategame".equals(kind)) {
            Store.DateMatch d = store.dateMatches.get(id);
            if (d != null) {
                title = "约球";
                text = d.date + " " + d.address;
            }
        } else if ("shareleague".equals(kind) || "rank".equals(kind)) {
            String query = ex.getRequestURI().getQuery();
            if (id.isEmpty() && query != null && query.startsWith("id=")) id = query.substring(3);
            Store.League l = store.league(id);
            if (l != null) {
                title = l.name;
                text = l.intro;
            }
        } else if ("news".equals(kind)) {
            for (JsonElement e : Store.arr(store.data, "news")) {
                if (id.equals(Store.str(e.getAsJsonObject(), "newsId"))) {
                    title = Store.str(e.getAsJsonObject(), "newsTitle");
                    text = Store.str(e.getAsJsonObject(), "newsSummary");
                }
            }
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head>"
                + "<body><h1>" + esc(title) + "</h1><p>" + esc(text) + "</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
