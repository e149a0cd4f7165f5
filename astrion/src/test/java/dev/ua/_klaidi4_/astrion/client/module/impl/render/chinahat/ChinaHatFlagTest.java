/*
 * Runs the inventory entity draw's static HEAD and RETURN hooks with the same arguments and checks
 * that ChinaHatModule.isRenderingInventoryEntity is raised between them and lowered after.
 */
package dev.ua._klaidi4_.astrion.client.module.impl.render.chinahat;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_490;
import net.minecraft.class_4587;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.MixinHost;

class ChinaHatFlagTest {

    @Test
    void flagIsRaisedOnlyWhileTheInventoryDrawsThePlayer() {
        Object[] args = {new class_4587(), 50, 80, 30, 0f, 0f, null};
        // The flag must start lowered, so no earlier code may leave it raised.
        assertFalse(ChinaHatModule.isRenderingInventoryEntity);
        MixinHost.injectStatic(class_490.class, "method_2486", "HEAD", args);
        assertTrue(ChinaHatModule.isRenderingInventoryEntity);
        MixinHost.injectStatic(class_490.class, "method_2486", "RETURN", args);
        assertFalse(ChinaHatModule.isRenderingInventoryEntity);
    }
}
