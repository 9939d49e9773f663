// Replacement for the PDF conversion server (which can't be had here): keeps uploads, converts Word/Excel/PowerPoint
// files to PDF by handing them to LibreOffice in headless mode (soffice), answers the polls, serves the result page
// and the PDF. Paths as the app's Remote Config settings name them (urlUpload2, urlConvert2, urlGetTaskResult2,
// urlGetFileDownload, host2).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConversionServer {
    private static final Pattern FILE_PART = Pattern.compile("name=\"doc_file\".*?filename=\"([^\"]*)\"");
    private final Path dir;
    /** token -> uploaded file; task id -> the PDF it makes (null when the conversion failed). */
    private final Map<String, Path> uploads = new ConcurrentHashMap<>();
    private final Map<String, Future<Path>> tasks = new ConcurrentHashMap<>();
    /** One conversion at a time: soffice runs with this server's own profile. */
    private final ExecutorService converter = Executors.newSingleThreadExecutor(Http.daemon("conversion-server"));

    private ConversionServer(Path dir) {
        this.dir = dir;
    }

    /** port 8092 by default (the app's built-in setting). */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8092);
        System.out.println("conversion server on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the server on 127.0.0.1 (port 0: a free one); its work files go to a new temporary folder. */
    public static HttpServer start(int port) throws IOException {
        ConversionServer s = new ConversionServer(Files.createTempDirectory("conversion-server"));
        HttpServer server = Http.create(port, "conversion-server");
        server.createContext("/v2/upload", ex -> s.answer(ex, s.upload(ex)));
        server.createContext("/v2/convert", ex -> s.answer(ex, s.convert(Http.query(ex, "file"))));
        server.createContext("/v2/task", ex -> s.answer(ex, s.status(Http.query(ex, "id"))));
        server.createContext("/v2/file", ex -> s.answer(ex, s.resultPage(Http.query(ex, "id"))));
        server.createContext("/v2/files/", s::download);
        server.start();
        return server;
    }

    /** Keeps the doc_file part of the multipart form; answers its token, or "" when there is no file or it is empty. */
    private String upload(HttpExchange ex) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        if (!type.contains("boundary=")) return "";
        for (String part : body.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher m = FILE_PART.matcher(head < 0 ? "" : part.substring(0, head));
            if (!m.find()) continue;
            Path name = Paths.get(new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)).getFileName();
            byte[] content = part.substring(head + 4, Math.max(head + 4, part.length() - 2)).getBytes(StandardCharsets.ISO_8859_1);
            if (name == null || content.length == 0) return "";
            String token = UUID.randomUUID().toString().replace("-", "");
            Path file = Files.createDirectories(dir.resolve("upload").resolve(token)).resolve(name);
            Files.write(file, content);
            uploads.put(token, file);
            return token;
        }
        return "";
    }

    /** Starts converting the upload; the page names the task in the element #docid (none for an unknown token). */
    private String convert(String token) {
        Path source = uploads.get(token);
        if (source == null) return "<html><body><p>Unknown file</p></body></html>";
        String id = UUID.randomUUID().toString().replace("-", "");
        tasks.put(id, converter.submit(() -> soffice(source, Files.createDirectories(dir.resolve("out").resolve(id)))));
        return "<html><body><form><input type=\"hidden\" id=\"docid\" value=\"" + id + "\"></form></body></html>";
    }

    private Path soffice(Path source, Path outDir) throws IOException, InterruptedException {
        Process p = new ProcessBuilder("soffice", "-env:UserInstallation=" + dir.resolve("profile").toUri(), "--headless",
                "--convert-to", "pdf", "--outdir", outDir.toString(), source.toString())
                .redirectErrorStream(true).redirectOutput(dir.resolve("soffice.log").toFile()).start();
        if (!p.waitFor(3, TimeUnit.MINUTES)) p.destroyForcibly();
        String name = source.getFileName().toString();
        Path pdf = outDir.resolve((name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name) + ".pdf");
        return Files.isRegularFile(pdf) ? pdf : null;
    }

    /** "done" once the task has ended (or there is no such task: nothing to wait for), else "processing" - after up to a second's wait. */
    private String status(String id) {
        Future<Path> task = tasks.get(id);
        try {
            if (task != null) task.get(1, TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            return "processing";
        } catch (Exception failed) {
            // ended without a PDF
        }
        return "done";
    }

    /** The result page: a link a.file_link (relative to the host) to the PDF, or the failure. */
    private String resultPage(String id) {
        Path pdf = result(id);
        return pdf == null ? "<html><body><p>The file could not be converted.</p></body></html>"
                : "<html><body><a class=\"file_link\" href=\"/v2/files/" + id + "/" + pdf.getFileName() + "\">" + pdf.getFileName() + "</a></body></html>";
    }

    private Path result(String id) {
        Future<Path> task = id == null ? null : tasks.get(id);
        try {
            return task != null && task.isDone() ? task.get() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** /v2/files/ID/NAME.pdf: the converted PDF. */
    private void download(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().split("/");
        Path pdf = parts.length == 5 ? result(parts[3]) : null;
        if (pdf == null) {
            Http.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            Http.send(ex, 200, "application/pdf", Files.readAllBytes(pdf));
        }
    }

    private void answer(HttpExchange ex, String text) throws IOException {
        Http.send(ex, 200, text.startsWith("<html>") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }
}
