/*
 * Stand-in for the app catalog server that Home posts to (http://appcatalog.example/...), which
 * can't be had. It answers the catalog path with the bytes of a JSON file. The URL in the app
 * stays as it is: a JVM hosts file (-Djdk.net.hosts.file) maps appcatalog.example to 127.0.0.1,
 * and this server listens there on port 80.
 */
package appcatalog;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class CatalogServer {
    public static final String PATH = "/wallpaper/API/KGFapplist.php";
    public static final File DEFAULT_ANSWER = new File("stubs/appcatalog/KGFapplist.json");

    private final HttpServer server;

    private CatalogServer(HttpServer server) {
        this.server = server;
    }

    /** Serves the file's current content at PATH, to GET and POST alike. */
    public static CatalogServer start(int port, final File answer) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = Files.readAllBytes(answer.toPath());
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return new CatalogServer(server);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start(80, args.length > 0 ? new File(args[0]) : DEFAULT_ANSWER);
        System.out.println("Catalog stand-in on http://127.0.0.1:80" + PATH);
    }
}
