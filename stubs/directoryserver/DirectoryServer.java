/*
 * Stand-in for the remote directory web service that the app's ServiceConnector, EncryptionService
 * and DAOs call, which cannot be had here. It listens on this machine only, at the port that the
 * app's SERVICE_HOST names, and answers each of the app's calls on its own path. Host, paths and
 * keys are read from the app's own src/main/res/values/strings.xml; the data comes from
 * stubs/directoryserver/directory.json and the images from stubs/images (paths relative to the
 * project root, the working directory under Maven).
 *
 * Run alone (from the project root):
 *   mvn -q compile exec:java -Dexec.mainClass=directoryserver.DirectoryServer
 *       -Dexec.classpathScope=compile
 */
package directoryserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The server. {@link #start()} starts it once a JVM; the handler threads are daemon threads.
 */
public final class DirectoryServer {
    
    static final Path STRINGS_FILE = Paths.get("src", "main", "res", "values", "strings.xml");
    
    static final Path DATA_FILE = Paths.get("stubs", "directoryserver", "directory.json");
    
    static final Path IMAGE_DIR = Paths.get("stubs", "images");
    
    /** A service call: the decoded request in, the whole answer out. */
    private interface Call {
        JSONObject answer(Directory directory, JSONObject request) throws JSONException;
    }
    
    /** The calls that send a signed body, by the name of their path string. */
    private static final Map<String, Call> SIGNED_CALLS = new HashMap<>();
    
    /** The calls that send no body. */
    private static final Map<String, Call> PLAIN_CALLS = new HashMap<>();
    
    static {
        SIGNED_CALLS.put("ALL_CATEGORY_REQUEST_URL", Directory::allCategories);
        SIGNED_CALLS.put("POPULAR_CATEGORIES_REQUEST_URL", Directory::popularCategories);
        SIGNED_CALLS.put("SUB_CATEGORY_BY_CATEGORY_REQUEST_URL", Directory::subCategories);
        SIGNED_CALLS.put("CATEGORY_BY_KEYWORD_URL", Directory::categoriesByKeyword);
        SIGNED_CALLS.put("LOCATION_BY_CATEGORY", Directory::locationsByCategory);
        SIGNED_CALLS.put("BUSINESS_BY_CATEGORY_REQUEST_URL", Directory::businessesByCategory);
        SIGNED_CALLS.put("BUSINESS_DETAIL_BY_ID_URL", Directory::businessDetail);
        SIGNED_CALLS.put("BRANCH_DETAIL_BY_ID_URL", Directory::branches);
        SIGNED_CALLS.put("DEPARTMENTS_DETAIL_BY_ID_URL", Directory::departments);
        SIGNED_CALLS.put("SEARCH_BUSINESS_BY_NAME_URL", Directory::businessesByName);
        SIGNED_CALLS.put("LOCATION_BY_KEYWORD_URL", Directory::locationsByKeyword);
        SIGNED_CALLS.put("LOCATION_SERACH_BY_NAME", Directory::businessesByKeywordInLocation);
        SIGNED_CALLS.put("LOCATION_BUSINESS_BY_CATEGORY",
                Directory::businessesOfCategoryInLocation);
        SIGNED_CALLS.put("BRANCH_BUSINESS_DETAIL_BY_ID_URL", Directory::branchDetail);
        SIGNED_CALLS.put("BUSINESS_ADBANNER_URL", Directory::adBanner);
        PLAIN_CALLS.put("ADVERTISEMENT_URL", Directory::marqueeAd);
        PLAIN_CALLS.put("INFO_DETAILS_URL", Directory::aboutInfo);
        PLAIN_CALLS.put("EMERGENCY_NUMBERS_URL", Directory::emergencyNumbers);
    }
    
    private static HttpServer server;
    
    /** Set when the port was already taken, by a server of another class loader in this JVM. */
    private static boolean runningElsewhere;
    
    private static Map<String, String> strings;
    
    private final Envelope envelope;
    
    private final Directory directory;
    
    /** Call by URL path. */
    private final Map<String, Call> calls = new HashMap<>();
    
    private final Map<String, Boolean> signed = new HashMap<>();
    
    private final String imagePath;
    
    private DirectoryServer() throws IOException, JSONException {
        String host = string("SERVICE_HOST");
        envelope = new Envelope(string("INSECRET_KEY"), string("OUTSECRET_KEY"));
        String imageBase = host + (host.endsWith("/") ? "" : "/") + "images/";
        directory = new Directory(new String(Files.readAllBytes(DATA_FILE), StandardCharsets.UTF_8),
                imageBase);
        imagePath = URI.create(imageBase).getPath();
        route(SIGNED_CALLS, true);
        route(PLAIN_CALLS, false);
    }
    
    /** Each call answers at SERVICE_HOST joined to its path string, as the app builds its URLs. */
    private void route(Map<String, Call> group, boolean isSigned) {
        for (Map.Entry<String, Call> entry : group.entrySet()) {
            String path = URI.create(string("SERVICE_HOST") + string(entry.getKey())).getPath();
            calls.put(path, entry.getValue());
            signed.put(path, isSigned);
        }
    }
    
    /**
     * Starts the server unless it runs already. It returns once the server listens. When the port
     * is taken, the server of another class loader is taken to be listening there.
     */
    public static synchronized void start() {
        if (server != null || runningElsewhere) {
            return;
        }
        try {
            DirectoryServer handler = new DirectoryServer();
            HttpServer created = HttpServer.create(new InetSocketAddress(
                    InetAddress.getLoopbackAddress(), port()), 0);
            created.createContext("/", handler::handle);
            created.setExecutor(Executors.newCachedThreadPool(task -> {
                Thread thread = new Thread(task, "directory-server");
                thread.setDaemon(true);
                return thread;
            }));
            // The dispatcher thread takes its daemon flag from the thread that starts it.
            Thread starter = new Thread(created::start, "directory-server-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = created;
        } catch (BindException e) {
            runningElsewhere = true;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (JSONException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
    
    /**
     * Whether a server answers at the port, whichever class loader started it.
     */
    public static boolean isRunning() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), port()), 1000);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
    
    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("Directory server at " + string("SERVICE_HOST"));
        Thread.currentThread().join();
    }
    
    /** The port of SERVICE_HOST. */
    static int port() {
        URI host = URI.create(string("SERVICE_HOST"));
        return host.getPort() < 0 ? 80 : host.getPort();
    }
    
    /** One of the app's string resources; it must be there. */
    static String string(String name) {
        String value = strings().get(name);
        if (value == null) {
            throw new IllegalStateException("No string " + name + " in " + STRINGS_FILE);
        }
        return value;
    }
    
    /**
     * The app's string resources, read once. Android takes a value in double quotes literally and
     * drops the backslash of an escape.
     */
    private static synchronized Map<String, String> strings() {
        if (strings == null) {
            Map<String, String> values = new HashMap<>();
            try {
                NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(STRINGS_FILE.toFile()).getElementsByTagName("string");
                for (int i = 0; i < nodes.getLength(); i++) {
                    Element element = (Element) nodes.item(i);
                    String value = element.getTextContent().trim();
                    if (value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")) {
                        value = value.substring(1, value.length() - 1);
                    }
                    values.put(element.getAttribute("name"), value.replaceAll("\\\\(.)", "$1"));
                }
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read " + STRINGS_FILE.toAbsolutePath(), e);
            }
            strings = values;
        }
        return strings;
    }
    
    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            Call call = calls.get(path);
            if (path.startsWith(imagePath)) {
                image(exchange, path.substring(imagePath.length()));
            } else if (call == null) {
                reply(exchange, 404, Directory.result("404", "No service at " + path));
            } else if (!signed.get(path)) {
                reply(exchange, 200, call.answer(directory, new JSONObject()));
            } else {
                String json = envelope.open(new String(body, StandardCharsets.ISO_8859_1));
                if (json == null) {
                    reply(exchange, 403, Directory.result("403", "Bad signature"));
                } else {
                    reply(exchange, 200, call.answer(directory, new JSONObject(json)));
                }
            }
        } catch (NoSuchElementException e) {
            reply(exchange, 404, Directory.result("404", e.getMessage()));
        } catch (JSONException | IllegalArgumentException e) {
            reply(exchange, 400, Directory.result("400", "Bad request: " + e.getMessage()));
        } finally {
            exchange.close();
        }
    }
    
    private void reply(HttpExchange exchange, int status, JSONObject answer) throws IOException {
        byte[] bytes = envelope.seal(answer.toString()).getBytes(StandardCharsets.US_ASCII);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=US-ASCII");
        send(exchange, status, bytes);
    }
    
    private static void image(HttpExchange exchange, String name) throws IOException {
        Path file = IMAGE_DIR.resolve(name);
        if (!name.matches("[a-z0-9_]+\\.png") || !Files.isRegularFile(file)) {
            send(exchange, 404, new byte[0]);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        send(exchange, 200, Files.readAllBytes(file));
    }
    
    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
