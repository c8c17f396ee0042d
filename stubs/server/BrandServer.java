/*
 * Stand-in for the brand's server, written for this project from the protocol in DESIGN.md:
 * GET /data and /images/<name> from a data folder, POST /orders and /reviews kept in memory,
 * GET /orders/N. It prints one line per request.
 *
 *   java stubs/server/BrandServer.java [port] [data folder]     (8080 and stubs/data by default)
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BrandServer {

    /** The orders and reviews as posted; the one with id N is at N - 1. */
    public final List<String> orders = Collections.synchronizedList(new ArrayList<>());
    public final List<String> reviews = Collections.synchronizedList(new ArrayList<>());

    private final HttpServer server;
    private final Path dataFolder;

    /** Starts serving on 127.0.0.1; port 0 takes a free one. */
    public BrandServer(int port, Path dataFolder) throws IOException {
        this.dataFolder = dataFolder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        System.out.println(method + " " + path + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body));
        String request = method + " " + path;
        if (request.equals("GET /data")) {
            send(exchange, 200, "application/json; charset=utf-8", Files.readAllBytes(dataFolder.resolve("data.json")));
        } else if (request.startsWith("GET /images/")) {
            Path images = dataFolder.resolve("images").normalize();
            Path image = images.resolve(path.substring("/images/".length())).normalize();
            if (image.startsWith(images) && Files.isRegularFile(image)) {
                send(exchange, 200, "image/png", Files.readAllBytes(image));
            } else {
                sendNotFound(exchange);
            }
        } else if (request.equals("POST /orders")) {
            sendId(exchange, keep(orders, body));
        } else if (request.equals("POST /reviews")) {
            sendId(exchange, keep(reviews, body));
        } else if (request.matches("GET /orders/\\d{1,9}")) {
            int id = Integer.parseInt(path.substring("/orders/".length()));
            if (id >= 1 && id <= orders.size()) {
                String members = orders.get(id - 1).substring(1).trim();
                sendJson(exchange, 200, "{\"id\":" + id + (members.startsWith("}") ? "" : ",") + members);
            } else {
                sendNotFound(exchange);
            }
        } else {
            sendNotFound(exchange);
        }
    }

    /** Keeps the posted object; returns its id, 1, 2, … in order. */
    private static int keep(List<String> list, String json) {
        synchronized (list) {
            list.add(json);
            return list.size();
        }
    }

    private static void sendId(HttpExchange exchange, int id) throws IOException {
        sendJson(exchange, 200, "{\"id\":" + id + "}");
    }

    private static void sendNotFound(HttpExchange exchange) throws IOException {
        sendJson(exchange, 404, "{\"error\":\"not found\"}");
    }

    private static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/data");
        BrandServer server = new BrandServer(port, data);
        System.out.println("Brand server stand-in on http://127.0.0.1:" + server.getPort() + "/, data from " + data.toAbsolutePath());
    }
}
