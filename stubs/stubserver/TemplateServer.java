// Replacement for the template server (which can't be had here): serves the template categories, a category's
// templates and the template files and thumbnails, all from a folder of template files.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Folder layout: one sub-folder per category (its name is the category name; ids 1, 2, ... in name order), holding
 * template files (Title.docx, Title.pptx ...) each with its thumbnail Title.png. A template's id is "Category/Title.ext".
 * Answers GET /api/v1/categories/all ([{"id", "categoryName"}]), GET /api/v1/categories/get/{id} ({"id",
 * "categoryName", "documents": [{"id", "title", "documentType", "imageUrl"}]}), GET /api/v1/documents/download?id=
 * (the file, with its Content-Length) and GET /files/Category/Title.png (a thumbnail). A missing folder answers 500.
 */
public class TemplateServer {

    /** args: port folder */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("template server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Port 0 takes a free port (server.getAddress().getPort()). */
    public static HttpServer start(int port, File folder) throws IOException {
        return Http.start(port, "template-server", exchange -> handle(exchange, folder));
    }

    private static void handle(HttpExchange exchange, File folder) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File[] categories = folder.listFiles(File::isDirectory);
        if (categories == null) throw new IOException("no template folder " + folder);
        Arrays.sort(categories);
        if (path.equals("/api/v1/categories/all")) {
            JsonArray list = new JsonArray();
            for (int i = 0; i < categories.length; i++) list.add(category(i, categories[i]));
            sendJson(exchange, list.toString());
        } else if (path.startsWith("/api/v1/categories/get/")) {
            int index = Integer.parseInt(path.substring("/api/v1/categories/get/".length())) - 1;
            JsonObject category = category(index, categories[index]);
            JsonArray documents = new JsonArray();
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/";
            File[] files = categories[index].listFiles(f -> f.isFile() && !f.getName().endsWith(".png"));
            Arrays.sort(files);
            for (File f : files) {
                String name = f.getName(), title = name.substring(0, name.lastIndexOf('.'));
                JsonObject doc = new JsonObject();
                doc.addProperty("id", categories[index].getName() + "/" + name);
                doc.addProperty("title", title);
                doc.addProperty("documentType", name.substring(name.lastIndexOf('.')));
                doc.addProperty("imageUrl", base + categories[index].getName() + "/" + title + ".png");
                documents.add(doc);
            }
            category.add("documents", documents);
            sendJson(exchange, category.toString());
        } else if (path.equals("/api/v1/documents/download")) {
            String id = Http.query(exchange, "id");
            sendFile(exchange, folder, id == null ? "" : id);
        } else if (path.startsWith("/files/")) {
            sendFile(exchange, folder, path.substring("/files/".length()));
        } else {
            throw new FileNotFoundException(path);
        }
    }

    private static JsonObject category(int index, File dir) {
        JsonObject category = new JsonObject();
        category.addProperty("id", index + 1);
        category.addProperty("categoryName", dir.getName());
        return category;
    }

    private static void sendFile(HttpExchange exchange, File folder, String relative) throws IOException {
        File file = new File(folder, relative);
        if (!file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator) || !file.isFile()) {
            throw new FileNotFoundException(relative);
        }
        Http.send(exchange, 200, relative.endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    private static void sendJson(HttpExchange exchange, String json) throws IOException {
        Http.send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }
}
