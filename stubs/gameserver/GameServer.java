/*
 * Stand-in for the game's servers (version file, APK and patch downloads, log and report uploads):
 * a small HTTP server on 127.0.0.1. GET serves the file of that path from its folder; POST stores
 * the request body in that folder as post-<n><path with '/' as '_'> and answers 200.
 * Start: java -cp target/classes gameserver.GameServer <folder> [port]
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

public class GameServer {
    private final HttpServer server;
    private final File folder;
    private final AtomicInteger posts = new AtomicInteger();

    public GameServer(File folder, int port) throws IOException {
        this.folder = folder;
        folder.mkdirs();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to point the SDK at, such as http://127.0.0.1:8080 (no trailing slash). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public File folder() {
        return folder;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] answer;
        int status = 200;
        if ("POST".equals(exchange.getRequestMethod())) {
            try (InputStream in = exchange.getRequestBody()) {
                String name = "post-" + posts.incrementAndGet() + path.replace('/', '_');
                Files.write(new File(folder, name).toPath(), in.readAllBytes());
            }
            answer = "ok".getBytes("UTF-8");
        } else {
            File file = new File(folder, path);
            if (file.isFile() && file.getCanonicalPath().startsWith(folder.getCanonicalPath())) {
                answer = Files.readAllBytes(file.toPath());
            } else {
                status = 404;
                answer = "not found".getBytes("UTF-8");
            }
        }
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    public static void main(String[] args) throws IOException {
        GameServer server = new GameServer(new File(args.length > 0 ? args[0] : "server"),
                args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("game server stand-in at " + server.url() + " serving " + server.folder.getAbsolutePath());
    }
}
