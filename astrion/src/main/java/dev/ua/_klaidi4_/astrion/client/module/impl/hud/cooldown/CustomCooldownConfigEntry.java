package dev.ua._klaidi4_.astrion.client.module.impl.hud.cooldown;

import net.minecraft.class_1799;
import net.minecraft.class_7923;

/**
 * A user's cooldown for one item, stored as the editor records it: the item id, the display name
 * and the NBT text, all matched literally. An empty name or ".*" means any name, as the editor
 * shows it; an empty NBT means any NBT. Entries are compared by identity, so two entries for the
 * same item stay apart.
 */
public class CustomCooldownConfigEntry {

    private String itemRegex;
    private String nameRegex;
    private String nbtKey;
    private float cooldownSeconds;

    public CustomCooldownConfigEntry(String itemId, String displayName, String nbt, float seconds) {
        this.itemRegex = itemId;
        this.nameRegex = displayName;
        this.nbtKey = nbt;
        this.cooldownSeconds = seconds;
    }

    public String getItemRegex() {
        return itemRegex;
    }

    public String getNameRegex() {
        return nameRegex;
    }

    public String getNbtKey() {
        return nbtKey;
    }

    public float getCooldownSeconds() {
        return cooldownSeconds;
    }

    /**
     * The editor clamps to 0.1–600 seconds before calling; this setter accepts any value.
     */
    public void setCooldownSeconds(float cooldownSeconds) {
        this.cooldownSeconds = cooldownSeconds;
    }

    /**
     * All three checks must pass. The id is compared whole, so it must keep its namespace, as the
     * editor stores it.
     */
    boolean matches(class_1799 stack) {
        if (!class_7923.field_41178.method_10221(stack.method_7909()).toString().equals(itemRegex)) return false;
        if (nameRegex != null && !nameRegex.isEmpty() && !nameRegex.equals(".*")
                && !nameRegex.equals(stack.method_7964().getString())) return false;
        // A stack without NBT never matches a non-empty NBT text, and the text must equal the
        // stack's NBT string exactly.
        return nbtKey == null || nbtKey.isEmpty() || (stack.method_7985() && nbtKey.equals(stack.method_7969().toString()));
    }
}
