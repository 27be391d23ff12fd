/*
 * Stand-in for the maker's licensing and profile servers, which can't be had here. Like any
 * licence server's stand-in it always refuses: every request gets HTTP 403. It listens on the
 * loopback port given on its command line and prints each request's method, URI and Cert-Id header.
 *
 * Run: java stubs/lps/LicensingServerStandIn.java 8765
 */
package lps;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class LicensingServerStandIn {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI()
                    + " Cert-Id: " + exchange.getRequestHeaders().getFirst("Cert-Id"));
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
        });
        server.start();
        System.out.println("Refusing every request on 127.0.0.1:" + port);
    }
}
