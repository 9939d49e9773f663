// Shared by the stand-in servers in this folder (TemplateServer, ConversionServer, WallpaperServer): a server on this
// machine, its answers and its query parameters.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

final class Http {
    /** A server on 127.0.0.1 (port 0: a free one) that runs on daemon threads; not started yet. */
    static HttpServer create(int port, String name) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(daemon(name)));
        return server;
    }

    /** Starts a server that answers every path through handler: 404 for what is missing, 500 for other failures. */
    static HttpServer start(int port, String name, HttpHandler handler) throws IOException {
        HttpServer server = create(port, name);
        server.createContext("/", exchange -> {
            try {
                handler.handle(exchange);
            } catch (FileNotFoundException | IndexOutOfBoundsException | NumberFormatException e) {
                send(exchange, 404, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException | RuntimeException e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    static ThreadFactory daemon(String name) {
        return r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        };
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The decoded value of key in the request's query, null when it has none. */
    static String query(HttpExchange exchange, String key) {
        String q = exchange.getRequestURI().getRawQuery();
        for (String pair : q == null ? new String[0] : q.split("&")) {
            if (pair.startsWith(key + "=")) return URLDecoder.decode(pair.substring(key.length() + 1), StandardCharsets.UTF_8);
        }
        return null;
    }
}
