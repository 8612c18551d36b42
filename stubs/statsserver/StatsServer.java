// Stand-in for the SDK's stats server, for the tests and the example: not part of the library.
package statsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Listens at the host, port and path of the stats URL, takes each POSTed event, prints its
 * body, one event a line, and keeps it in {@link #events} for its caller.
 */
public class StatsServer {
    public final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
    private final HttpServer server;

    public StatsServer(String statsUrl) throws IOException {
        URI uri = URI.create(statsUrl);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath(), new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                System.out.println("stats server: " + body);
                events.add(body);
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }
}
