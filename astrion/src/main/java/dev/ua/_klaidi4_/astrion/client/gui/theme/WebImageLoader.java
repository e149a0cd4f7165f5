package dev.ua._klaidi4_.astrion.client.gui.theme;

import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.util.AstrionLogger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Renderer images from the web. Downloads run on daemon threads because the render thread must
 * not wait on the network; the bytes become an image on the render thread, the only one that may
 * touch the renderer.
 */
public final class WebImageLoader {

    /** Per URL: null before the first request, PENDING while downloading, then bytes or FAILED. */
    private static final Map<String, Object> downloads = new ConcurrentHashMap<>();
    /** Final handle per URL; 0 or below when the download or the decoding failed. */
    private static final Map<String, Integer> handles = new ConcurrentHashMap<>();
    /**
     * These are sentinels compared by identity. A downloaded byte array can never be equal to
     * either of them.
     */
    private static final Object PENDING = new Object();
    private static final Object FAILED = new Object();

    private WebImageLoader() {
    }

    /**
     * Returns the image handle, or 0 or below while the image is not ready. Each URL is fetched once;
     * a failed one stays failed, so a dead link costs one request rather than one per frame.
     */
    public static int getOrDownload(String url) {
        Integer handle = handles.get(url);
        if (handle != null) return handle;
        // putIfAbsent lets exactly one caller see null and start the download. Every later caller
        // sees PENDING or the finished state.
        Object state = downloads.putIfAbsent(url, PENDING);
        if (state == null) {
            // The thread only swaps PENDING for the bytes or FAILED. It never touches the
            // renderer.
            Thread thread = new Thread(() -> downloads.put(url, download(url)), "Astrion-WebImage");
            thread.setDaemon(true);
            thread.start();
            return 0;
        }
        if (state == PENDING) return 0;
        // Decoding happens on the calling thread, which must be the render thread. A failure is
        // stored as -1, so later calls return it from handles and never retry.
        int loaded = state == FAILED ? -1 : AstrionEngine.getInstance().getRenderer().loadImageFromMemory(url, (byte[]) state);
        handles.put(url, loaded);
        // Once a handle exists, handles answers for this URL, so the bytes are no longer needed.
        downloads.remove(url);
        return loaded;
    }

    private static Object download(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            try {
                // Any status other than 200 counts as a failure and is not retried.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    AstrionLogger.engineWarn("Image download failed (" + connection.getResponseCode() + "): " + url);
                    return FAILED;
                }
                try (InputStream in = connection.getInputStream()) {
                    return in.readAllBytes();
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            AstrionLogger.engineWarn("Image download failed: " + url + " (" + e + ")");
            return FAILED;
        }
    }
}
