// Stand-in for the app's server: HTTP on the loopback port 80 (HTTPS on 443) for every host name in stubs/hosts.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * start runs only once: it loads the Store from the seed file named by the standin.seed property,
 * then binds HTTP on loopback port 80 in a daemon thread and waits for that thread. If port 80 is
 * taken, it only logs this, and it serves HTTPS on 443 only when the keystore file exists. Every
 * request goes through handle, which merges the query, any form body and path key/value pairs into
 * one map. handle answers image, .amr and .apk paths itself, passes the rest to Api, and turns a
 * null reply into 404 and a runtime exception into 500.
 */
public final class StandInServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static boolean started, listening;
    private static Api api;

    static final class Reply {
        final int code; final String type; final byte[] body;
        Reply(int code, String type, byte[] body) { this.code = code; this.type = type; this.body = body; }
    }

    /** Starts the server once; returns at once when port 80 is already taken (a server elsewhere answers). */
    public static synchronized void start() {
        if (started) return;
        started = true;
        try {
            String seed = System.getProperty("standin.seed", "stubs/seed.json");
            api = new Api(new Store(new File(seed)));
            final Exception[] failed = new Exception[1];
            // Threads made from a daemon thread are daemons, so the server never keeps the JVM alive.
            Thread t = new Thread(() -> {
                try {
                    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 50);
                    server.createContext("/", StandInServer::handle);
                    server.start();
                    listening = true;
                    https();
                } catch (BindException e) {
                    System.err.println("stand-in server: port 80 is taken, using the server already there");
                } catch (Exception e) {
                    failed[0] = e;
                }
            });
            t.setDaemon(true);
            t.start();
            t.join();
            if (failed[0] != null) throw failed[0];
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** HTTPS on port 443 for the app's https URLs, with the key that src/build/standin-tls.sh makes. */
    static void https() throws Exception {
        File f = new File(System.getProperty("standin.keystore", "target/standin/tls.p12"));
        if (!f.isFile()) {
            System.err.println("stand-in server: no " + f + ", no https");
            return;
        }
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(f)) { ks.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(ks, pw);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        tls.createSSLEngine(); // sets JSSE up before Robolectric puts Conscrypt first (its EC parameters break that set-up)
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", StandInServer::handle);
        server.start();
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        if (!listening) return;
        System.out.println("stand-in server on port 80");
        Thread.sleep(Long.MAX_VALUE);
    }

    static void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = readAll(ex);
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) form(new String(body, StandardCharsets.UTF_8), p);
            String path = ex.getRequestURI().getPath().replaceFirst("^/+((app/)?index\\.php/)?(Cgi/)?", "");
            String[] seg = path.split("/+");
            // ThinkPHP style: <group>/<action>/<key>/<value>/...
            for (int i = 2; i + 1 < seg.length; i += 2) p.put(seg[i], seg[i + 1]);
            String low = path.toLowerCase();
            if (low.matches(".*\\.(png|jpe?g|gif)$")) r = new Reply(200, "image/png", png(path.hashCode()));
            else if (low.endsWith(".amr")) r = new Reply(200, "audio/amr", "#!AMR\n".getBytes(StandardCharsets.US_ASCII)); // an empty voice recording
            else if (seg[0].equals("download") && seg.length == 2 && seg[1].endsWith(".apk"))
                r = new Reply(200, "application/vnd.android.package-archive", ("stand-in package " + seg[1] + "\n").getBytes(StandardCharsets.UTF_8));
            else r = api.handle(seg[0], seg.length > 1 ? seg[1] : "index", p);
            if (r == null) r = new Reply(404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            r = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.code, r.body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(r.body); }
    }

    static Reply json(Object o) {
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    static Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'><title>" + Api.esc(title)
                + "</title><style>body{font-family:sans-serif;margin:12px}img{max-width:100%}.t{color:#888;font-size:12px}</style></head><body><h2>"
                + Api.esc(title) + "</h2>" + body + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    static byte[] readAll(HttpExchange ex) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    // A 64x64 solid-colour PNG; the colour follows the image's path so that pictures differ.
    static byte[] png(int seed) throws IOException {
        int w = 64, rgb = 0x404040 | (seed & 0xBFBFBF);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < w; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) { z.write(rgb >> 16); z.write(rgb >> 8); z.write(rgb); }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
