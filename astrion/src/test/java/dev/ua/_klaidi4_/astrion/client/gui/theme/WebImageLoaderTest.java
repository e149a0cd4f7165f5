/*
 * Checks the image loader's caching against a local HTTP server that serves one encoded PNG at one
 * path and a 404 at another, counting requests to each. The loader is polled the way a frame loop
 * would call it, because a handle appears only once the download has finished.
 */
package dev.ua._klaidi4_.astrion.client.gui.theme;

import com.sun.net.httpserver.HttpServer;

import dev.ua._klaidi4_.astrion.TestGame;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class WebImageLoaderTest {

    @Test
    void downloadsEachUrlOnceAndYieldsAHandleOnlyForAnImage() throws Exception {
        TestGame.start();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB), "png", png);
        byte[] bytes = png.toByteArray();
        AtomicInteger imageHits = new AtomicInteger(), missingHits = new AtomicInteger();
        // Port 0 lets the system choose a free port, which is read back to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/icon.png", ex -> {
            imageHits.incrementAndGet();
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.createContext("/missing.png", ex -> {
            missingHits.incrementAndGet();
            // A length of -1 sends the 404 with no body.
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            int handle = 0;
            // Polls every 20 ms for up to 5 s while the result is 0 or below, so a slow download
            // fails the assertion below instead of hanging the test.
            for (long end = System.currentTimeMillis() + 5000; handle <= 0 && System.currentTimeMillis() < end; Thread.sleep(20)) {
                handle = WebImageLoader.getOrDownload(base + "/icon.png");
            }
            assertTrue(handle > 0);
            // A second call for a loaded URL returns the same handle without a new request, as the
            // image counter of 1 confirms.
            assertEquals(handle, WebImageLoader.getOrDownload(base + "/icon.png"));

            // Asked every frame: the missing image is fetched once and never yields a handle.
            for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                assertTrue(WebImageLoader.getOrDownload(base + "/missing.png") <= 0);
            }
            assertEquals(1, missingHits.get());
            assertEquals(1, imageHits.get());
        } finally {
            server.stop(0);
        }
    }
}
