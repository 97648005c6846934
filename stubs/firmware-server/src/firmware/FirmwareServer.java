/*
 * Stand-in for the two firmware servers the library fixes at IP addresses (FirmwareUpdateUtils,
 * port 8007, and the M10 download in bluetooth2, port 8001). It serves get_newest_version,
 * download_firmware and get_md5 from the firmware files of a folder (one file per product key,
 * e.g. MOZA_Air.bin, in the NewestFirmware layout), with the version read from the file and the
 * md5 computed from it. The product key is the info parameter, else the device type read from the
 * hex firmware info given as ht, else ht itself.
 *
 * Start: java stubs/firmware-server/src/firmware/FirmwareServer.java [port] [folder]
 * (defaults 8007 and stubs/firmware-server/files), then point the library at it with
 * -Djalrilio.firmware.server=http://127.0.0.1:PORT/ and -Djalrilio.firmware.server.m10=(same).
 */
package firmware;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class FirmwareServer {

    private final HttpServer mServer;
    private final File mFolder;

    public FirmwareServer(int port, File folder) throws IOException {
        mFolder = folder;
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) query.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        String path = exchange.getRequestURI().getPath();
        File file = new File(mFolder, productKey(query.get("ht"), query.get("info")) + ".bin");
        if (!file.isFile()) {
            send(exchange, 404, "no firmware".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] image = Files.readAllBytes(file.toPath());
        switch (path) {
            case "/download_firmware":
                send(exchange, 200, image);
                break;
            case "/get_md5":
                send(exchange, 200, md5(image).getBytes(StandardCharsets.UTF_8));
                break;
            case "/get_newest_version":
                // little-endian version at 128, as major * 1000000 + minor * 1000 + patch
                int v = (image[128] & 0xFF) | (image[129] & 0xFF) << 8 | (image[130] & 0xFF) << 16 | (image[131] & 0xFF) << 24;
                send(exchange, 200, (v / 1000000 + "." + v / 1000 % 1000 + "." + v % 1000).getBytes(StandardCharsets.UTF_8));
                break;
            default:
                send(exchange, 404, new byte[0]);
        }
    }

    /** The device type byte sits at 6 of the firmware info, the Mini's subtype at 38. */
    static String productKey(String ht, String info) {
        if (info != null && !info.isEmpty()) return info;
        if (ht != null && ht.length() >= 2 * 39 && ht.matches("[0-9A-F]+")) {
            int type = Integer.parseInt(ht.substring(12, 14), 16);
            if (type == 0x31 || type == 0x41 || type == 0x61) type = Integer.parseInt(ht.substring(76, 78), 16);
            switch (type) {
                case 0x51: return "MOZA_Air";
                case 0x71: return "MOZA_Air360";
                case 0x81: return "MOZA_AirCross";
                case 0x31: return "MOZA_MiniG";
                case 0x41: return "MOZA_MiniC";
                case 0x61: return "MOZA_Mini360";
            }
        }
        return ht;
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8007;
        File folder = new File(args.length > 1 ? args[1] : "stubs/firmware-server/files");
        System.out.println("firmware server at " + new FirmwareServer(port, folder).url() + " serving " + folder);
    }
}
