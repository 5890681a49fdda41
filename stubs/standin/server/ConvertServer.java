/*
 * start binds an HttpServer to a free loopback port and gives it a daemon cached thread pool and a
 * temporary directory, which both handlers share: convert writes results there under random UUID
 * names, and serve reads them back by name. Each /convert request gets its own upload
 * subdirectory, which is emptied and removed in finally whatever the outcome; results stay until
 * stop deletes them. Exceptions map to answer codes by type, with password errors checked first.
 * IllegalArgumentException comes next and also covers a non-numeric convertType, since
 * NumberFormatException extends it. Anything else becomes a failure.
 */
package standin.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.poi.EncryptedDocumentException;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okio.Okio;

/**
 * Stand-in for the document conversion server (the maker's service, which can't be had): a small
 * HTTP server on loopback that converts for real through {@link Conversions}.
 * <p>
 * {@code POST /convert} takes a multipart form: {@code file}, {@code passWord} (optional),
 * {@code convertType} (1-9, 17) and, for 17, {@code contentText}, {@code degress},
 * {@code fontSize}, {@code colorA}, {@code colorR}, {@code colorG}, {@code colorB},
 * {@code fontType}. It answers JSON {@code {code, data}}: 200 with code 0 and the result's
 * download URL in data; or code 1 (400, missing or wrong field), code 2 (403, wrong password),
 * code 3 (500, the document can't be converted) with the reason in data. {@code GET /files/NAME}
 * serves a result.
 */
public final class ConvertServer {
    /** Answer codes. */
    public static final int CODE_OK = 0;
    public static final int CODE_BAD_REQUEST = 1;
    public static final int CODE_WRONG_PASSWORD = 2;
    public static final int CODE_FAILED = 3;

    private static final Pattern DISPOSITION_PARAM = Pattern.compile("(?:^|;)\\s*(name|filename)=\"([^\"]*)\"");

    private final HttpServer http;
    private final ExecutorService executor;
    private final Path files;

    private ConvertServer(HttpServer http, ExecutorService executor, Path files) {
        this.http = http;
        this.executor = executor;
        this.files = files;
    }

    /** Starts a server on a free port of the loopback interface. */
    public static ConvertServer start() throws IOException {
        System.setProperty("java.awt.headless", "true");
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "convert-server");
            thread.setDaemon(true);
            return thread;
        });
        ConvertServer server = new ConvertServer(http, executor, Files.createTempDirectory("convert-server"));
        http.createContext("/convert", server::convert);
        http.createContext("/files/", server::serve);
        http.setExecutor(executor);
        http.start();
        return server;
    }

    /** The address to post documents to, as the app's setting takes it. */
    public String getConvertUrl() {
        return baseUrl() + "/convert";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        File[] results = files.toFile().listFiles();
        if (results != null) {
            for (File result : results) {
                result.delete();
            }
        }
        files.toFile().delete();
    }

    private String baseUrl() {
        InetSocketAddress address = http.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort();
    }

    private void convert(HttpExchange exchange) throws IOException {
        Path work = Files.createTempDirectory(files, "upload");
        try {
            Map<String, String> fields = new HashMap<>();
            File input = readForm(exchange, fields, work);
            if (input == null || !fields.containsKey("convertType")) {
                answer(exchange, 400, CODE_BAD_REQUEST, "file and convertType are required");
                return;
            }
            int type = Integer.parseInt(fields.get("convertType").trim());
            String extension = Conversions.extension(type);
            File output = files.resolve(UUID.randomUUID() + "." + extension).toFile();
            Conversions.convert(type, input, fields, output);
            answer(exchange, 200, CODE_OK, baseUrl() + "/files/" + output.getName());
        } catch (InvalidPasswordException | EncryptedDocumentException e) {
            answer(exchange, 403, CODE_WRONG_PASSWORD, "wrong password");
        } catch (IllegalArgumentException e) {
            answer(exchange, 400, CODE_BAD_REQUEST, String.valueOf(e.getMessage()));
        } catch (Exception e) {
            answer(exchange, 500, CODE_FAILED, "conversion failed: " + e);
        } finally {
            File[] uploads = work.toFile().listFiles();
            if (uploads != null) {
                for (File upload : uploads) {
                    upload.delete();
                }
            }
            work.toFile().delete();
        }
    }

    /** Reads the multipart form: text fields into {@code fields}, the file part into {@code dir}. */
    private static File readForm(HttpExchange exchange, Map<String, String> fields, Path dir) throws IOException {
        MediaType type = MediaType.parse(String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
        String boundary = type == null ? null : type.parameter("boundary");
        if (!"POST".equals(exchange.getRequestMethod()) || boundary == null) {
            throw new IllegalArgumentException("a multipart/form-data POST is required");
        }
        File input = null;
        try (MultipartReader reader = new MultipartReader(Okio.buffer(Okio.source(exchange.getRequestBody())), boundary)) {
            MultipartReader.Part next;
            while ((next = reader.nextPart()) != null) {
                try (MultipartReader.Part part = next) {
                    String name = null;
                    String fileName = null;
                    Matcher matcher = DISPOSITION_PARAM.matcher(String.valueOf(part.headers().get("Content-Disposition")));
                    while (matcher.find()) {
                        if (matcher.group(1).equals("name")) {
                            name = matcher.group(2);
                        } else {
                            fileName = matcher.group(2);
                        }
                    }
                    if ("file".equals(name)) {
                        String base = fileName == null ? "upload" : new File(fileName).getName();
                        input = dir.resolve(base.isEmpty() ? "upload" : base).toFile();
                        try (OutputStream out = Files.newOutputStream(input.toPath())) {
                            part.body().readAll(Okio.sink(out));
                        }
                    } else if (name != null) {
                        fields.put(name, part.body().readString(StandardCharsets.UTF_8));
                    }
                }
            }
        }
        return input;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        File file = files.resolve(name).toFile();
        if (!"GET".equals(exchange.getRequestMethod()) || name.contains("/") || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    private static void answer(HttpExchange exchange, int status, int code, String data) throws IOException {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("data", data);
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
