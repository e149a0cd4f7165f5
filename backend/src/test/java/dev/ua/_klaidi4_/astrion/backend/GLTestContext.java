package dev.ua._klaidi4_.astrion.backend;

import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.api.Platform;
import dev.ua._klaidi4_.astrion.engine.api.RenderAPI;
import dev.ua._klaidi4_.astrion.engine.api.Renderer;
import dev.ua._klaidi4_.astrion.engine.api.Screen;
import dev.ua._klaidi4_.astrion.engine.gui.theme.ThemePalette;

import java.nio.ByteBuffer;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;
import org.lwjgl.system.MemoryStack;

/**
 * Shared GL setup for tests (run under xvfb-run): one hidden GLFW window per JVM with a 3.2 core
 * context, NanoVG created through Lwjgl3RenderAPI behind RenderAPI, and an NVGRenderer joined to
 * the engine as the mod's entrypoint does. Everything runs on the thread that first calls init.
 */
public final class GLTestContext {

    public static final int WIDTH = 128, HEIGHT = 128;
    private static long window;
    private static NVGRenderer renderer;
    /**
     * One palette is shared by every test, so a test that changes a field changes it for the tests
     * after it.
     */
    private static final ThemePalette THEME = new ThemePalette();

    private GLTestContext() {
    }

    /** Creates the window and its GL context once, without NanoVG; returns the window handle. */
    public static synchronized long window() {
        // Created once per JVM and never destroyed, so every test shares one context.
        if (window != 0) return window;
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW init failed (no display? run under xvfb-run -a)");
        GLFW.glfwDefaultWindowHints();
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MAJOR, 3);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MINOR, 2);
        // GLFW requires forward compatibility for a 3.2+ core profile on macOS.
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_PROFILE, GLFW.GLFW_OPENGL_CORE_PROFILE);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_FORWARD_COMPAT, GLFW.GLFW_TRUE);
        // NanoVG's GL backend draws fills through the stencil buffer, so the window needs stencil
        // bits.
        GLFW.glfwWindowHint(GLFW.GLFW_STENCIL_BITS, 8);
        window = GLFW.glfwCreateWindow(WIDTH, HEIGHT, "astrion-test", 0, 0);
        if (window == 0) throw new IllegalStateException("No GL 3.2 core window");
        GLFW.glfwMakeContextCurrent(window);
        // Must follow glfwMakeContextCurrent: LWJGL binds GL functions to the context current at
        // this point.
        GL.createCapabilities();
        return window;
    }

    /** The window, plus NanoVG created through Lwjgl3RenderAPI behind RenderAPI. */
    public static synchronized long init() {
        window();
        // RenderAPI is installed only once; later calls reuse the context made by the first.
        if (!RenderAPI.isContextInitialized()) {
            RenderAPI.install(new Lwjgl3RenderAPI());
            RenderAPI.initContext();
        }
        return window;
    }

    /** The shared renderer, (re)joined to the engine with a TestPlatform and the default theme. */
    public static synchronized NVGRenderer renderer() {
        init();
        if (renderer == null) renderer = new NVGRenderer();
        // Runs on every call, so each test starts with the engine pointing at this renderer, a
        // fresh TestPlatform and the shared theme.
        AstrionEngine.getInstance().init(new TestPlatform(), renderer, THEME);
        return renderer;
    }

    /** Loads the five fonts under the theme's names (and "icons"), skipping those already loaded. */
    public static void loadFonts(Renderer r) {
        String[][] fonts = {{"inter-regular", "Inter-Regular.otf"}, {"inter-medium", "Inter-Medium.otf"},
                {"inter-semibold", "Inter-SemiBold.otf"}, {"inter-bold", "Inter-Bold.otf"}, {"icons", "fa-solid-900.ttf"}};
        for (String[] f : fonts) {
            // A negative id means the font is not loaded yet; fonts loaded by an earlier test are
            // not loaded twice.
            if (FontManager.get(f[0]) < 0) r.loadFont(f[0], "assets/astrion/fonts/" + f[1]);
        }
    }

    public static void clear(int argb) {
        // GL takes RGBA floats. Example: 0xFF000000 gives 0, 0, 0, 1. Alpha uses >>> because >>
        // would sign-extend the top byte.
        GL11.glClearColor((argb >> 16 & 0xFF) / 255f, (argb >> 8 & 0xFF) / 255f, (argb & 0xFF) / 255f, (argb >>> 24) / 255f);
        // The stencil is cleared too, so marks left by an earlier frame do not carry into the
        // next.
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_STENCIL_BUFFER_BIT);
    }

    /** The ARGB colour of the pixel at x, y counted from the top left, as NanoVG counts. */
    public static int readPixel(int x, int y) {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            ByteBuffer px = stack.malloc(4);
            // GL counts rows from the bottom, so y 0 maps to row 127.
            GL11.glReadPixels(x, HEIGHT - 1 - y, 1, 1, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, px);
            // Repacks the RGBA bytes as ARGB. The & 0xFF is needed because Java bytes are signed.
            return (px.get(3) & 0xFF) << 24 | (px.get(0) & 0xFF) << 16 | (px.get(1) & 0xFF) << 8 | px.get(2) & 0xFF;
        }
    }

    /** Scale 1; restores the bindings NVGRenderer saved, through RenderAPI as a host would. */
    public static class TestPlatform implements Platform {
        /**
         * Scale 1 keeps NanoVG coordinates equal to framebuffer pixels, so readPixel positions
         * match the drawn ones.
         */
        @Override public float getScaleFactor() { return 1f; }

        @Override
        public void restoreRenderState(int vao, int arrayBuffer, int elementBuffer, int program, int texture2D, int activeTexture) {
            RenderAPI.bindVertexArray(vao);
            RenderAPI.bindBuffer(0x8892, arrayBuffer);   // GL_ARRAY_BUFFER
            RenderAPI.bindBuffer(0x8893, elementBuffer); // GL_ELEMENT_ARRAY_BUFFER
            RenderAPI.useProgram(program);
            RenderAPI.activeTexture(activeTexture);
            RenderAPI.bindTexture(0x0DE1, texture2D);    // GL_TEXTURE_2D
        }

        @Override public boolean isKeyDown(int keyCode) { return false; }

        @Override public void openScreen(Screen screen) { }
    }
}
