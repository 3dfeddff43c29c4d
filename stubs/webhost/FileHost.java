// Stand-in for the app's remote file host (the version notice and the key list), which can't be had
// here: it listens on the loopback address and answers every GET with the bytes of the file that it
// was started with, read on each request, or 404 when it was started with none. It never serves a
// JSON array (a key list), so the membership check stays refused. Starting it points the app's https
// requests at it without knowing their addresses; the path asked for is passed on, never kept.
package webhost;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class FileHost {

    /** The port of the newest host, JVM-wide: the https handler is set once per JVM. */
    private static final String PORT = "webhost.port";

    private static HttpServer server;

    private FileHost() {
    }

    /** Starts a host that serves file (null: 404 to all), in place of the one started before. */
    public static synchronized void start(final File file) throws IOException {
        if (server != null) {
            server.stop(0);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = file == null ? null : Files.readAllBytes(file.toPath());
            int status = 200;
            if (body == null || new String(body, StandardCharsets.UTF_8).strip().startsWith("[")) {
                status = 404;
                body = "Not found".getBytes(StandardCharsets.UTF_8);
            } else {
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        if (System.getProperty(PORT) == null) {
            URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    return new URL("http", InetAddress.getLoopbackAddress().getHostAddress(),
                            Integer.getInteger(PORT), url.getFile()).openConnection();
                }
            } : null);
        }
        System.setProperty(PORT, String.valueOf(server.getAddress().getPort()));
    }
}
