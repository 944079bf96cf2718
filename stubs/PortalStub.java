// Stand-in for the portal backend, which can't be had here: it answers every request with the
// file at its path under FOLDER (404 where there is none) and prints each request.
// Run: java stubs/PortalStub.java PORT FOLDER
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class PortalStub {

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
            Path file = Paths.get(args[1], exchange.getRequestURI().getPath());
            if (Files.isRegularFile(file)) {
                byte[] answer = Files.readAllBytes(file);
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
    }
}
