// Stand-in for the Bazaar price server: serves stubs/host/bazaar.json on this machine; the launcher points -Djmu.bazaarUrl at it.
package host;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class BazaarServer {
    private BazaarServer() {
    }

    /** Starts the server on a free local port and returns its address. */
    public static String start() throws IOException {
        byte[] body;
        try (InputStream in = BazaarServer.class.getResourceAsStream("bazaar.json")) {
            body = in.readAllBytes();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // Every path and query gets the same fixed body, whereas the live service's prices
            // change.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.setExecutor(null);
        server.start();
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/skyblock/bazaar";
    }
}
