/*
 * Declares the 2D operations the engine draws with: shapes, text, images, scissor clipping, fonts
 * and gradients. Callers draw through this one interface whatever implementation backs it. Images
 * and fonts are loaded through the same interface, and the draw calls then refer to them by handle
 * or by name.
 */
package dev.ua._klaidi4_.astrion.engine.api;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * The engine's 2D drawing surface. Coordinates are logical units inside a frame opened by
 * beginFrame and closed by endFrame; colours are ARGB ints.
 */
public interface Renderer {

    /**
     * One enum serves both axes: LEFT, CENTER and RIGHT suit alignH, while TOP, MIDDLE and BOTTOM
     * suit alignV in drawTextAligned.
     */
    enum TextAlign { LEFT, CENTER, RIGHT, TOP, MIDDLE, BOTTOM }

    void beginFrame(int width, int height, float devicePixelRatio);

    void endFrame();

    /**
     * Shifts later draws by x, y; the two getters read back the current offset.
     */
    void translate(float x, float y);

    float getTranslateX();

    float getTranslateY();

    void drawRect(float x, float y, float w, float h, int argb);

    void drawRoundedRect(float x, float y, float w, float h, float radius, int argb);

    void drawRoundedRectGradient(float x, float y, float w, float h, float radius, int argbTop, int argbBottom);

    /**
     * The colour comes seventh, after the box, radius and thickness. The waypoint test relies on
     * this order when it reads the centre and colour.
     */
    void drawBorder(float x, float y, float w, float h, float radius, float thickness, int argb);

    void drawCircle(float cx, float cy, float radius, int argb);

    void drawArc(float cx, float cy, float r, float startAngleDeg, float endAngleDeg, float thickness, int argb);

    void drawLine(float x1, float y1, float x2, float y2, float thickness, int argb);

    void drawShadow(float x, float y, float w, float h, float cornerRadius, float blur, int argb);

    void drawText(String text, float x, float y, float size, int argb, String fontName);

    /**
     * Places the text inside the box x, y, w, h according to the two alignments.
     */
    void drawTextAligned(String text, float x, float y, float w, float h, float size, int argb, String fontName, TextAlign alignH, TextAlign alignV);

    void drawTextWrapped(String text, float x, float y, float maxWidth, float size, int argb, String fontName);

    float getTextWidth(String text, float size, String fontName);

    float getTextHeight(float size, String fontName);

    /**
     * handle is one returned by loadImage, createImageFromMemory or loadImageFromMemory.
     */
    void drawImage(int handle, float x, float y, float w, float h, float alpha);

    void drawImageRegion(int handle, float x, float y, float w, float h, float u, float v, float rw, float rh, float iw, float ih, float alpha);

    int loadImage(String resourcePath);

    int createImageFromMemory(ByteBuffer buffer);

    int loadImageFromMemory(String key, byte[] data);

    void deleteImage(int handle);

    void pushScissor(float x, float y, float w, float h);

    void popScissor();

    void loadFont(String fontName, String resourcePath);

    int loadFontFromFile(String fontName, File file);

    void addFallbackFont(String baseFont, String fallbackFont);

    void drawLinearGradient(float x, float y, float w, float h, int color1, int color2, boolean horizontal);
}
