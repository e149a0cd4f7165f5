/*
 * Draws into the shared hidden GL window through NVGRenderer and checks the result by reading
 * pixels back with GLTestContext.readPixel, which counts y from the top. Before each test, setUp
 * fetches the shared renderer, which rejoins it to the engine, loads any fonts that are not loaded
 * yet, and clears to opaque black, so an assertion against BG means nothing was drawn at that
 * pixel. Drawing tests put their calls between beginFrame and endFrame and read pixels only after
 * endFrame. Other tests check the text-metric cache, the Cyrillic width estimate, notification
 * expiry and how a missing image is reported.
 */
package dev.ua._klaidi4_.astrion.backend;

import static org.junit.jupiter.api.Assertions.*;

import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.gui.notification.NotificationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.nanovg.NanoVG;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;

/** NVGRenderer on a real GL 3.2 core context (Mesa under Xvfb), joined to the engine as the mod's entrypoint joins it. */
class NVGRendererTest {

    static final int BG = 0xFF000000;
    NVGRenderer r;

    @BeforeEach
    void setUp() {
        r = GLTestContext.renderer();
        GLTestContext.loadFonts(r);
        GLTestContext.clear(BG);
    }

    @Test
    void roundedRectFillsWithItsColourAndFrameRestoresBindings() {
        // The test binds its own VAO before the frame so it can check afterwards that endFrame
        // handed the saved bindings to TestPlatform.restoreRenderState, which rebinds them through
        // RenderAPI.
        int vao = GL30.glGenVertexArrays();
        GL30.glBindVertexArray(vao);
        r.beginFrame(GLTestContext.WIDTH, GLTestContext.HEIGHT, 1f);
        r.drawRoundedRect(8, 8, 48, 48, 12, 0xFF3366CC);
        r.endFrame();
        // (32,32) is the centre of the 48 px square drawn at 8,8. (9,9) is one pixel inside a
        // corner that radius 12 cuts away. x 60 is past the right edge at 56.
        assertEquals(0xFF3366CC, GLTestContext.readPixel(32, 32));
        assertEquals(BG, GLTestContext.readPixel(9, 9), "the rounded corner stays empty");
        assertEquals(BG, GLTestContext.readPixel(60, 32));
        assertEquals(vao, GL11.glGetInteger(GL30.GL_VERTEX_ARRAY_BINDING), "platform rebinds the caller's VAO");
        // Program 0 is expected because none was in use before beginFrame, so restoring the saved
        // binding puts back 0 rather than leaving NanoVG's shader bound.
        assertEquals(0, GL11.glGetInteger(GL20.GL_CURRENT_PROGRAM));
    }

    @Test
    void scissorClipsFillAndPopRestores() {
        r.beginFrame(GLTestContext.WIDTH, GLTestContext.HEIGHT, 1f);
        // The red rect covers 0..64, but only the 10..30 square may show. (40,40) and (5,20) lie
        // inside the rect and outside the scissor.
        r.pushScissor(10, 10, 20, 20);
        r.drawRect(0, 0, 64, 64, 0xFFFF0000);
        r.popScissor();
        // Drawn after popScissor, so the green square at 70..90 only shows if the clip was
        // removed.
        r.drawRect(70, 70, 20, 20, 0xFF00FF00);
        r.endFrame();
        assertEquals(0xFFFF0000, GLTestContext.readPixel(20, 20));
        assertEquals(BG, GLTestContext.readPixel(40, 40), "clipped outside the scissor");
        assertEquals(BG, GLTestContext.readPixel(5, 20));
        assertEquals(0xFF00FF00, GLTestContext.readPixel(80, 80), "no clip after pop");
    }

    @Test
    void textMetricsAreMeasuredOnceAndCached() {
        for (String f : new String[]{"inter-regular", "inter-medium", "inter-semibold", "inter-bold", "icons"}) {
            assertTrue(FontManager.get(f) >= 0, f);
        }
        float w = r.getTextWidth("Astrion", 12, "inter-regular");
        // Seven letters at 12 px should be wider than 10 px and narrower than 12 px per letter.
        // Doubling the size should make the width more than 1.5 times larger.
        assertTrue(w > 10 && w < 12 * 7);
        assertTrue(r.getTextWidth("Astrion", 24, "inter-regular") > w * 1.5f);
        assertTrue(r.getTextHeight(12, "inter-regular") > 0);
        // A font that does not exist yet measures 0; once it is loaded, only an uncached call sees it.
        assertEquals(0, r.getTextWidth("Late", 12, "late-font"));
        assertEquals(0, r.getTextHeight(12, "late-font"));
        // The first calls at size 12 ran before this font existed and were cached as 0. Size 13 is
        // a new cache key, so only it measures the loaded font.
        r.loadFont("late-font", "assets/astrion/fonts/Inter-Regular.otf");
        assertEquals(0, r.getTextWidth("Late", 12, "late-font"), "second call served from the cache");
        assertEquals(0, r.getTextHeight(12, "late-font"), "second call served from the cache");
        assertTrue(r.getTextWidth("Late", 13, "late-font") > 0 && r.getTextHeight(13, "late-font") > 0);
    }

    @Test
    void cyrillicEstimateAppliesOnlyWhenGlyphsAddTooLittle() {
        // Inter has Cyrillic glyphs: at 40 px they add plenty, so NanoVG's width is used as is.
        assertEquals(raw("Привет", 40), r.getTextWidth("Привет", 40, "inter-regular"), 1e-4);
        // At 4 px one glyph adds under 5 px, so 0.55 * size is added per Cyrillic letter.
        assertEquals(raw("AЖ", 4) + 0.55f * 4, r.getTextWidth("AЖ", 4, "inter-regular"), 1e-4);
    }

    /**
     * NanoVG's own advance for the text in inter-regular, with no cache or estimate, used as the
     * baseline. Passing a null array skips filling the bounds. At 4 px, "AЖ" is expected to be
     * this plus 0.55 * 4 = 2.2.
     */
    private static float raw(String text, float size) {
        long vg = NVGContext.get();
        NanoVG.nvgFontSize(vg, size);
        NanoVG.nvgFontFace(vg, "inter-regular");
        return NanoVG.nvgTextBounds(vg, 0, 0, text, (float[]) null);
    }

    @Test
    void notificationShowsInCornerThenExpires() {
        NotificationManager notes = AstrionEngine.getInstance().getNotificationManager();
        notes.showNote("Hi");
        frame(() -> notes.render(r, GLTestContext.WIDTH, GLTestContext.HEIGHT, 1f));
        assertNotEquals(BG, GLTestContext.readPixel(115, 107), "card at the bottom right");
        // Without this clear the first card's pixels would remain, and the expiry check would fail
        // whether or not the note was dropped.
        GLTestContext.clear(BG);
        frame(() -> notes.render(r, GLTestContext.WIDTH, GLTestContext.HEIGHT, 2.5f));
        assertEquals(BG, GLTestContext.readPixel(115, 107), "dropped after its lifetime");
    }

    /**
     * One draw at scale 1 over the whole 128 px test window.
     */
    private void frame(Runnable draw) {
        r.beginFrame(GLTestContext.WIDTH, GLTestContext.HEIGHT, 1f);
        draw.run();
        r.endFrame();
    }

    @Test
    void missingImageIsMinusOneAndLookedUpOnce() {
        // The same logger that AstrionLogger.engineWarn writes to. Only WARNING records are kept,
        // so two loads of the missing path must log exactly once.
        Logger log = Logger.getLogger("Astrion/Engine");
        List<LogRecord> warnings = new ArrayList<>();
        Handler h = new Handler() {
            @Override public void publish(LogRecord rec) { if (rec.getLevel() == Level.WARNING) warnings.add(rec); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        log.addHandler(h);
        try {
            assertEquals(-1, r.loadImage("assets/astrion/textures/missing.png"));
            assertEquals(-1, r.loadImage("assets/astrion/textures/missing.png"));
        } finally {
            // The logger is shared across the JVM, so the handler is removed even on failure.
            // Otherwise it would keep collecting other tests' warnings.
            log.removeHandler(h);
        }
        assertEquals(1, warnings.size());
        assertTrue(warnings.get(0).getMessage().contains("missing.png"));
    }
}
