package com.telnovel.game.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers that the app talks to (content API, passport, pay, push, image hosts): a small
 * HTTP server on System.getProperty("stub.ip", "127.0.0.1") port 80, and the same on https port 443 with the
 * build's self-signed certificate (target/stub-tls.p12, surefire's javax.net.ssl.keyStore and trustStore),
 * test scope. stubs/hosts points the code's hosts at it (surefire passes -Djdk.net.hosts.file=target/hosts).
 * Each part answers its own requests in its routes class, from the data in stubs/data/<part>/; a request
 * that no routes class answers gets a placeholder image when it asks for one, else a 404.
 */
public final class StandInServer {

    /** The routes classes, one a part; each part edits only its own class. */
    private static final List<Routes> ROUTES = Arrays.asList(new CoreRoutes(), new ScreensRoutes(),
            new PagesRoutes(), new GameRoutes(), new ShowRoutes(), new PassportRoutes(), new CardsRoutes());

    /** Key in the system properties: the JVM-wide state, shared by every class loader (Robolectric sandboxes). */
    private static final String STATE = "stub.server.state";

    private StandInServer() {
    }

    /** Starts the server once for the JVM; later calls, from any class loader, return at once. */
    public static void start() {
        synchronized (System.class) {
            if (System.getProperties().get(STATE) != null) {
                return;
            }
            final String ip = System.getProperty("stub.ip", "127.0.0.1");
            System.setProperty("java.awt.headless", "true");
            final Exception[] failure = new Exception[1];
            final CountDownLatch started = new CountDownLatch(1);
            // The server's threads take their daemon flag from the thread that creates them: a daemon
            // thread here lets the JVM end while the server stays up.
            Thread starter = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, 443), 50);
                        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
                        for (HttpServer server : Arrays.asList(HttpServer.create(new InetSocketAddress(ip, 80), 50), https)) {
                            server.createContext("/", StandInServer::handle);
                            server.setExecutor(Executors.newCachedThreadPool(r -> {
                                Thread t = new Thread(r, "stand-in server");
                                t.setDaemon(true);
                                return t;
                            }));
                            server.start();
                        }
                    } catch (Exception e) {
                        failure[0] = e;
                    }
                    started.countDown();
                }
            }, "stand-in server start");
            starter.setDaemon(true);
            starter.start();
            try {
                started.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (failure[0] != null) {
                throw new IllegalStateException("stand-in server can't listen on " + ip + ":80/443", failure[0]);
            }
            System.getProperties().put(STATE, new ConcurrentHashMap<String, String>());
        }
    }

    /** The https side's key: the self-signed certificate that the build makes and the test JVM trusts. */
    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.keyStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.keyStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        // The JDK's TLS sets up its curves on the first engine, from the first provider that has them:
        // that must happen now, before a test installs Robolectric's Conscrypt, which can't give them all.
        context.createSSLEngine();
        return context;
    }

    /**
     * JVM-wide values that routes keep between calls and that a test's own call may set (for example
     * a pay state). Held in the system properties so that every class loader sees the same map.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, String> state() {
        start();
        return (Map<String, String>) System.getProperties().get(STATE);
    }

    private static void handle(HttpExchange exchange) {
        Answer answer;
        try {
            Call call = new Call(exchange);
            answer = null;
            for (Routes routes : ROUTES) {
                answer = routes.answer(call);
                if (answer != null) {
                    break;
                }
            }
            if (answer == null) {
                answer = call.asksForImage() ? Answer.image(call.path) : Answer.notFound(call);
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer = Answer.text(500, String.valueOf(e));
        }
        try {
            exchange.getResponseHeaders().set("Content-Type", answer.contentType);
            for (String[] header : answer.headers) {
                exchange.getResponseHeaders().add(header[0], header[1]);
            }
            byte[] bytes = "HEAD".equals(exchange.getRequestMethod()) ? new byte[0] : answer.bytes;
            exchange.sendResponseHeaders(answer.status, bytes.length == 0 ? -1 : bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            exchange.close();
        }
    }
}
