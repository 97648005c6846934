/*
 * Stand-in for the app's server (RetrofitUtil's base URL, which cannot be had here): a small HTTP
 * server on this machine doing the four /api/vendition/* requests of Api.java for real, with
 * users and coupon codes from a data file and tokens and visited flags kept in memory.
 *
 * Start: java stubs/appserver/AppServer.java [port] [data file]   (defaults 8080, data.tsv beside it)
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AppServer {
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String[]> couponsByCode = new HashMap<>();
    private final Map<Integer, String[]> couponsById = new HashMap<>();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Set<Integer> visited = ConcurrentHashMap.newKeySet();
    private final HttpServer server;

    /**
     * Data file lines, tab-separated: "user name password" or
     * "coupon code id activity_title name phone visit_time"; # starts a comment.
     */
    public AppServer(int port, Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (f[0].equals("user")) {
                passwords.put(f[1], f[2]);
            } else if (f[0].equals("coupon")) {
                couponsByCode.put(f[1], f);
                couponsById.put(Integer.parseInt(f[2]), f);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/vendition/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(exchange.getRequestBody());
        String token = exchange.getRequestHeaders().getFirst("Authori-token");
        String path = exchange.getRequestURI().getPath();
        String reply;
        if (!exchange.getRequestMethod().equals("POST")) {
            reply = reply(405, "请求方式错误", null);
        } else if (path.equals("/api/vendition/login")) {
            String password = passwords.get(form.get("username"));
            if (password != null && password.equals(form.get("password"))) {
                String newToken = UUID.randomUUID().toString();
                tokens.add(newToken);
                reply = reply(200, "登录成功", "{\"token\":" + quote(newToken) + "}");
            } else {
                reply = reply(400, "用户名或密码错误", null);
            }
        } else if (token == null || !tokens.contains(token)) {
            reply = reply(401, "请先登录", null);
        } else if (path.equals("/api/vendition/query")) {
            String[] coupon = couponsByCode.get(form.get("code"));
            reply = coupon == null ? reply(404, "券码不存在", null) : reply(200, "查询成功", couponJson(coupon));
        } else if (path.equals("/api/vendition/visit")) {
            Integer id = parseId(form.get("id"));
            if (id == null || !couponsById.containsKey(id)) {
                reply = reply(404, "券码不存在", null);
            } else if (!visited.add(id)) {
                reply = reply(400, "该券码已到访", null);
            } else {
                reply = reply(200, "到访成功", null);
            }
        } else if (path.equals("/api/vendition/logout")) {
            tokens.remove(token);
            reply = reply(200, "退出成功", null);
        } else {
            reply = reply(404, "接口不存在", null);
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Integer parseId(String id) {
        try {
            return Integer.valueOf(id);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String couponJson(String[] f) {
        return "{\"id\":" + f[2] + ",\"activity_title\":" + quote(f[3]) + ",\"name\":" + quote(f[4])
                + ",\"phone\":" + quote(f[5]) + ",\"visit_time\":" + quote(f[6]) + "}";
    }

    private static String reply(int code, String msg, String data) {
        return "{\"code\":" + code + ",\"msg\":" + quote(msg) + (data == null ? "" : ",\"data\":" + data) + "}";
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = args.length > 1 ? Paths.get(args[1]) : Paths.get("stubs/appserver/data.tsv");
        AppServer server = new AppServer(port, data);
        System.out.println("App server stand-in on http://127.0.0.1:" + server.port());
    }
}
