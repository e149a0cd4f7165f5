// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/** The game renderer: built-in shaders and the frame render hooked by the motion-blur mixin. */
public class class_757 {
    private static final ShaderProgram POSITION_COLOR = new ShaderProgram("position_color");
    private static final ShaderProgram POSITION_TEX = new ShaderProgram("position_tex");
    private static final ShaderProgram POSITION_TEX_COLOR = new ShaderProgram("position_tex_color");
    private static final ShaderProgram LINES = new ShaderProgram("lines");

    public static ShaderProgram method_34540() {
        return POSITION_COLOR;
    }

    public static ShaderProgram method_34542() {
        return POSITION_TEX;
    }

    public static ShaderProgram method_34543() {
        return POSITION_TEX_COLOR;
    }

    public static ShaderProgram method_34535() {
        return LINES;
    }

    /** Injection target (frame render); the stand-in draws no world. */
    public void method_3192(float tickDelta, long startTime, boolean tick) {
    }
}
