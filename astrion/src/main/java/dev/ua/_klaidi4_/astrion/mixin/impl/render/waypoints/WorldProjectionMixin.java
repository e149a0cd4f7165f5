package dev.ua._klaidi4_.astrion.mixin.impl.render.waypoints;

import dev.ua._klaidi4_.astrion.client.utils.ProjectionUtils;

import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_757;
import net.minecraft.class_761;
import net.minecraft.class_765;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hands the world frame's camera to ProjectionUtils for the waypoint markers. The matrix stack
 * carries the camera rotation and the last argument is the projection matrix.
 */
@Mixin(class_761.class)
public class WorldProjectionMixin {

    /**
     * With require = 0, a failed match does not stop startup; ProjectionUtils then simply never
     * receives an update.
     */
    @Inject(method = "method_22710", at = @At("HEAD"), require = 0)
    private void astrion$captureCamera(
        final class_4587 matrices,
        final float tickDelta,
        final long limitTime,
        final boolean renderBlockOutline,
        final class_4184 camera,
        final class_757 gameRenderer,
        final class_765 lightmapTextureManager,
        final Matrix4f projectionMatrix,
        final CallbackInfo ci
    ) {
        // Captured at HEAD, so the values are the arguments exactly as method_22710 received them
        // this frame.
        ProjectionUtils.update(matrices.method_23760().method_23761(), projectionMatrix, camera.method_19326());
    }
}
