/*
 * Exposes part of IRenderAPI as static methods that forward to the single installed instance.
 * Calls such as destroyContext, alphaFunc or depthMask have no static form here.
 */
package dev.ua._klaidi4_.astrion.engine.api;

/**
 * Static entry to the IRenderAPI the mod's entrypoint installs, so callers anywhere reach GL
 * without holding a reference. Before install nothing is initialized and every other call fails.
 */
public final class RenderAPI {

    /**
     * Null until install. Every forwarding method except isContextInitialized dereferences it
     * without a check, so calling one before install throws NullPointerException.
     */
    private static IRenderAPI api;

    private RenderAPI() {
    }

    /**
     * Replaces any earlier instance; later calls go to the new one.
     */
    public static void install(IRenderAPI renderAPI) {
        api = renderAPI;
    }

    public static void clear(int mask) {
        api.clear(mask);
    }

    public static void bindVertexArray(int array) {
        api.bindVertexArray(array);
    }

    public static void bindBuffer(int target, int buffer) {
        api.bindBuffer(target, buffer);
    }

    public static void useProgram(int program) {
        api.useProgram(program);
    }

    public static void enable(int target) {
        api.enable(target);
    }

    public static void disable(int target) {
        api.disable(target);
    }

    public static void scissor(int x, int y, int width, int height) {
        api.scissor(x, y, width, height);
    }

    public static void activeTexture(int texture) {
        api.activeTexture(texture);
    }

    public static void bindTexture(int target, int texture) {
        api.bindTexture(target, texture);
    }

    public static void blendFuncSeparate(int sfactorRGB, int dfactorRGB, int sfactorAlpha, int dfactorAlpha) {
        api.blendFuncSeparate(sfactorRGB, dfactorRGB, sfactorAlpha, dfactorAlpha);
    }

    public static void blendColor(float red, float green, float blue, float alpha) {
        api.blendColor(red, green, blue, alpha);
    }

    public static int genVertexArrays() {
        return api.genVertexArrays();
    }

    /**
     * The window handle is passed through as given, since RenderAPI keeps no window of its own.
     */
    public static boolean isKeyDown(long windowHandle, int keyCode) {
        return api.isKeyDown(windowHandle, keyCode);
    }

    public static String openImageFileDialog(String title, String defaultPath) {
        return api.openImageFileDialog(title, defaultPath);
    }

    public static void initContext() {
        api.initContext();
    }

    /**
     * The only method that tolerates a missing install: it answers false when api is null and
     * otherwise asks the installed context.
     */
    public static boolean isContextInitialized() {
        return api != null && api.isContextInitialized();
    }

    /**
     * Returns whatever the installed API answers for the given parameter name.
     */
    public static int getInteger(int pname) {
        return api.getInteger(pname);
    }
}
