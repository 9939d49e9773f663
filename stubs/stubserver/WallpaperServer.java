// Replacement for the live-wallpaper server (which can't be had here): serves the categories, a category's walls
// (sorted, paged by cursor) and the image and video files, all from a folder holding live.json and those files.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * live.json: {"categories": [{"id", "name", "image"}], "walls": [{"category_id", "name", "image", "video",
 * "numViews", "numLikes", "lock"}]}; image and video are paths of files in the folder. Answers
 * GET /api/categories, GET /api/categories/{id}/walls?sort=(|numViews|numLikes)&cursor= (PAGE walls at a time,
 * next_cursor null on the last page) and GET /{path} (the file, with Range support).
 */
public class WallpaperServer {
    static final int PAGE = 10;
    private static final Pattern WALLS = Pattern.compile("/api/categories/(\\d+)/walls");

    /** args: port folder */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("wallpaper server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Port 0 takes a free port (server.getAddress().getPort()). */
    public static HttpServer start(int port, File folder) throws IOException {
        return Http.start(port, "wallpaper-server", exchange -> handle(exchange, folder));
    }

    private static void handle(HttpExchange exchange, File folder) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/api/categories")) {
            JsonObject body = new JsonObject();
            body.add("categories", data(folder).get("categories"));
            Http.send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        Matcher m = WALLS.matcher(path);
        if (m.matches()) {
            sendWalls(exchange, folder, Integer.parseInt(m.group(1)));
            return;
        }
        File file = new File(folder, path);
        if (!file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator) || !file.isFile()) {
            throw new FileNotFoundException(path);
        }
        sendFile(exchange, file);
    }

    private static JsonObject data(File folder) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(new File(folder, "live.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static void sendWalls(HttpExchange exchange, File folder, int categoryId) throws IOException {
        List<JsonObject> walls = new ArrayList<>();
        for (JsonElement e : data(folder).getAsJsonArray("walls")) {
            if (e.getAsJsonObject().get("category_id").getAsInt() == categoryId) walls.add(e.getAsJsonObject());
        }
        String sort = Http.query(exchange, "sort");
        if (sort != null && !sort.isEmpty()) {
            walls.sort(Comparator.comparingLong((JsonObject w) -> w.has(sort) ? w.get(sort).getAsLong() : 0).reversed());
        }
        String cursor = Http.query(exchange, "cursor");
        int from = Math.min(cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor), walls.size());
        int to = Math.min(from + PAGE, walls.size());
        JsonArray page = new JsonArray();
        walls.subList(from, to).forEach(page::add);
        JsonObject body = new JsonObject();
        body.add("data", page);
        body.add("next_cursor", to < walls.size() ? new JsonPrimitive(String.valueOf(to)) : JsonNull.INSTANCE);
        Http.send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The whole file, or the part a "Range: bytes=a-b" (a-, -n) header asks for. */
    private static void sendFile(HttpExchange exchange, File file) throws IOException {
        long length = file.length(), start = 0, end = length - 1;
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String[] r = range.substring(6).split("-", 2);
            if (r[0].isEmpty()) {
                start = Math.max(0, length - Long.parseLong(r[1]));
            } else {
                start = Long.parseLong(r[0]);
                if (!r[1].isEmpty()) end = Math.min(end, Long.parseLong(r[1]));
            }
            if (start > end) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                Http.send(exchange, 416, "text/plain", new byte[0]);
                return;
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
        long count = end - start + 1;
        exchange.sendResponseHeaders(status, count);
        try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
            in.seek(start);
            byte[] buffer = new byte[8192];
            for (int n; count > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, count))) > 0; count -= n) {
                out.write(buffer, 0, n);
            }
        }
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "mp4": return "video/mp4";
            case "json": return "application/json";
            default: return "application/octet-stream";
        }
    }
}
