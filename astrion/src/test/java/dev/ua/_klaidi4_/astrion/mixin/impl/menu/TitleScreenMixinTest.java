package dev.ua._klaidi4_.astrion.mixin.impl.menu;

import dev.ua._klaidi4_.astrion.TestGame;
import dev.ua._klaidi4_.astrion.client.gui.account.AccountSwitcherScreen;
import dev.ua._klaidi4_.astrion.client.module.impl.settings.menu.CustomMenuModule;
import dev.ua._klaidi4_.astrion.screen.EngineScreenWrapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.DrawLog;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_4587;
import net.minecraft.class_526;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Mixin merges TitleScreenMixin into the title screen and ClickableWidgetAccessor into every
 * widget. MixinHost weaves nothing and runs no abstract mixin, so the woven classes are written out
 * here and the handlers are called as the title screen's hooks would call them. The fixture's
 * 1280x720 framebuffer at GUI scale 2 gives a 640x360 screen, where the game's target row is
 * 360/4 + 96 = 186. The custom menu is laid out in 1280x720 units (custom scale 1) whatever the
 * GUI scale: its main buttons are 300x45 at x 60, every 57 from y 166.5.
 */
public class TitleScreenMixinTest {

    /** A widget with the accessor woven in; it counts the clicks it gets. */
    public static class Widget extends class_339 implements ClickableWidgetAccessor {
        public int clicks;

        public Widget(String text, int y) {
            // Every test widget sits at x 220 and is 200 wide and 20 tall; only y differs.
            super(220, y, 200, 20, class_2561.method_43470(text));
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        @Override
        public void method_25348(double mouseX, double mouseY) {
            // Counting replaces the widget's own click behavior.
            clicks++;
        }
    }

    /** The title screen with the mixin merged in: its init adds the widgets, then runs the TAIL hook. */
    static class Title extends TitleScreenMixin {
        private final List<class_339> widgets;

        Title(class_339... widgets) {
            super(class_2561.method_43473());
            this.widgets = List.of(widgets);
        }

        @Override
        protected void method_25426() {
            // Widgets are added before the hook runs, as in the game's init, so the hook sees the
            // existing rows and moves them.
            widgets.forEach(this::method_37063);
            // Not cancellable, matching a TAIL inject.
            call(this, "astrion$onInit", new CallbackInfo("method_25426", false));
        }

        List<? extends class_364> children() {
            return method_25396();
        }
    }

    private class_310 mc;

    /**
     * Unlike HandlerCall, this wraps every handler exception in IllegalStateException, runtime
     * ones included.
     */
    static void call(Object self, String handler, Object... args) {
        for (Method m : TitleScreenMixin.class.getDeclaredMethods()) {
            if (!m.getName().equals(handler)) continue;
            m.setAccessible(true);
            try {
                m.invoke(self, args);
                return;
            } catch (InvocationTargetException e) {
                throw new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(handler);
    }

    @BeforeEach
    void setUp() {
        mc = TestGame.start();
        DrawLog.clear();
    }

    @AfterEach
    void tearDown() {
        // Puts back the module, GUI scale and running flag that the tests change, so the next test
        // starts with the custom menu on at GUI scale 2.
        TestGame.module(CustomMenuModule.class).setEnabled(true);
        mc.method_1507(null);
        mc.method_22683().setScaleFactor(2);
        mc.running = true;
    }

    @Test
    void gameMenuMovesLowerRowsDownForAccountsAndCosmetics() {
        // With the custom menu off, the game's own layout stays, and the hook only shifts rows and
        // adds buttons.
        TestGame.module(CustomMenuModule.class).setEnabled(false);
        Widget above = new Widget("above", 185), atRow = new Widget("at", 186), below = new Widget("below", 210);
        Title title = new Title(above, atRow, below);
        mc.method_1507(title);

        // Rows from 186 down move 48 lower, so 186 becomes 234 and 210 becomes 258. Row 185 is
        // above the target row and stays.
        assertEquals(List.of(185, 234, 258), List.of(above.y, atRow.y, below.y));
        // The first three children are the test's widgets; the rest were added by the hook.
        List<class_339> added = title.children().subList(3, title.children().size()).stream().map(class_339.class::cast).toList();
        assertEquals(2, added.size());
        assertEquals("Accounts", added.get(0).message.getString());
        assertEquals("Cosmetics", added.get(1).message.getString());
        // The two new buttons take the freed rows 186 and 210, at the same x 220 as the widgets.
        assertEquals(List.of(220, 186, 220, 210), List.of(added.get(0).x, added.get(0).y, added.get(1).x, added.get(1).y));

        // The Accounts button opens the accounts screen, and Escape there comes back to the title.
        ((class_4185) added.get(0)).press();
        assertInstanceOf(AccountSwitcherScreen.class, ((EngineScreenWrapper) mc.field_1755).getWrappedScreen());
        // 256 is GLFW's Escape key code.
        mc.field_1755.method_25404(256, 0, 0);
        assertSame(title, mc.field_1755);
    }

    /**
     * At GUI scale 3 the 1280x720 window is a 427x240 screen, a third of the menu's units:
     * Singleplayer spans y 55.5..70.5 and Quit, the last, 169.5..184.5, both from x 20 to 120.
     */
    @Test
    void customMenuClickRunsTheHitButtonAndConsumesEveryClick() {
        mc.method_22683().setScaleFactor(3);
        Title title = new Title();
        mc.method_1507(title);
        // The first frame builds the menu.
        call(title, "astrion$onRender", new class_4587(), 0, 0, 0f, new CallbackInfo("method_25394", true));

        // x 300 is right of every button's edge at 120, so this click misses. It is still
        // cancelled and reported as handled, and no sound plays.
        CallbackInfoReturnable<Boolean> miss = click(title, 300, 130);
        assertTrue(miss.isCancelled());
        assertEquals(Boolean.TRUE, miss.getReturnValue());
        assertSame(title, mc.field_1755);
        assertTrue(DrawLog.entries("sound").isEmpty());

        // 166.5/3 = 55.5 and 45/3 = 15 put Singleplayer at y 55.5..70.5, and 60/3 = 20 and 360/3 =
        // 120 give its x span. The point (70, 63) lies inside it.
        CallbackInfoReturnable<Boolean> hit = click(title, 70, 63);
        assertEquals(Boolean.TRUE, hit.getReturnValue());
        assertInstanceOf(class_526.class, mc.field_1755);
        assertEquals(1, DrawLog.entries("sound").size());
        assertTrue(DrawLog.entries("sound").get(0).text().contains("ui.button.click"));

        // The title is shown again and a frame is rendered, as before the first click, so the menu
        // is built before Quit is clicked.
        mc.method_1507(title);
        call(title, "astrion$onRender", new class_4587(), 0, 0, 0f, new CallbackInfo("method_25394", true));
        // Buttons step 57/3 = 19, so the seventh starts at 55.5 + 6 × 19 = 169.5. y 177 therefore
        // falls in Quit.
        click(title, 70, 177);
        assertFalse(mc.running, "Quit stops the game");
    }

    private static CallbackInfoReturnable<Boolean> click(Title title, double x, double y) {
        // Cancellable, because the handler cancels every click.
        CallbackInfoReturnable<Boolean> cir = new CallbackInfoReturnable<>("method_25402", true);
        call(title, "astrion$onMouseClicked", x, y, 0, cir);
        return cir;
    }
}
