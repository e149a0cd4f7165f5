// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;
import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * What the stand-in drew or played, in order; not a game class. Kinds: text, fill, blit, sprite,
 * item, overlay, tooltip, vertex (text = draw mode), draw (tessellator flush: mode and vertex
 * count), framebuffer (bind/delete), sound (id and pitch).
 */
public final class DrawLog {
    /**
     * x, y and the far corner x+w, y+h are in screen units: the draw's own matrix, then the
     * model-view matrix last applied through RenderSystem. Entries without a position keep 0s.
     */
    public record Entry(String kind, String text, float x, float y, float w, float h, int color) {}

    private static final List<Entry> ENTRIES = new ArrayList<>();

    private DrawLog() {}

    public static synchronized List<Entry> entries() {
        return List.copyOf(ENTRIES);
    }

    public static synchronized List<Entry> entries(String kind) {
        return ENTRIES.stream().filter(e -> e.kind().equals(kind)).toList();
    }

    public static synchronized void clear() {
        ENTRIES.clear();
    }

    static synchronized void put(String kind, String text, Matrix4f m, float x, float y, float w, float h, int color) {
        Matrix4f t = new Matrix4f(RenderSystem.modelViewMatrix);
        if (m != null) t.mul(m);
        Vector3f a = t.transformPosition(new Vector3f(x, y, 0));
        Vector3f b = t.transformPosition(new Vector3f(x + w, y + h, 0));
        ENTRIES.add(new Entry(kind, text, a.x, a.y, b.x - a.x, b.y - a.y, color));
    }

    /** An entry without a position (sounds, framebuffer binds, tessellator draws). */
    static synchronized void note(String kind, String text) {
        ENTRIES.add(new Entry(kind, text, 0, 0, 0, 0, 0));
    }

    static void add(String kind, String text, class_4587 m, float x, float y, float w, float h, int color) {
        put(kind, text, m.method_23760().method_23761(), x, y, w, h, color);
    }
}
