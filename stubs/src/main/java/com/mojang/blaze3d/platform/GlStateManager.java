// Stand-in for the host's Blaze3D (Minecraft 1.19.4): only what the mod calls.
package com.mojang.blaze3d.platform;

public final class GlStateManager {
    private GlStateManager() {}

    /** Source blend factor. */
    public enum class_4535 { SRC_ALPHA, ONE }

    /** Destination blend factor. */
    public enum class_4534 { ONE_MINUS_SRC_ALPHA, ZERO }
}
