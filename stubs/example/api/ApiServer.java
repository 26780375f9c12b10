// Stand-in for the app's update and feedback server behind http://api.example, written from its callers
// (DefaultService, RequestParams, HttpUtil). The app reaches it as an HTTP proxy (http.proxyHost/http.proxyPort).
package example.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Answers update.php, feedback.php and the APK download; JSON is written by hand so a plain JVM can run it. */
public final class ApiServer {
    private static final String[] PARAMS = {"did", "ver", "cnid", "coun", "lang", "cid"};

    private final HttpServer server;
    private final List<Map<String, String>> feedbacks = new CopyOnWriteArrayList<>();
    private volatile File apk;
    private volatile String release;

    /** Starts on the loopback port given (0 = any free one). */
    public ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/update.php", this::update);
        server.createContext("/feedback.php", this::feedback);
        server.createContext("/download/", this::download);
        server.start();
    }

    /** The release update.php offers: its version, description and APK (size taken from the file). */
    public void setRelease(String version, String desc, File apk) {
        double size = Math.round(apk.length() / 1048576.0 * 100) / 100.0;
        this.apk = apk;
        release = "{\"ver\":" + quote(version) + ",\"size\":" + size + ",\"force\":false,\"url\":"
                + quote("http://api.example/download/" + apk.getName()) + ",\"desc\":" + quote(desc) + "}";
    }

    /** The feedbacks received so far, each with all its parameters. */
    public List<Map<String, String>> getFeedbacks() {
        return new ArrayList<>(feedbacks);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void update(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        for (String name : PARAMS) {
            if (!params.containsKey(name)) {
                answer(exchange, 400, "缺少参数" + name, null);
                return;
            }
        }
        if (release == null) {
            answer(exchange, 404, "暂无可用版本", null);
        } else {
            answer(exchange, 200, "", release);
        }
    }

    private void feedback(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        String content = params.get("content");
        if (content == null || content.isEmpty()) {
            answer(exchange, 400, "反馈内容不能为空", null);
            return;
        }
        feedbacks.add(params);
        answer(exchange, 200, "", null);
    }

    private void download(HttpExchange exchange) throws IOException {
        File file = apk;
        if (file == null || !exchange.getRequestURI().getPath().equals("/download/" + file.getName())) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    /** Query and form-body parameters together. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            String[] pair = part.split("=", 2);
            if (!part.isEmpty()) {
                params.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8),
                        pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static void answer(HttpExchange exchange, int code, String msg, String data) throws IOException {
        byte[] json = ("{\"code\":" + code + ",\"msg\":" + quote(msg) + ",\"time\":" + System.currentTimeMillis() / 1000
                + (data == null ? "" : ",\"data\":" + data) + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, json.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(json);
        }
    }

    private static String quote(String text) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    /** Arguments: port [version apk-file [description]]. */
    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        if (args.length > 2) {
            server.setRelease(args[1], args.length > 3 ? args[3] : "", new File(args[2]));
        }
        System.out.println("-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.getPort());
    }
}
