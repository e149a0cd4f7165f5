package dev.ua._klaidi4_.astrion.engine.api;

/**
 * The raw GL, window and NanoVG-context calls the engine needs, so the engine itself never names
 * a graphics library. The mod's entrypoint hands one implementation to RenderAPI.
 */
public interface IRenderAPI {

    /**
     * The int arguments here are GL enum values and object names.
     */
    void clear(int mask);

    void bindVertexArray(int array);

    void bindBuffer(int target, int buffer);

    void useProgram(int program);

    void enable(int target);

    void disable(int target);

    void scissor(int x, int y, int width, int height);

    void disableVertexAttribArray(int index);

    void activeTexture(int texture);

    void bindTexture(int target, int texture);

    void alphaFunc(int func, float ref);

    void blendFunc(int sfactor, int dfactor);

    void blendFuncSeparate(int sfactorRGB, int dfactorRGB, int sfactorAlpha, int dfactorAlpha);

    void blendColor(float red, float green, float blue, float alpha);

    void color4f(float red, float green, float blue, float alpha);

    void depthMask(boolean flag);

    void shadeModel(int mode);

    void hint(int target, int mode);

    /**
     * Returns the name of a newly generated vertex array.
     */
    int genVertexArrays();

    /**
     * windowHandle is the native window handle; RenderAPI forwards it as given.
     */
    boolean isKeyDown(long windowHandle, int keyCode);

    /**
     * Returns the chosen file's path, or null when the dialog is cancelled.
     */
    String openImageFileDialog(String title, String defaultPath);

    /**
     * Pairs with destroyContext; isContextInitialized reports whether the context is up.
     */
    void initContext();

    void destroyContext();

    boolean isContextInitialized();

    /**
     * Reads one integer GL state value by its parameter name.
     */
    int getInteger(int pname);
}
