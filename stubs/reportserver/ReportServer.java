/*
 * Stand-in for the union SDK's report server, which is not rebuilt here: an HTTP server on
 * 127.0.0.1 that takes each report, prints it and keeps it for a caller.
 */
package reportserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class ReportServer {

    private final HttpServer server;
    private final BlockingQueue<String> reports = new LinkedBlockingQueue<>();

    /** Starts the server on a free port. */
    public ReportServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String report = exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery();
            System.out.println("report server got: " + report);
            reports.add(report);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    /** The address to give AdUnionTool's init. */
    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/report";
    }

    /** The next report taken, its path and decoded query, or null when none comes in time. */
    public String nextReport(long timeoutMillis) throws InterruptedException {
        return reports.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        server.stop(0);
    }
}
