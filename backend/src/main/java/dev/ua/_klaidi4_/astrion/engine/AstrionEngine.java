/*
 * Holds the one engine instance every caller reaches through getInstance. The notification
 * manager, UI constants and module list are built eagerly beside the event bus, and init later
 * supplies the platform, renderer and theme.
 */
package dev.ua._klaidi4_.astrion.engine;

import dev.ua._klaidi4_.astrion.engine.api.Platform;
import dev.ua._klaidi4_.astrion.engine.api.Renderer;
import dev.ua._klaidi4_.astrion.engine.event.EventBus;
import dev.ua._klaidi4_.astrion.engine.gui.notification.NotificationManager;
import dev.ua._klaidi4_.astrion.engine.gui.theme.ThemePalette;
import dev.ua._klaidi4_.astrion.engine.gui.theme.UIConstants;
import dev.ua._klaidi4_.astrion.engine.module.Module;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine's single instance. The event bus exists from the start, since modules register on
 * it while they are built; platform, renderer and theme arrive with init.
 */
public final class AstrionEngine {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final AstrionEngine INSTANCE = new AstrionEngine();

    private final EventBus eventBus = new EventBus();
    private final NotificationManager notificationManager = new NotificationManager();
    private final UIConstants uiConstants = new UIConstants();
    /**
     * Registration order is kept and duplicates are not checked; getModules hands out this live
     * list itself.
     */
    private final List<Module> modules = new ArrayList<>();
    private Platform platform;
    private Renderer renderer;
    private ThemePalette theme;
    private boolean initialized;

    private AstrionEngine() {
    }

    public static AstrionEngine getInstance() {
        return INSTANCE;
    }

    /**
     * May be called again; each call replaces all three collaborators together and leaves the flag
     * true.
     */
    public void init(Platform platform, Renderer renderer, ThemePalette theme) {
        this.platform = platform;
        this.renderer = renderer;
        this.theme = theme;
        this.initialized = true;
    }

    /**
     * Once true it stays true, since nothing in this class resets it.
     */
    public boolean isInitialized() {
        return initialized;
    }

    public void registerModule(Module module) {
        modules.add(module);
    }

    public List<Module> getModules() {
        return modules;
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    public NotificationManager getNotificationManager() {
        return notificationManager;
    }

    public UIConstants getUIConstants() {
        return uiConstants;
    }

    /**
     * Null until the first init call, as are getRenderer and getTheme.
     */
    public Platform getPlatform() {
        return platform;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    public ThemePalette getTheme() {
        return theme;
    }
}
