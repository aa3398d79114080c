// Stand-in for the plugin's version server (DmwSdkApi's https hosts), on 127.0.0.1:443.
// GET /Api/getVersion offers the plugin apk it was given (or answers versionAnswer, where a test
// sets one), and GET /plugin.apk serves that apk.
// Its TLS key is the one the build makes (-Dstub.key); stubs/hosts points the host names here.
package versionserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class VersionServer implements AutoCloseable {
    private final HttpsServer server;
    public volatile String versionAnswer;

    public VersionServer(final int versionCode, final File apk) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("stub.key"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/Api/getVersion", exchange -> {
            String url = "https://" + exchange.getRequestHeaders().getFirst("Host") + "/plugin.apk";
            String json = "{\"status\":\"100\",\"data\":{\"vesioncode\":" + versionCode + ",\"apkurl\":\"" + url + "\"}}";
            send(exchange, 200, (versionAnswer != null ? versionAnswer : json).getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/plugin.apk", exchange -> {
            if (apk.isFile()) {
                send(exchange, 200, Files.readAllBytes(apk.toPath()));
            } else {
                send(exchange, 404, new byte[0]);
            }
        });
        server.start();
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
