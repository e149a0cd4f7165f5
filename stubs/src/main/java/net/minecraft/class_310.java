// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

/**
 * The game client. The constructor makes the new client the one method_1551 returns. Player,
 * world, screen and options are plain public fields for the host to set.
 */
public class class_310 {
    private static class_310 instance;
    public static boolean field_1703;
    public class_746 field_1724;
    public World field_1687;
    public class_437 field_1755;
    public GameOptions field_1690 = new GameOptions();
    public final class_327 field_1772 = new class_327();
    /** Not game names: what method_1542 reports, and false once method_1592 quit. */
    public boolean singleplayer, running = true;
    private final Window window = new Window();
    private final class_918 itemRenderer = new class_918();
    private final class_4074 effectSprites = new class_4074();
    private final SoundManager sounds = new SoundManager();
    private final TextureManager textures = new TextureManager();
    private final Session session = new Session();
    private final class_276 framebuffer = new class_6367(0, 0, true, field_1703);

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public Window method_22683() {
        return window;
    }

    public class_918 method_1480() {
        return itemRenderer;
    }

    public class_4074 method_18505() {
        return effectSprites;
    }

    public SoundManager method_1483() {
        return sounds;
    }

    public TextureManager method_1531() {
        return textures;
    }

    public Session method_1548() {
        return session;
    }

    /** The main framebuffer, sized like the window's framebuffer. */
    public class_276 method_1522() {
        framebuffer.field_1482 = window.method_4489();
        framebuffer.field_1481 = window.method_4506();
        return framebuffer;
    }

    /** Opens a screen (null closes it) and initialises it at the scaled window size. */
    public void method_1507(class_437 screen) {
        // The old screen gets no removal call and null stays null; the game opens the title screen
        // when no world is loaded.
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
    }

    public boolean method_1542() {
        return singleplayer;
    }

    public void method_1592() {
        running = false;
    }

    /** Uses the held item (injection target); nothing of the game runs here. */
    private void method_1583() {
    }

    /** The client tick (injection target); nothing of the game runs here. */
    public void method_1574() {
    }
}
