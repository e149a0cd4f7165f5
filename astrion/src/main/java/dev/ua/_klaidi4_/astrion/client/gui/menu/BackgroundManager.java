package dev.ua._klaidi4_.astrion.client.gui.menu;

import dev.ua._klaidi4_.astrion.engine.api.RenderAPI;
import dev.ua._klaidi4_.astrion.engine.util.AstrionLogger;
import dev.ua._klaidi4_.astrion.engine.util.Translator;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.fabricmc.loader.api.FabricLoader;

/**
 * The user's own title-menu background, kept as a PNG in the game folder so it survives restarts.
 */
public final class BackgroundManager {

    private BackgroundManager() {
    }

    /**
     * The file sits in an "astrion" folder under the game directory and may not exist yet. Only
     * selectCustomBackground creates that folder.
     */
    public static File getCustomBackgroundFile() {
        return FabricLoader.getInstance().getGameDir().resolve("astrion").resolve("custom_background.png").toFile();
    }

    /**
     * Asks for an image and keeps a PNG copy of it. The copy is re-encoded rather than copied byte
     * for byte, so a JPG or GIF pick still matches the file name, and a file that is no image is
     * refused before it replaces the current background. Cancelling changes nothing.
     */
    public static void selectCustomBackground() {
        String path = RenderAPI.openImageFileDialog(Translator.get("ui.menu.custom_bg"), "");
        if (path == null) return;
        try {
            BufferedImage image = ImageIO.read(new File(path));
            if (image == null) {
                AstrionLogger.engineWarn("Not an image: " + path);
                return;
            }
            File target = getCustomBackgroundFile();
            // The result of mkdirs is ignored because it is also false when the folder already
            // exists. A folder that truly cannot be made shows up as an IOException from the
            // write.
            target.getParentFile().mkdirs();
            ImageIO.write(image, "png", target);
            // This is reached only after the write returned without error. On a refused or failed
            // pick the previous file is left as it was.
            AstrionMenuBackground.init();
        } catch (IOException e) {
            AstrionLogger.engineError("Could not keep the custom background", e);
        }
    }
}
