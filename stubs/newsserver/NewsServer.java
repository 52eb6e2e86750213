// Stand-in for the news server that NewsUpdateService reads (https://news.example/w/news/<name>.js):
// serves the .js files of one folder by their file name, 404 for anything else, over TLS with a
// certificate for news.example that keytool makes at start. A run points the JVM's https.proxyHost
// / https.proxyPort at it and trusts that certificate (getSocketFactory), so the app's URL stays
// as it is.
package newsserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class NewsServer {

    private static final String HOST = "news.example";
    private final ServerSocket server;
    private final SSLContext tls;

    /** Starts serving folder on a free localhost port. */
    public NewsServer(final File folder) throws Exception {
        tls = certificate();
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket client = server.accept()) {
                    serve(client, folder);
                } catch (IOException e) {
                    // closed by stop, or the client gave up: wait for the next one
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    /** A key and self-signed certificate for HOST, trusted by the same context. */
    private static SSLContext certificate() throws Exception {
        File store = File.createTempFile("news", ".p12");
        store.delete();
        char[] password = "news-stand-in".toCharArray();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-alias", HOST, "-keyalg", "RSA", "-dname", "CN=" + HOST,
                "-ext", "SAN=dns:" + HOST, "-validity", "2", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", new String(password))
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool could not make the certificate");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, password);
        }
        store.delete();
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keyManagers.init(keys, password);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        trustManagers.init(keys);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return context;
    }

    /** Answers the proxy's CONNECT, then one GET inside the TLS tunnel. */
    private void serve(Socket client, File folder) throws IOException {
        InputStream raw = client.getInputStream();
        // The CONNECT request ends with an empty line; the client sends nothing more before the answer.
        for (int b, seen = 0; seen < 4 && (b = raw.read()) != -1; ) {
            seen = b == "\r\n\r\n".charAt(seen) ? seen + 1 : b == '\r' ? 1 : 0;
        }
        client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        Socket secure = tls.getSocketFactory().createSocket(client, null, true);
        BufferedReader request = new BufferedReader(new InputStreamReader(secure.getInputStream(), StandardCharsets.US_ASCII));
        String path = request.readLine().split(" ")[1];
        while (!request.readLine().isEmpty()) {
            // headers are not needed
        }
        File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
        boolean found = path.endsWith(".js") && file.isFile();
        byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
        OutputStream out = secure.getOutputStream();
        out.write(((found ? "HTTP/1.1 200 OK" : "HTTP/1.1 404 Not Found") + "\r\nContent-Length: "
                + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
        secure.close();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** Lets a client trust this server's certificate. */
    public SSLSocketFactory getSocketFactory() {
        return tls.getSocketFactory();
    }

    public void stop() throws IOException {
        server.close();
    }
}
