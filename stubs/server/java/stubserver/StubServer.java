// Stand-in server for the app's backend (which can't be had). One endpoint, /index.php/App/index:
// every request POSTs the form fields api, data (the signed, encoded parameters, see Protocol) and
// aeskey_token; every answer is {"state", "msg", "data"}, computed by the handler of the request's
// api from the Store. Run alone: java -cp <classes>:gson.jar stubserver.StubServer [port]
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonNull;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class StubServer {

    public static final String PATH = "/index.php/App/index";

    /**
     * One request: its parameters (decoded and sign-checked), its uploaded files (part name ->
     * bytes), the logged-in user (or null) and the address it came from.
     */
    public static final class Request {
        public final String api;
        public final TreeMap<String, String> params;
        public final Map<String, byte[]> files;
        public final JsonObject user;
        public final String remoteAddress;

        Request(String api, TreeMap<String, String> params, Map<String, byte[]> files, JsonObject user,
                String remoteAddress) {
            this.api = api;
            this.params = params;
            this.files = files;
            this.user = user;
            this.remoteAddress = remoteAddress;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    static final class HttpFailure extends Exception {
        final int status;

        HttpFailure(int status) {
            this.status = status;
        }
    }

    public interface Handler {
        JsonObject answer(Request request, Store store) throws Exception;
    }

    private static final Map<String, Handler> HANDLERS = new HashMap<>();
    private static final Map<String, Integer> FAILURES = new ConcurrentHashMap<>();
    private static HttpServer server;
    private static Store store;

    static {
        Handlers.registerAll();
    }

    /**
     * Adds the handler of one api name.
     */
    public static void register(String api, Handler handler) {
        HANDLERS.put(api, handler);
    }

    public static synchronized void start(int port) throws Exception {
        if (server != null) {
            return;
        }
        store = Store.seeded();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, StubServer::handle);
        server.createContext(DetailHandlers.DOWNLOAD_PATH, DetailHandlers::download);
        server.createContext(PayHandlers.PAGE, PayHandlers::page);
        server.createContext(store.object("wx_pay_plug").get("path").getAsString(), ServiceHandlers::plugDownload);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    /**
     * Starts the server once per JVM on a free loopback port (or keeps the running one) and points
     * the app at it (system property app.server.url). Returns the port.
     */
    public static synchronized int startForApp() throws Exception {
        start(0);
        System.setProperty("app.server.url", "http://127.0.0.1:" + port());
        return port();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * The port the server listens on (useful with port 0).
     */
    public static synchronized int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    public static Store store() {
        return store;
    }

    /**
     * The next request of this api gets the given HTTP status instead of an answer.
     */
    public static void failNext(String api, int httpStatus) {
        FAILURES.put(api, httpStatus);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("stub server on http://127.0.0.1:" + port() + PATH);
    }

    public static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("state", "ok");
        answer.addProperty("msg", "");
        answer.add("data", data == null ? JsonNull.INSTANCE : data);
        return answer;
    }

    public static JsonObject fail(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("state", "fail");
        answer.addProperty("msg", msg);
        answer.add("data", JsonNull.INSTANCE);
        return answer;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> form = new HashMap<>(Protocol.parseQuery(exchange.getRequestURI().getRawQuery()));
            Map<String, byte[]> files = new HashMap<>();
            if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                byte[] body = readAll(exchange.getRequestBody());
                if (type != null && type.startsWith("multipart/form-data")) {
                    Multipart.parse(body, type, form, files);
                } else {
                    form.putAll(Protocol.parseQuery(new String(body, StandardCharsets.UTF_8)));
                }
            }
            send(exchange, 200, answer(form, files, exchange.getRemoteAddress().getAddress().getHostAddress()));
        } catch (HttpFailure e) {
            send(exchange, e.status, fail("server error"));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, fail(String.valueOf(e.getMessage())));
        }
    }

    /**
     * The answer to one request's fields; HttpFailure when a failure was asked for with failNext.
     */
    static JsonObject answer(Map<String, String> form, Map<String, byte[]> files, String remoteAddress)
            throws Exception {
        String data = form.get("data");
        if (data == null || data.isEmpty()) {
            return fail("no data");
        }
        TreeMap<String, String> params;
        try {
            params = Protocol.decodeData(data);
        } catch (Exception e) {
            return fail("bad data");
        }
        if (!Protocol.signOk(params)) {
            return fail("sign error");
        }
        String api = params.containsKey("api") ? params.get("api") : form.get("api");
        Integer failure = api == null ? null : FAILURES.remove(api);
        if (failure != null) {
            throw new HttpFailure(failure);
        }
        Handler handler = api == null ? null : HANDLERS.get(api);
        if (handler == null) {
            return fail("unknown api: " + api);
        }
        JsonObject user = store.session(params.get("uid"), params.get("username"), params.get("token"));
        return handler.answer(new Request(api, params, files, user, remoteAddress), store);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
