package com.app.bimo.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's REST server: a small working replacement on 127.0.0.1 (JDK HttpServer +
 * Gson). Routes are matched by method and a regex over the path (without its leading slash);
 * every JSON answer is {"code", "msg", "result"} with HTTP 200, code 200 for success. State lives
 * in {@link StubState}. Run alone with {@code main}: it prints its URL.
 */
public class StubServer {

    static final Gson GSON = new Gson();

    private static class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    public final StubState state;
    private final HttpServer http;
    private final List<Route> routes = new CopyOnWriteArrayList<>();

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        state = new StubState(url());
    }

    /** Starts on an ephemeral port and points the app at it (system property bimo.host). */
    public static StubServer start() {
        StubServer s;
        try {
            s = new StubServer();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.route("GET", "cover/(\\w+)\\.png", s::cover);
        AccountRoutes.register(s);
        ReadRoutes.register(s);
        BookrackRoutes.register(s);
        UserRoutes.register(s);
        HomeRoutes.register(s);
        s.http.start();
        System.setProperty("bimo.host", s.url());
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String method, String pathRegex, Handler h) {
        routes.add(new Route(method, Pattern.compile(pathRegex), h));
    }

    /** A book's cover: a solid image in a colour taken from its name. */
    private Object cover(Req req) {
        JsonObject book = state.book(req.group(1));
        BufferedImage img = new BufferedImage(90, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((book.get("novelName").getAsString().hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int x = 0; x < 90; x++) for (int y = 0; y < 120; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        StubState.User user = state.byToken(ex.getRequestHeaders().getFirst("client-token"));
        Object result;
        int code = 200;
        String msg = "ok";
        try {
            result = dispatch(method, path, params, user, body);
        } catch (ApiError e) {
            result = null;
            code = e.code;
            msg = e.getMessage();
        } catch (RuntimeException e) {
            e.printStackTrace();
            result = null;
            code = 500;
            msg = String.valueOf(e);
        }
        byte[] out;
        if (result instanceof byte[]) {
            out = (byte[]) result;
            ex.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png"
                    : path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream");
        } else {
            JsonObject answer = new JsonObject();
            answer.addProperty("code", code);
            answer.addProperty("msg", msg);
            answer.add("result", GSON.toJsonTree(result));
            out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object dispatch(String method, String path, Map<String, String> params, StubState.User user, byte[] body) {
        for (Route r : routes) {
            Matcher m = r.path.matcher(path);
            if (r.method.equals(method) && m.matches()) {
                return r.handler.handle(new Req(method, path, m, params, user, body));
            }
        }
        throw new ApiError(404, "no route " + method + " " + path);
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) {
        StubServer s = start();
        System.out.println("Stub API server: " + s.url());
    }
}
