/*
 * Draws the engine's 2D shapes, text and images through NanoVG on the context from
 * NVGContext.get(), for callers that bracket their drawing between beginFrame and endFrame.
 * beginFrame records the caller's vertex array, buffers, program and texture bindings and binds a
 * vertex array of its own; endFrame flushes NanoVG and passes the saved bindings to the platform's
 * restoreRenderState. Drawing methods convert ARGB ints into two reusable NVGColor objects and one
 * reusable NVGPaint, so each call overwrites what the previous one set up. Text widths and heights
 * live in small least-recently-used caches, and loaded images in a map keyed by path or caller
 * key.
 */
package dev.ua._klaidi4_.astrion.backend;

import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.api.RenderAPI;
import dev.ua._klaidi4_.astrion.engine.api.Renderer;
import dev.ua._klaidi4_.astrion.engine.graphics.Color;
import dev.ua._klaidi4_.astrion.engine.util.AstrionLogger;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.lwjgl.nanovg.NVGColor;
import org.lwjgl.nanovg.NVGPaint;
import org.lwjgl.nanovg.NanoVG;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;
import org.lwjgl.system.MemoryStack;

public class NVGRenderer implements Renderer {

    /**
     * Scratch colors reused by every call; gradients need both at once because start and end
     * colors are passed together.
     */
    private final NVGColor color = NVGColor.create();
    private final NVGColor color2 = NVGColor.create();
    private final NVGPaint paint = NVGPaint.create();
    /**
     * Static, so one vertex array is shared by every renderer; 0 means it has not been created
     * yet.
     */
    private static int safeVao = 0;

    /**
     * Created lazily because generating a vertex array needs a current GL context, which exists by
     * the time beginFrame runs.
     */
    private static void ensureSafeVao() {
        if (safeVao == 0) {
            safeVao = RenderAPI.genVertexArrays();
        }
    }

    private static class FontKey {
        final String name;
        final float size;

        FontKey(String name, float size) {
            this.name = name;
            this.size = size;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            FontKey fontKey = (FontKey) o;
            // Float.compare keeps NaN sizes equal to themselves, so such keys still hit the cache,
            // and treats 0.0f and -0.0f as different.
            return Float.compare(fontKey.size, size) == 0 && name.equals(fontKey.name);
        }

        @Override
        public int hashCode() {
            int result = name.hashCode();
            // Both zeros compare equal to +0.0f here and hash to 0, which keeps equal keys on
            // equal hashes.
            result = 31 * result + (size != +0.0f ? Float.floatToIntBits(size) : 0);
            return result;
        }
    }

    private static class TextKey {
        final String text;
        final float size;
        final String fontName;

        TextKey(String text, float size, String fontName) {
            this.text = text;
            this.size = size;
            this.fontName = fontName;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            TextKey textKey = (TextKey) o;
            return Float.compare(textKey.size, size) == 0 && text.equals(textKey.text) && fontName.equals(textKey.fontName);
        }

        @Override
        public int hashCode() {
            int result = text.hashCode();
            result = 31 * result + (size != +0.0f ? Float.floatToIntBits(size) : 0);
            result = 31 * result + fontName.hashCode();
            return result;
        }
    }

    /**
     * The true flag orders entries by access, so removeEldestEntry drops the least recently
     * measured string once the 2001st entry is added.
     */
    private final Map<TextKey, Float> textWidthCache = new LinkedHashMap<TextKey, Float>(2000, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<TextKey, Float> eldest) {
            return size() > 2000;
        }
    };

    /**
     * Same eviction as the width cache, capped at 100 font and size pairs.
     */
    private final Map<FontKey, Float> textHeightCache = new LinkedHashMap<FontKey, Float>(100, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<FontKey, Float> eldest) {
            return size() > 100;
        }
    };

    /**
     * A value of -1 records a failed read, so later lookups return it without reading the resource
     * again.
     */
    private final Map<String, Integer> imageCache = new HashMap<>();
    /**
     * Sum of all translate calls since beginFrame, kept because NanoVG's transform is not read
     * back here.
     */
    private float accTranslateX = 0, accTranslateY = 0;

    /**
     * Filled by beginFrame and handed back in endFrame, so the pair must be called in that order
     * each frame.
     */
    private int previousVao = 0, previousVbo = 0, previousEbo = 0, previousProgram = 0, previousTexture = 0, previousActiveTexture = 0;

    @Override
    public void beginFrame(int width, int height, float devicePixelRatio) {
        // Save the current GL bindings so endFrame can restore them after NanoVG draws
        previousVao = RenderAPI.getInteger(GL30.GL_VERTEX_ARRAY_BINDING);
        previousVbo = RenderAPI.getInteger(GL15.GL_ARRAY_BUFFER_BINDING);
        previousEbo = RenderAPI.getInteger(GL15.GL_ELEMENT_ARRAY_BUFFER_BINDING);
        previousProgram = RenderAPI.getInteger(GL20.GL_CURRENT_PROGRAM);
        previousActiveTexture = RenderAPI.getInteger(GL13.GL_ACTIVE_TEXTURE);
        previousTexture = RenderAPI.getInteger(GL11.GL_TEXTURE_BINDING_2D);
        ensureSafeVao();
        // Any vertex-array state changed while NanoVG draws lands on safeVao instead of the
        // caller's array, which endFrame restores.
        RenderAPI.bindVertexArray(safeVao);
        // Reset alongside nvgBeginFrame, which starts each frame with an identity transform.
        accTranslateX = 0;
        accTranslateY = 0;
        NanoVG.nvgBeginFrame(vg(), width, height, devicePixelRatio);
    }

    @Override
    public void endFrame() {
        NanoVG.nvgEndFrame(vg());
        // Restores the bindings captured in beginFrame after NanoVG has issued its draw calls.
        AstrionEngine.getInstance().getPlatform().restoreRenderState(previousVao, previousVbo, previousEbo, previousProgram, previousTexture, previousActiveTexture);
    }

    @Override
    public void translate(float x, float y) {
        accTranslateX += x;
        accTranslateY += y;
        NanoVG.nvgTranslate(vg(), x, y);
    }

    @Override
    public float getTranslateX() {
        return accTranslateX;
    }

    @Override
    public float getTranslateY() {
        return accTranslateY;
    }

    @Override
    public void drawRect(float x, float y, float w, float h, int argb) {
        long vg = vg();
        NanoVG.nvgBeginPath(vg);
        NanoVG.nvgRect(vg, x, y, w, h);
        NanoVG.nvgFillColor(vg, toNVGColor(argb, color));
        NanoVG.nvgFill(vg);
    }

    @Override
    public void drawRoundedRect(float x, float y, float w, float h, float radius, int argb) {
        long vg = vg();
        NanoVG.nvgBeginPath(vg);
        NanoVG.nvgRoundedRect(vg, x, y, w, h, radius);
        NanoVG.nvgFillColor(vg, toNVGColor(argb, color));
        NanoVG.nvgFill(vg);
    }

    @Override
    public void drawRoundedRectGradient(float x, float y, float w, float h, float radius, int argbTop, int argbBottom) {
        long vg = vg();
        // The gradient runs from (x, y) to (x, y + h), so the top color is at the upper edge and
        // the bottom color at the lower one.
        NanoVG.nvgLinearGradient(vg, x, y, x, y + h, toNVGColor(argbTop, color), toNVGColor(argbBottom, color2), this.paint);
        NanoVG.nvgBeginPath(vg);
        NanoVG.nvgRoundedRect(vg, x, y, w, h, radius);
        NanoVG.nvgFillPaint(vg, this.paint);
        NanoVG.nvgFill(vg);
    }

    @Override
    public void drawBorder(float x, float y, float w, float h, float radius, float thickness, int argb) {
        long vg = vg();
        NanoVG.nvgBeginPath(vg);
        // The stroke is centred on the path, so insetting by half the thickness keeps it inside
        // the box: x = 0, w = 100, thickness = 4 gives a path from 2 to 98 and a stroke covering 0
        // to 100, with the radius shrunk by 2 and clamped at 0.
        NanoVG.nvgRoundedRect(vg, x + thickness / 2, y + thickness / 2, w - thickness, h - thickness, Math.max(0, radius - thickness / 2));
        NanoVG.nvgStrokeColor(vg, toNVGColor(argb, color));
        NanoVG.nvgStrokeWidth(vg, thickness);
        NanoVG.nvgStroke(vg);
    }

    @Override
    public void drawCircle(float cx, float cy, float radius, int argb) {
        long vg = vg();
        NanoVG.nvgBeginPath(vg);
        NanoVG.nvgCircle(vg, cx, cy, radius);
        NanoVG.nvgFillColor(vg, toNVGColor(argb, color));
        NanoVG.nvgFill(vg);
    }

    @Override
    public void drawArc(float cx, float cy, float r, float startAngleDeg, float endAngleDeg, float thickness, int argb) {
        long vg = vg();
        // Subtracting 90 makes 0 degrees point up instead of right, so with y growing downward and
        // NVG_CW, start 0 and end 90 sweep from the top of the circle to its right side.
        float startRad = (float) Math.toRadians(startAngleDeg - 90);
        float endRad = (float) Math.toRadians(endAngleDeg - 90);

        NanoVG.nvgBeginPath(vg);
        NanoVG.nvgArc(vg, cx, cy, r, startRad, endRad, NanoVG.NVG_CW);
        NanoVG.nvgStrokeColor(vg, toNVGColor(argb, color));
        NanoVG.nvgStrokeWidth(vg, thickness);
        NanoVG.nvgLineCap(vg, NanoVG.NVG_ROUND);
        NanoVG.nvgStroke(vg);
    }

    @Override
    public void drawLine(float x1, float y1, float x2, float y2, float thickness, int argb) {
        long vg = vg();
        NanoVG.nvgBeginPath(vg);
        NanoVG.nvgMoveTo(vg, x1, y1);
        NanoVG.nvgLineTo(vg, x2, y2);
        NanoVG.nvgStrokeColor(vg, toNVGColor(argb, color));
        NanoVG.nvgStrokeWidth(vg, thickness);
        NanoVG.nvgLineCap(vg, NanoVG.NVG_ROUND);
        NanoVG.nvgStroke(vg);
    }

    @Override
    public void drawShadow(float x, float y, float w, float h, float cornerRadius, float blur, int argb) {
        long vg = vg();
        // The box gradient is shifted 2 pixels down and feathered by blur, and the filled
        // rectangle is grown by blur on each side so the falloff is visible; x = 10, w = 100, blur
        // = 8 fills from 2 to 118.
        NanoVG.nvgBoxGradient(vg, x, y + 2, w, h, cornerRadius * 2, blur, toNVGColor(argb, color), toNVGColor(Color.transparent(argb), color2), this.paint);
        NanoVG.nvgBeginPath(vg);
        NanoVG.nvgRect(vg, x - blur, y - blur, w + blur * 2, h + blur * 2);
        NanoVG.nvgFillPaint(vg, this.paint);
        NanoVG.nvgFill(vg);
    }

    @Override
    public void drawText(String text, float x, float y, float size, int argb, String fontName) {
        if (text == null || text.isEmpty()) return;
        long vg = vg();
        NanoVG.nvgFontSize(vg, size);
        NanoVG.nvgFontFace(vg, fontName);
        NanoVG.nvgTextAlign(vg, NanoVG.NVG_ALIGN_LEFT | NanoVG.NVG_ALIGN_TOP);
        NanoVG.nvgFillColor(vg, toNVGColor(argb, color));
        // Positions are rounded to whole pixels; alignment is fixed at left/top so x and y are the
        // text's top-left corner.
        NanoVG.nvgText(vg, Math.round(x), Math.round(y), text);
    }

    @Override
    public void drawTextAligned(String text, float x, float y, float w, float h, float size, int argb, String fontName, TextAlign alignH, TextAlign alignV) {
        if (text == null || text.isEmpty()) return;
        long vg = vg();
        // Both measurements go through the caches below. Example: x = 10, w = 100, tw = 40 with
        // CENTER gives tx = 10 + 30 = 40; with RIGHT, tx = 70.
        float tw = getTextWidth(text, size, fontName);
        float th = getTextHeight(size, fontName);

        float tx = x, ty = y;
        if (alignH == TextAlign.CENTER) tx = x + (w - tw) / 2f;
        else if (alignH == TextAlign.RIGHT) tx = x + w - tw;

        if (alignV == TextAlign.MIDDLE) ty = y + (h - th) / 2f;
        else if (alignV == TextAlign.BOTTOM) ty = y + h - th;

        NanoVG.nvgFontSize(vg, size);
        NanoVG.nvgFontFace(vg, fontName);
        NanoVG.nvgTextAlign(vg, NanoVG.NVG_ALIGN_LEFT | NanoVG.NVG_ALIGN_TOP);
        NanoVG.nvgFillColor(vg, toNVGColor(argb, color));
        NanoVG.nvgText(vg, Math.round(tx), Math.round(ty), text);
    }

    @Override
    public void drawTextWrapped(String text, float x, float y, float maxWidth, float size, int argb, String fontName) {
        if (text == null || text.isEmpty()) return;
        long vg = vg();
        NanoVG.nvgFontSize(vg, size);
        NanoVG.nvgFontFace(vg, fontName);
        NanoVG.nvgTextAlign(vg, NanoVG.NVG_ALIGN_LEFT | NanoVG.NVG_ALIGN_TOP);
        NanoVG.nvgFillColor(vg, toNVGColor(argb, color));
        // nvgTextBox breaks lines at maxWidth, which is not rounded, and stacks them downward from
        // the rounded top-left corner.
        NanoVG.nvgTextBox(vg, Math.round(x), Math.round(y), maxWidth, text);
    }

    /**
     * Matches any character in the Cyrillic block, the same range counted in getTextWidth.
     */
    private static final Pattern CYRILLIC_PATTERN =
            Pattern.compile("[\\u0400-\\u04FF]");

    @Override
    public float getTextWidth(String text, float size, String fontName) {
        if (text == null || text.isEmpty()) return 0;
        TextKey key = new TextKey(text, size, fontName);
        // The result is cached per text, size and font, including any estimate added below, so the
        // font state set here is skipped on later hits.
        return textWidthCache.computeIfAbsent(key, k -> {
            long vg = vg();
            NanoVG.nvgFontSize(vg, size);
            NanoVG.nvgFontFace(vg, fontName);
            // With null bounds, nvgTextBounds returns only the horizontal advance of the string.
            float advance = NanoVG.nvgTextBounds(vg, 0, 0, text, (float[]) null);

            int cyrillicCount = 0;
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (c >= 0x0400 && c <= 0x04FF) {
                    cyrillicCount++;
                }
            }

            // If Cyrillic glyphs seem to add little or no width, estimate their width instead
            if (cyrillicCount > 0) {
                String noCyrillic = CYRILLIC_PATTERN.matcher(text).replaceAll("");
                float asciiAdvance = NanoVG.nvgTextBounds(vg, 0, 0, noCyrillic, (float[]) null);
                // A difference under 5 between the full and stripped widths means the Cyrillic
                // letters added almost nothing; size 20 and six Cyrillic letters then add 6 × 11 =
                // 66.
                if (Math.abs(advance - asciiAdvance) < 5f) {
                    float estimatedCyrillicWidth = cyrillicCount * (size * 0.55f);
                    return advance + estimatedCyrillicWidth;
                }
                // Otherwise the estimate is still added when the whole string is narrower than 0.4
                // × size per character, for example under 48 for six characters at size 20.
                if (advance < text.length() * size * 0.4f) {
                    float estimatedCyrillicWidth = cyrillicCount * (size * 0.55f);
                    return advance + estimatedCyrillicWidth;
                }
            }

            return advance;
        });
    }

    @Override
    public float getTextHeight(float size, String fontName) {
        FontKey key = new FontKey(fontName, size);
        // Cached per font and size; the font size and face set inside apply only on a cache miss.
        return textHeightCache.computeIfAbsent(key, k -> {
            long vg = vg();
            try (MemoryStack stack = MemoryStack.stackPush()) {
                FloatBuffer ascender = stack.mallocFloat(1);
                FloatBuffer descender = stack.mallocFloat(1);
                // Zeroed, because NanoVG writes nothing for an unknown font and the height is then 0.
                FloatBuffer lineh = stack.callocFloat(1);
                NanoVG.nvgFontSize(vg, size);
                NanoVG.nvgFontFace(vg, fontName);
                NanoVG.nvgTextMetrics(vg, ascender, descender, lineh);
                // The line height, not ascender minus descender, is what alignment and callers use
                // as the text height.
                return lineh.get(0);
            }
        });
    }

    @Override
    public void drawImage(int handle, float x, float y, float w, float h, float alpha) {
        // Non-positive handles, including the -1 marker for failed loads, draw nothing.
        if (handle <= 0) return;
        long vg = vg();
        NanoVG.nvgImagePattern(vg, x, y, w, h, 0, handle, alpha, this.paint);
        NanoVG.nvgBeginPath(vg);
        NanoVG.nvgRect(vg, x, y, w, h);
        NanoVG.nvgFillPaint(vg, this.paint);
        NanoVG.nvgFill(vg);
    }

    @Override
    public void drawImageRegion(int handle, float x, float y, float w, float h, float u, float v, float rw, float rh, float iw, float ih, float alpha) {
        if (handle <= 0) return;
        long vg = vg();
        // The whole image is scaled so the region lands on the target rectangle: w = 32, rw = 16
        // gives scale 2, so u = 16 shifts the pattern 32 left and iw = 64 stretches it to 128; the
        // rectangle then clips it to the region.
        float scaleX = w / rw;
        float scaleY = h / rh;
        float patternX = x - u * scaleX;
        float patternY = y - v * scaleY;
        float patternW = iw * scaleX;
        float patternH = ih * scaleY;

        NanoVG.nvgImagePattern(vg, patternX, patternY, patternW, patternH, 0, handle, alpha, this.paint);
        NanoVG.nvgBeginPath(vg);
        NanoVG.nvgRect(vg, x, y, w, h);
        NanoVG.nvgFillPaint(vg, this.paint);
        NanoVG.nvgFill(vg);
    }

    @Override
    public int loadImage(String resourcePath) {
        // Returns the stored handle, or -1 for a path that failed before, without touching the
        // resource again.
        if (imageCache.containsKey(resourcePath)) return imageCache.get(resourcePath);
        byte[] data = FontManager.readResource(resourcePath);
        if (data == null) {
            AstrionLogger.engineWarn("Failed to load image resource: " + resourcePath);
            imageCache.put(resourcePath, -1);
            return -1;
        }

        // NanoVG reads the encoded image from native memory, so the bytes are copied into a direct
        // buffer.
        ByteBuffer buffer = ByteBuffer.allocateDirect(data.length);
        buffer.put(data);
        buffer.flip();
        // The handle returned by NanoVG is cached as is, with nearest-neighbour sampling so scaled
        // pixels stay sharp.
        int handle = NanoVG.nvgCreateImageMem(vg(), NanoVG.NVG_IMAGE_NEAREST, buffer);
        imageCache.put(resourcePath, handle);
        AstrionLogger.engineDebug("Loaded image: " + resourcePath + " (handle=" + handle + ")");
        return handle;
    }

    @Override
    public int createImageFromMemory(ByteBuffer buffer) {
        // Unlike the loaders, the handle is not cached, so the caller owns it and must delete it.
        return NanoVG.nvgCreateImageMem(vg(), NanoVG.NVG_IMAGE_NEAREST, buffer);
    }

    @Override
    public int loadImageFromMemory(String key, byte[] data) {
        // Keyed by the caller's string, so the same key with different bytes returns the first
        // image.
        if (imageCache.containsKey(key)) return imageCache.get(key);
        if (data == null) {
            imageCache.put(key, -1);
            return -1;
        }

        ByteBuffer buffer = ByteBuffer.allocateDirect(data.length);
        buffer.put(data);
        buffer.flip();
        int handle = NanoVG.nvgCreateImageMem(vg(), NanoVG.NVG_IMAGE_NEAREST, buffer);
        imageCache.put(key, handle);
        AstrionLogger.engineDebug("Loaded image from memory: " + key + " (handle=" + handle + ")");
        return handle;
    }

    @Override
    public void deleteImage(int handle) {
        if (handle > 0) {
            NanoVG.nvgDeleteImage(vg(), handle);
            // Every cache entry pointing at this handle is dropped, so a later load of the same
            // path creates a new image.
            imageCache.values().removeIf(val -> val == handle);
            AstrionLogger.engineDebug("Deleted image handle: " + handle);
        }
    }

    @Override
    public void pushScissor(float x, float y, float w, float h) {
        // nvgSave must be matched by popScissor's nvgRestore; the new scissor is intersected with
        // the current one, so nested calls only narrow the clip.
        NanoVG.nvgSave(vg());
        NanoVG.nvgIntersectScissor(vg(), x, y, w, h);
    }

    @Override
    public void popScissor() {
        // Restores the whole saved NanoVG state, including transform and scissor, from the
        // matching pushScissor.
        NanoVG.nvgRestore(vg());
    }

    @Override
    public void loadFont(String fontName, String resourcePath) {
        // Fonts are registered on the NanoVG context under fontName, the name drawText and the
        // measuring methods pass to nvgFontFace.
        FontManager.loadFont(vg(), fontName, resourcePath);
    }

    @Override
    public int loadFontFromFile(String fontName, File file) {
        return FontManager.loadFontFromFile(vg(), fontName, file);
    }

    @Override
    public void addFallbackFont(String baseFont, String fallbackFont) {
        int baseId = FontManager.get(baseFont);
        int fallId = FontManager.get(fallbackFont);
        // A -1 id for either font is taken as not loaded, and the fallback is silently skipped.
        if (baseId != -1 && fallId != -1) {
            NanoVG.nvgAddFallbackFontId(vg(), baseId, fallId);
        }
    }

    @Override
    public void drawLinearGradient(float x, float y, float w, float h, int color1, int color2, boolean horizontal) {
        long vg = vg();
        // Horizontal gradients run left to right across the width; otherwise top to bottom across
        // the height.
        float ex = horizontal ? x + w : x;
        float ey = horizontal ? y : y + h;
        // The parameter color2 shadows the field, so this.color2 is written explicitly as the
        // second scratch color.
        NanoVG.nvgLinearGradient(vg, x, y, ex, ey, toNVGColor(color1, color), toNVGColor(color2, this.color2), this.paint);
        NanoVG.nvgBeginPath(vg);
        NanoVG.nvgRect(vg, x, y, w, h);
        NanoVG.nvgFillPaint(vg, this.paint);
        NanoVG.nvgFill(vg);
    }

    /**
     * Unpacks each 8-bit channel to 0..1: 0x80FF0000 gives a = 128 / 255 ≈ 0.502, r = 1, g = 0, b
     * = 0; dest is filled and returned.
     */
    private NVGColor toNVGColor(int argb, NVGColor dest) {
        float a = ((argb >> 24) & 0xFF) / 255.0f;
        float r = ((argb >> 16) & 0xFF) / 255.0f;
        float g = ((argb >> 8) & 0xFF) / 255.0f;
        float b = (argb & 0xFF) / 255.0f;
        return NanoVG.nvgRGBAf(r, g, b, a, dest);
    }

    /**
     * Fetched on every use rather than stored, so a context recreated through NVGContext is picked
     * up.
     */
    private static long vg() {
        return NVGContext.get();
    }
}
