/*
 * Serves the stickers folder over HTTP on localhost only; port 0 takes a free port, which is read
 * back through getAddress. Any path other than /categories, /items or an existing file under
 * /files/ gets a 404 with no body. The /items response builds its URLs from the request's Host
 * header.
 */
package norvonor.stickerserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Stand-in for the sticker server. It serves a folder laid out as type/category/file under
 * /files/ and builds its catalogue from that folder: /categories gives each type's categories,
 * /items each category's file URLs, both as JSON objects of string arrays.
 * By hand: java stubs/java/norvonor/stickerserver/StickerServer.java [folder] [port]
 */
public class StickerServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(new File(args.length > 0 ? args[0] : "stubs/stickers"),
                args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Sticker server on http://localhost:" + server.getAddress().getPort());
    }

    public static HttpServer start(final File root, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                File file = new File(root, path.replaceFirst("^/files/", ""));
                byte[] body;
                if (path.equals("/categories")) {
                    body = catalogue(root, null).getBytes("UTF-8");
                } else if (path.equals("/items")) {
                    body = catalogue(root, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/").getBytes("UTF-8");
                } else if (path.startsWith("/files/") && file.isFile()) {
                    body = Files.readAllBytes(file.toPath());
                } else {
                    body = null;
                }
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) {
                    exchange.getResponseBody().write(body);
                }
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    /**
     * Without a base URL, each type's categories; with one, each category's file URLs.
     */
    static String catalogue(File root, String base) {
        StringBuilder json = new StringBuilder();
        for (File type : sorted(root)) {
            if (base == null) {
                json.append(",\"").append(type.getName()).append("\":[").append(names(type, "")).append(']');
                continue;
            }
            for (File category : sorted(type)) {
                json.append(",\"").append(category.getName()).append("\":[")
                        .append(names(category, base + type.getName() + "/" + category.getName() + "/")).append(']');
            }
        }
        return "{" + json.substring(Math.min(1, json.length())) + "}";
    }

    private static String names(File dir, String prefix) {
        StringBuilder list = new StringBuilder();
        for (File file : sorted(dir)) {
            list.append(list.length() > 0 ? "," : "").append('"').append(prefix).append(file.getName()).append('"');
        }
        return list.toString();
    }

    private static File[] sorted(File dir) {
        File[] files = dir.listFiles();
        Arrays.sort(files);
        return files;
    }
}
