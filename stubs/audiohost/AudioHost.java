/*
 * Stand-in for the recitation audio host (audio-host.example), which can't be had here: an HTTP
 * server on this machine that serves the r{n}.mp3 files of a folder with their Content-Length.
 * The app reaches it as its HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>), so
 * the URL in the code stays. Run: java -cp target/classes audiohost.AudioHost <folder> <port>
 */
package audiohost;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

public class AudioHost {
    public final HttpServer server;
    public final AtomicInteger requests = new AtomicInteger();

    public AudioHost(File folder, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            String name = new File(exchange.getRequestURI().getPath()).getName();
            File file = new File(folder, name);
            if (name.matches("r\\d+\\.mp3") && file.isFile()) {
                byte[] bytes = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream body = exchange.getResponseBody()) {
                    body.write(bytes);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
    }

    public static void main(String[] args) throws IOException {
        AudioHost host = new AudioHost(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Serving " + args[0] + " on 127.0.0.1:" + host.server.getAddress().getPort());
    }
}
