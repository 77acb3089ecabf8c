// Stand-in for the app's content servers (the news, comment, live and gateway APIs): serves the requests of the start
// and the reading jobs over HTTPS on this machine, answering from the data folder beside it (stubs/server/data).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The server: {@link #start} writes, into its work folder, a hosts file that maps the hosts it serves (and localhost)
 * to the loopback address it listens on, and a trust store with the certificate it makes for those names at start
 * (the JVM of the start run reads both: -Djdk.net.hosts.file, -Djavax.net.ssl.trustStore). Each request is answered
 * by the first route whose method, host and path match, from the {@link Store}; other requests answer 404.
 */
public class ContentServer {

    static final String PASSWORD = "changeit";

    /** One request as a route sees it: the path's groups, the query, the form or body sent and the headers. */
    public static class Call {
        public final String method;
        public final String host;
        public final Matcher path;
        public final Map<String, String> query;
        public final Map<String, String> form;
        public final String body;
        public final Headers headers;

        Call(String method, String host, Matcher path, Map<String, String> query, String body, Headers headers) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.body = body;
            this.headers = headers;
            String contentType = headers.getFirst("Content-Type");
            this.form = contentType != null && contentType.startsWith("application/x-www-form-urlencoded")
                    ? parse(body) : new LinkedHashMap<String, String>();
        }

        /** The query or form parameter, or the default. */
        public String param(String name, String def) {
            String value = query.containsKey(name) ? query.get(name) : form.get(name);
            return value == null || value.isEmpty() ? def : value;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name, String.valueOf(def)));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** Answers a call with JSON (or a string), or null for 404. */
    public interface Answer {
        Object answer(Call call) throws Exception;
    }

    private static class Route {
        final String method;
        final String host;
        final Pattern path;
        final Answer answer;

        Route(String method, String host, Pattern path, Answer answer) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.answer = answer;
        }
    }

    private final Store store;
    private final List<Route> routes = new ArrayList<>();
    private final Set<String> hosts = new LinkedHashSet<>();
    private HttpsServer server;

    public ContentServer(Store store) {
        this.store = store;
        new NewsAnswers(store).addTo(this);
        new CommentAnswers(store).addTo(this);
        new VideoAnswers(store).addTo(this);
        new LiveAnswers(store).addTo(this);
        new ReaderAnswers(store).addTo(this);
        new UserAnswers(store).addTo(this);
        new LocalAnswers(store).addTo(this);
        new SportsAnswers(store).addTo(this);
        new TasteAnswers(store).addTo(this);
        new OfflineAnswers(store).addTo(this);
        new FeedbackAnswers(store).addTo(this);
        new TaskAnswers(store).addTo(this);
        new PayAnswers(store).addTo(this);
        new GalaxyAnswers(store).addTo(this);
        new SignInAnswers().addTo(this);
    }

    public Store getStore() {
        return store;
    }

    /** Adds a route: the method ("GET", "POST" or null for both), the host and a regular expression of the path. */
    public void route(String method, String host, String path, Answer answer) {
        hosts.add(host);
        routes.add(new Route(method, host, Pattern.compile(path), answer));
    }

    /** Loads the data folder and starts the server; its hosts file and trust store go to the work folder. */
    public static ContentServer start(File dataDir, File workDir) throws Exception {
        ContentServer server = new ContentServer(Store.load(dataDir));
        server.listen(workDir);
        return server;
    }

    void listen(File workDir) throws Exception {
        workDir.mkdirs();
        KeyStore keys = makeCertificate(workDir);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        // 443 on the first free loopback address (another start run may hold 127.0.0.1)
        String address = null;
        for (int i = 1; server == null; i++) {
            address = "127.0.0." + i;
            try {
                server = HttpsServer.create(new InetSocketAddress(address, 443), 50);
            } catch (BindException e) {
                if (i == 20) {
                    throw e;
                }
            }
        }
        try (PrintWriter out = new PrintWriter(new File(workDir, "hosts"), "UTF-8")) {
            out.println("127.0.0.1 localhost");
            for (String host : hosts) {
                out.println(address + " " + host);
            }
        }
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** A key pair and certificate for the served hosts (the JDK's keytool), and a trust store that holds it. */
    private KeyStore makeCertificate(File workDir) throws Exception {
        File keyFile = new File(workDir, "server.p12");
        keyFile.delete();
        StringBuilder names = new StringBuilder("dns:localhost");
        for (String host : hosts) {
            names.append(",dns:").append(host);
        }
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=content server stand-in", "-ext", "SAN=" + names,
                "-keystore", keyFile.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).start();
        String output = new String(readAll(keytool.getInputStream()), StandardCharsets.UTF_8);
        if (keytool.waitFor() != 0) {
            throw new IllegalStateException("keytool: " + output);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyFile)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyStore trust = KeyStore.getInstance("JKS");
        trust.load(null, null);
        trust.setCertificateEntry("content-server", keys.getCertificate("server"));
        try (OutputStream out = new FileOutputStream(new File(workDir, "truststore.jks"))) {
            trust.store(out, PASSWORD.toCharArray());
        }
        return keys;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 404;
        byte[] bytes = new byte[0];
        String type = "application/json;charset=UTF-8";
        String method = exchange.getRequestMethod();
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getRawPath();
        try {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            for (Route route : routes) {
                Matcher matcher = route.path.matcher(path);
                if ((route.method == null || route.method.equals(method)) && route.host.equals(host) && matcher.matches()) {
                    Object answer = route.answer.answer(new Call(method, host, matcher, parse(exchange.getRequestURI().getRawQuery()),
                            body, exchange.getRequestHeaders()));
                    if (answer instanceof byte[]) {
                        status = 200;
                        bytes = (byte[]) answer;
                        String named = URLConnection.guessContentTypeFromName(path);
                        type = named == null ? "image/png" : named;
                    } else if (answer != null) {
                        status = 200;
                        bytes = (answer instanceof JsonElement ? Store.GSON.toJson((JsonElement) answer) : answer.toString())
                                .getBytes(StandardCharsets.UTF_8);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
        }
        System.out.println("[content server] " + method + " " + host + exchange.getRequestURI() + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            exchange.getResponseBody().write(bytes);
        }
        exchange.close();
    }

    /** The gateway's envelope of an answer: code "0" and the data. */
    public static JsonObject success(JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", "0");
        envelope.addProperty("msg", "success");
        envelope.add("data", data);
        return envelope;
    }

    static Map<String, String> parse(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                // a malformed pair is left out
            }
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
