/*
 * Stand-in for the ad server, an outside ad service that is not rebuilt here. It answers
 * GET /ad?w=..&h=.. with a plain coloured PNG of that size, numbered and coloured anew on each
 * request, and its click URL on this machine in the X-Ad-Url header. Started with "noad" it
 * answers 204 (no ad) instead.
 *
 * Run: java stubs/AdServer.java [port] [noad]   (port 8765 by default, as AppConfig.baseUrl)
 */

import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;

public class AdServer {

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        boolean noAd = args.length > 1 && args[1].equals("noad");
        AtomicInteger count = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/ad", exchange -> {
            if (noAd) {
                exchange.sendResponseHeaders(204, -1);
                exchange.close();
                return;
            }
            int n = count.incrementAndGet();
            String query = exchange.getRequestURI().getQuery();
            BufferedImage image = new BufferedImage(param(query, "w", 240), param(query, "h", 50),
                    BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.getHSBColor(n * 0.15f, 0.6f, 0.8f));
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.setColor(Color.WHITE);
            g.drawString("Ad " + n, 8, image.getHeight() / 2 + 5);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.getResponseHeaders().set("X-Ad-Url", "http://localhost:" + port + "/click?ad=" + n);
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
        });
        server.start();
        System.out.println("ad server listening on http://localhost:" + port + "/ad" + (noAd ? " (no ad)" : ""));
    }

    private static int param(String query, String name, int otherwise) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return Integer.parseInt(pair.substring(name.length() + 1));
            }
        }
        return otherwise;
    }
}
