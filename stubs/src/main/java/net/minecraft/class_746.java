// Stand-in for the host game (Minecraft 1.19.4, intermediary names): only what the mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/** The local player. The non-game public fields hold the state its methods report. */
public class class_746 extends class_1657 {
    public final String name;
    public final UUID uuid;
    public final PlayerInventory inventory = new PlayerInventory();
    public final List<class_1293> effects = new ArrayList<>();
    public final class_1702 hunger = new class_1702();
    /** Fluid tags (class_3486) the player is in. */
    public final Set<class_2960> fluids = new HashSet<>();
    public boolean creative, spectator;
    /**
     * A plain field that method_6032 returns as is; the game's getHealth reads the entity's
     * tracked data instead.
     */
    public float health = 20;
    public int air = 300, maxAir = 300;
    public double x, y, z;
    public int field_6235;
    public int field_6254;

    public class_746(String name, UUID uuid) {
        this.name = name;
        this.uuid = uuid;
    }

    public class_1799 method_6047() {
        return inventory.main[inventory.field_7545];
    }

    public class_1799 method_6079() {
        return inventory.offHand;
    }

    public PlayerInventory method_31548() {
        return inventory;
    }

    public Collection<class_1293> method_6026() {
        return effects;
    }

    public boolean method_7337() {
        return creative;
    }

    public boolean method_7325() {
        return spectator;
    }

    public class_1702 method_7344() {
        return hunger;
    }

    /**
     * Answers only from the fluids set the caller fills; the game instead checks the fluid tags at
     * the player's eyes, refreshed each tick from the world.
     */
    public boolean method_5777(class_2960 fluidTag) {
        return fluids.contains(fluidTag);
    }

    public int method_5669() {
        return air;
    }

    public int method_5748() {
        return maxAir;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public boolean method_29504() {
        return health <= 0;
    }

    public float method_6032() {
        return health;
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public UUID method_5667() {
        return uuid;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }
}
