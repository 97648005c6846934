package ljfl;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the garbage-sorting ("ljfl") web API server at Constants.URL, which cannot be had
 * here. A JDK HttpServer on 127.0.0.1 with real in-memory state: registered users, login tokens,
 * each user's addresses and a product catalogue. It answers user/register, user/login,
 * user/userInfo, index/addAddress, index/addressList, index/delAddress and index/productList,
 * each as {"code":…,"msg":…,"data":…}: code 1 success, 0 error with a message, 10001 when the
 * XX-Token header names no logged-in user. Any other path gets HTTP 404.
 * <p>
 * Start: java stubs/ljfl/LjflServer.java [port]   (default 8080), then run the library with
 * -Dljfl.url=http://127.0.0.1:PORT/
 */
public class LjflServer {

    private static final int PRODUCTS = 23;

    private final HttpServer mServer;
    private final Map<String, Map<String, Object>> mUsers = new HashMap<>();
    private final Map<String, String> mTokens = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> mAddresses = new HashMap<>();
    private final List<Map<String, Object>> mProducts = new ArrayList<>();
    private int mNextAddressId = 1;

    public LjflServer(int port) throws IOException {
        for (int i = 1; i <= PRODUCTS; i++) {
            Map<String, Object> product = new LinkedHashMap<>();
            product.put("id", i);
            product.put("name", "商品" + i);
            product.put("score", i * 10);
            mProducts.add(product);
        }
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String user = mTokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("XX-Token")));
        Object[] reply;
        switch (path) {
            case "user/register":
                reply = register(form);
                break;
            case "user/login":
                reply = login(form);
                break;
            case "index/productList":
                reply = productList(form);
                break;
            case "user/userInfo":
            case "index/addAddress":
            case "index/addressList":
            case "index/delAddress":
                reply = user == null ? new Object[]{10001, "登录已失效，请重新登录", null} : withUser(path, user, form);
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", reply[0]);
        body.put("msg", reply[1]);
        body.put("data", reply[2]);
        byte[] bytes = toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object[] register(Map<String, String> form) {
        String username = form.get("username");
        if (isEmpty(username) || isEmpty(form.get("password"))) {
            return new Object[]{0, "用户名和密码不能为空", null};
        }
        if (mUsers.containsKey(username)) {
            return new Object[]{0, "用户已存在", null};
        }
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("password", form.get("password"));
        user.put("nickname", username);
        user.put("phone", username);
        user.put("email", "");
        user.put("area", "");
        mUsers.put(username, user);
        mAddresses.put(username, new ArrayList<>());
        return new Object[]{1, "注册成功", null};
    }

    private Object[] login(Map<String, String> form) {
        Map<String, Object> user = mUsers.get(form.get("username"));
        if (user == null || !user.get("password").equals(form.get("password"))) {
            return new Object[]{0, "用户名或密码错误", null};
        }
        String token = UUID.randomUUID().toString();
        mTokens.put(token, form.get("username"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token);
        return new Object[]{1, "登录成功", data};
    }

    private Object[] productList(Map<String, String> form) {
        int page = form.containsKey("page") ? Integer.parseInt(form.get("page")) : 1;
        int limit = form.containsKey("limit") ? Integer.parseInt(form.get("limit")) : 10;
        int from = Math.min(Math.max(page - 1, 0) * limit, mProducts.size());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", mProducts.size());
        data.put("data", mProducts.subList(from, Math.min(from + limit, mProducts.size())));
        return new Object[]{1, "请求成功", data};
    }

    private Object[] withUser(String path, String username, Map<String, String> form) {
        List<Map<String, Object>> addresses = mAddresses.get(username);
        switch (path) {
            case "user/userInfo":
                Map<String, Object> info = new LinkedHashMap<>(mUsers.get(username));
                info.remove("password");
                return new Object[]{1, "请求成功", info};
            case "index/addAddress":
                if (isEmpty(form.get("name")) || isEmpty(form.get("mobile")) || isEmpty(form.get("address"))) {
                    return new Object[]{0, "请填写完整的地址信息", null};
                }
                Map<String, Object> address = new LinkedHashMap<>();
                address.put("id", mNextAddressId++);
                for (String key : new String[]{"name", "sex", "mobile", "latlon", "map_address", "address"}) {
                    address.put(key, "sex".equals(key) ? Integer.valueOf(form.get(key)) : form.get(key));
                }
                addresses.add(address);
                return new Object[]{1, "添加成功", null};
            case "index/addressList":
                return new Object[]{1, "请求成功", addresses};
            default:
                for (Iterator<Map<String, Object>> it = addresses.iterator(); it.hasNext(); ) {
                    if (String.valueOf(it.next().get("id")).equals(form.get("id"))) {
                        it.remove();
                        return new Object[]{1, "删除成功", null};
                    }
                }
                return new Object[]{0, "地址不存在", null};
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /**
     * JSON text of the replies: maps, lists, strings, numbers and null. A null map value is left
     * out, as Gson leaves it out.
     */
    private static String toJson(Object value) {
        StringBuilder json = new StringBuilder();
        if (value instanceof Map) {
            json.append('{');
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (entry.getValue() != null) {
                    json.append(json.length() > 1 ? "," : "").append(toJson(entry.getKey())).append(':').append(toJson(entry.getValue()));
                }
            }
            json.append('}');
        } else if (value instanceof List) {
            json.append('[');
            for (Object item : (List<?>) value) {
                json.append(json.length() > 1 ? "," : "").append(toJson(item));
            }
            json.append(']');
        } else if (value instanceof String) {
            json.append('"');
            for (char c : ((String) value).toCharArray()) {
                json.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
            json.append('"');
        } else {
            json.append(value);
        }
        return json.toString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static void main(String[] args) throws IOException {
        LjflServer server = new LjflServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("ljfl stand-in at " + server.getUrl());
    }
}
