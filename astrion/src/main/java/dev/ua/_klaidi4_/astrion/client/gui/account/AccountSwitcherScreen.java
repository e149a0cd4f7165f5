/*
 * Shows a centred card naming the signed-in user, read when the screen is initialised, and returns
 * to the screen it was opened from when Escape is pressed.
 */
package dev.ua._klaidi4_.astrion.client.gui.account;

import dev.ua._klaidi4_.astrion.engine.AstrionEngine;
import dev.ua._klaidi4_.astrion.engine.api.Renderer;
import dev.ua._klaidi4_.astrion.engine.gui.BaseScreen;
import dev.ua._klaidi4_.astrion.engine.gui.theme.ThemePalette;
import dev.ua._klaidi4_.astrion.engine.util.Translator;

import net.minecraft.class_310;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * Shows the account the game is signed in with. Signing in to other accounts needs a sign-in
 * service this build does not have, so the screen only reports the game's session.
 */
public class AccountSwitcherScreen extends BaseScreen {

    private final class_437 parent;
    /**
     * Empty until init runs, so a frame drawn before it shows the label with no name after it.
     */
    private String userName = "";

    public AccountSwitcherScreen(class_437 parent) {
        this.parent = parent;
    }

    @Override
    public void init(int width, int height) {
        super.init(width, height);
        // Read in init rather than the constructor, so it is taken again each time init runs.
        userName = class_310.method_1551().method_1548().method_1676();
    }

    @Override
    public void render(Renderer r, int mouseX, int mouseY, float delta) {
        ThemePalette theme = AstrionEngine.getInstance().getTheme();
        float radius = AstrionEngine.getInstance().getUIConstants().cardRadius;
        // The 420 by 120 card is centred from the screen size: on a 1000 by 600 screen its corner
        // lands at x 290, y 240.
        float w = 420f, h = 120f, x = (width - w) / 2f, y = (height - h) / 2f;
        r.drawRect(0, 0, width, height, theme.bgWindow);
        r.drawRoundedRect(x, y, w, h, radius, theme.bgCard);
        r.drawBorder(x, y, w, h, radius, 1f, theme.border);
        r.drawTextAligned(Translator.get("ui.menu.accounts"), x, y + 15, w, 30, 22f, theme.textTitle, theme.fontBold, Renderer.TextAlign.CENTER, Renderer.TextAlign.MIDDLE);
        r.drawTextAligned(Translator.get("ui.accounts.current") + " " + userName, x, y + 60, w, 30, 15f, theme.textNormal, theme.fontMedium, Renderer.TextAlign.CENTER, Renderer.TextAlign.MIDDLE);
    }

    /**
     * Escape hands the stored parent to class_310.method_1507 rather than closing this screen;
     * every other key is ignored.
     */
    @Override
    public void onKeyPress(int keyCode, int scanCode, int modifiers) {
        // The wrapper never closes on Escape itself.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) class_310.method_1551().method_1507(parent);
    }
}
