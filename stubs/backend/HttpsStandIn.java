/*
 * The https side of the backend stand-in: the app posts one lookup to an https host
 * (https://registration.conference.example/webFormRecord/ext/getRegisterInfo, the conference registration service).
 * As for http, the JVM's proxy setting (https.proxyHost/https.proxyPort) sends it to this machine: a small CONNECT
 * proxy tunnels it to a local https server whose certificate (made once per JVM with the JDK's keytool) names that
 * host and is the one the JVM's default https connections trust. The server runs the method entry keyed by the
 * path ("webFormRecord/ext/getRegisterInfo") on the stand-in's rows, and answers the JSON that entry returns.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class HttpsStandIn {
    /** The https hosts the app names; the certificate covers them. */
    private static final String[] HOSTS = {"registration.conference.example"};
    private static final char[] PASSWORD = "standin".toCharArray();

    private static Backend current;
    private static ServerSocket proxy;

    /** Starts the https server and its CONNECT proxy once, and points the JVM's https proxy and trust at them. */
    public static synchronized void start(Backend backend) throws Exception {
        current = backend;
        if (proxy == null) {
            SSLContext context = context();
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(context));
            server.createContext("/", HttpsStandIn::handle);
            server.start();
            final int target = server.getAddress().getPort();
            proxy = new ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
            Thread accept = new Thread(() -> {
                while (true) {
                    try {
                        Socket client = proxy.accept();
                        new Thread(() -> tunnel(client, target)).start();
                    } catch (Exception e) {
                        return;
                    }
                }
            }, "https-stand-in-proxy");
            accept.setDaemon(true);
            accept.start();
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        }
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
    }

    /** A key and certificate for the hosts (made once per JVM), trusted by the context it returns. */
    private static SSLContext context() throws Exception {
        String path = System.getProperty("backend.https.keystore");
        if (path == null || !new File(path).isFile()) {
            File file = File.createTempFile("stand-in", ".p12");
            file.delete();
            file.deleteOnExit();
            StringBuilder san = new StringBuilder("SAN=");
            for (int i = 0; i < HOSTS.length; i++) san.append(i > 0 ? "," : "").append("dns:").append(HOSTS[i]);
            Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-alias", "standin", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=" + HOSTS[0], "-ext", san.toString(), "-storetype", "PKCS12",
                    "-keystore", file.getPath(), "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                    .redirectErrorStream(true).start();
            p.getInputStream().readAllBytes();
            if (p.waitFor() != 0) throw new IllegalStateException("keytool failed");
            path = file.getPath();
            System.setProperty("backend.https.keystore", path);
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return context;
    }

    /** Reads the CONNECT request, answers 200 and copies bytes both ways to the local https server. */
    private static void tunnel(Socket client, int target) {
        try {
            InputStream in = client.getInputStream();
            int matched = 0;
            while (matched < 4) {
                int c = in.read();
                if (c < 0) return;
                matched = (c == "\r\n\r\n".charAt(matched)) ? matched + 1 : (c == '\r' ? 1 : 0);
            }
            // Unlike a real CONNECT proxy, which opens the host and port named in the request
            // line, this one skips that line and always tunnels to the local https server,
            // whatever host the app asked for.
            Socket server = new Socket("127.0.0.1", target);
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("US-ASCII"));
            client.getOutputStream().flush();
            Thread back = new Thread(() -> copy(server, client));
            back.setDaemon(true);
            back.start();
            copy(client, server);
        } catch (Exception e) {
            close(client);
        }
    }

    private static void copy(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) {
                out.write(b, 0, n);
                out.flush();
            }
        } catch (Exception ignored) {
        } finally {
            close(from);
            close(to);
        }
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (Exception ignored) {
        }
    }

    private static void handle(HttpExchange ex) {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            ex.getRequestBody().transferTo(buf);
            Map<String, String> params = new LinkedHashMap<>();
            for (String pair : buf.toString("UTF-8").split("&")) {
                if (pair.isEmpty()) continue;
                int i = pair.indexOf('=');
                params.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
            byte[] body = current.call(ex.getRequestURI().getPath().substring(1), params).toString().getBytes("UTF-8");
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        } catch (Exception e) {
            e.printStackTrace();
            ex.close();
        }
    }
}
