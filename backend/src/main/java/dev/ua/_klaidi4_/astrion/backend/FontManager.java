package dev.ua._klaidi4_.astrion.backend;

import dev.ua._klaidi4_.astrion.engine.util.AstrionLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.lwjgl.nanovg.NanoVG;
import org.lwjgl.system.MemoryUtil;

/**
 * Font ids of the NanoVG context by name. NanoVG reads a font's bytes for as long as the font
 * lives, so the buffers are kept here until the context is destroyed.
 */
public final class FontManager {

    /**
     * Process-wide and keyed by font name. Both collections stay filled until clear.
     */
    private static final Map<String, Integer> fonts = new HashMap<>();
    private static final List<ByteBuffer> buffers = new ArrayList<>();

    private FontManager() {
    }

    /**
     * Bytes of a classpath resource (a leading slash is allowed), or null when it is missing.
     */
    public static byte[] readResource(String path) {
        // ClassLoader resource names take no leading slash, so "/a.ttf" and "a.ttf" find the same
        // resource.
        String name = path.startsWith("/") ? path.substring(1) : path;
        try (InputStream in = FontManager.class.getClassLoader().getResourceAsStream(name)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            // A read failure is treated the same as a missing resource.
            return null;
        }
    }

    public static int loadFont(long vg, String name, String resourcePath) {
        byte[] data = readResource(resourcePath);
        if (data == null) {
            AstrionLogger.engineWarn("Font resource not found: " + resourcePath);
            return -1;
        }
        return register(vg, name, data);
    }

    public static int loadFontFromFile(long vg, String name, File file) {
        try {
            return register(vg, name, Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            AstrionLogger.engineWarn("Font file not readable: " + file);
            return -1;
        }
    }

    /**
     * The font's id, or -1 when no font of that name was loaded.
     */
    public static int get(String name) {
        return fonts.getOrDefault(name, -1);
    }

    /**
     * Called by NVGContext.destroy after the context is deleted, so no live font still reads a
     * freed buffer.
     */
    static void clear() {
        fonts.clear();
        buffers.forEach(MemoryUtil::memFree);
        buffers.clear();
    }

    private static int register(long vg, String name, byte[] data) {
        ByteBuffer buffer = MemoryUtil.memAlloc(data.length).put(data).flip();
        // The last argument 0 tells NanoVG not to free the bytes; this class owns them and frees
        // them.
        int id = NanoVG.nvgCreateFontMem(vg, name, buffer, 0);
        if (id < 0) {
            // The font was not created, so nothing reads these bytes.
            MemoryUtil.memFree(buffer);
            AstrionLogger.engineWarn("NanoVG rejected font: " + name);
            return -1;
        }
        buffers.add(buffer);
        // Loading a name again replaces its id, but the earlier buffer stays in the list until
        // clear.
        fonts.put(name, id);
        return id;
    }
}
