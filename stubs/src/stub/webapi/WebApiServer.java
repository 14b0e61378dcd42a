/*
 * Replacement for the app's web API (stubs/), for tests and the start command: an HTTP server on
 * 127.0.0.1:80 (and HTTPS on :443 for the https API hosts of the code) built on the JDK's
 * com.sun.net.httpserver. stubs/hosts maps every host the app names to 127.0.0.1, and the server
 * answers by host and path (see WebApi). Tests call WebApiServer.start(); the start command runs
 * main().
 */
package stub.webapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class WebApiServer {

    // Set once per JVM (Robolectric loads this class again in each sandbox).
    private static final String RUNNING = "stub.webapi.running";

    private WebApiServer() {
    }

    /**
     * Starts the server once per JVM; later calls return at once. It reads its data from the
     * folder named by -Dwebapi.data (default stubs/webapi), and makes this JVM trust its HTTPS
     * certificate.
     */
    public static synchronized void start() throws Exception {
        if (System.getProperty(RUNNING) != null) return;
        WebApi api = new WebApi(new File(System.getProperty("webapi.data", "stubs/webapi")));
        HttpServer http = null;
        HttpsServer https;
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        } catch (BindException e) {
            if (http != null) http.stop(0);
            // Another JVM's stub (a parallel test run, or the start command) already answers.
            System.err.println("Web API stub: port taken, using the running one: " + e);
            System.setProperty(RUNNING, "elsewhere");
            return;
        }
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", ex -> serve(api, ex));
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "webapi");
                t.setDaemon(true);
                return t;
            }));
            s.start();
        }
        System.setProperty(RUNNING, "true");
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Web API stub listening on 127.0.0.1:80 and :443");
    }

    /**
     * A key pair for the https hosts, made with the JDK's keytool, which is also made this JVM's
     * trust store so that its clients accept it.
     */
    private static SSLContext tls() throws Exception {
        File store = File.createTempFile("webapi", ".p12");
        store.delete();
        store.deleteOnExit();
        char[] pass = "webapi".toCharArray();
        Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "webapi",
                "-alias", "webapi", "-keyalg", "EC", "-dname", "CN=api.travel.example", "-validity", "3650",
                "-ext", "SAN=dns:api.travel.example,dns:api-travel.example,dns:api.travel-app.example")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (p.waitFor() != 0) throw new IOException("keytool failed");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, pass);
        }
        // The JDK's own TLS: the server's engine must be one com.sun.net.httpserver works with, even
        // where another provider (Robolectric's Conscrypt) comes first.
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, pass);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(kmf.getKeyManagers(), null, null);
        // SunJSSE makes its key shares with the first provider's algorithms, and Conscrypt (which
        // Robolectric puts first) makes no X25519 pair for it: offer the NIST curves only. It also
        // reads its list of curves once per JVM, which Conscrypt can't read whole: the JDK's
        // providers answer that once.
        if (System.getProperty("jdk.tls.namedGroups") == null) System.setProperty("jdk.tls.namedGroups", "secp256r1,secp384r1");
        Provider first = Security.getProviders()[0];
        boolean moved = !first.getName().equals("SUN");
        if (moved) Security.removeProvider(first.getName());
        try {
            context.createSSLEngine();
        } finally {
            if (moved) Security.insertProviderAt(first, 1);
        }
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "webapi");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return context;
    }

    /** One request: the host, path, query and form fields (query and body merged), and an uploaded file. */
    static final class Request {
        String method, host, path;
        final Map<String, String> params = new HashMap<>();
        byte[] file;

        String get(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }
    }

    /** One answer. */
    static final class Response {
        final int code;
        final String type;
        final byte[] body;

        Response(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private static void serve(WebApi api, HttpExchange ex) throws IOException {
        Response r;
        try {
            r = api.answer(read(ex));
        } catch (Exception e) {
            e.printStackTrace();
            r = new Response(500, WebApi.JSON, "{\"status_txt\":\"error\"}".getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
        ex.getResponseBody().write(r.body);
        ex.close();
    }

    private static Request read(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.method = ex.getRequestMethod();
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).toLowerCase();
        r.host = host.contains(":") ? host.substring(0, host.indexOf(':')) : host;
        r.path = ex.getRequestURI().getPath();
        form(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9), r);
        } else {
            form(new String(body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    private static void form(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    // Each part: headers naming the field (and a filename for the file), a blank line, the bytes.
    private static void multipart(byte[] body, String boundary, Request r) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) continue;
            String field = part.substring(name + 6, part.indexOf('"', name + 6));
            byte[] data = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, head).contains("filename=")) {
                r.file = data;
            } else {
                r.params.put(field, new String(data, StandardCharsets.UTF_8));
            }
        }
    }
}
