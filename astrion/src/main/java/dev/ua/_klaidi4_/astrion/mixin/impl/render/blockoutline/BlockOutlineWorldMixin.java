/*
 * Replaces class_761's method_22712 outline drawing with a custom box fill and/or edge lines while
 * BlockOutlineModule is active. A head hook on method_22710 clears BlockOutlineModule.rendering,
 * and the method_22712 hook sets it to whether the module is active. The flag is therefore true
 * only when a method_22712 call has run with the module on since the last method_22710 call. The
 * custom path cancels the original method, takes the block's shape from the state, and offsets it
 * by the block position minus the camera. It then draws a quad batch for the fill and a line batch
 * for the edges, each optional. Blend, cull, depth writes and line width are changed for the
 * drawing and set back afterwards.
 */
package dev.ua._klaidi4_.astrion.mixin.impl.render.blockoutline;

import com.mojang.blaze3d.systems.RenderSystem;

import dev.ua._klaidi4_.astrion.client.module.impl.render.blockoutline.BlockOutlineModule;

import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_3726;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_757;
import net.minecraft.class_761;
import net.minecraft.class_765;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_761.class)
public class BlockOutlineWorldMixin {
    
    /**
     * require = 0 lets the game start even if this injection point is not found; in that case the
     * flag is never cleared here.
     */
    @Inject(method = "method_22710", at = @At("HEAD"), require = 0)
    private void astrion$resetOutlineFlag(
        final class_4587 matrices,
        final float tickDelta,
        final long limitTime,
        final boolean renderBlockOutline,
        final class_4184 camera,
        final class_757 gameRenderer,
        final class_765 lightmapTextureManager,
        final Matrix4f positionMatrix,
        final CallbackInfo ci
    ) {
        BlockOutlineModule.rendering = false;
    }
    
    @Inject(method = "method_22712", at = @At("HEAD"), cancellable = true, require = 1)
    private void astrion$onOutlineStart(
        final class_4587 matrices,
        final class_4588 vertexConsumer,
        final class_1297 entity,
        final double cameraX,
        final double cameraY,
        final double cameraZ,
        final class_2338 pos,
        final class_2680 state,
        final CallbackInfo ci
    ) {
        // The flag is written before the active check, so it also records false when the module is
        // off and the original outline draws.
        BlockOutlineModule.rendering = BlockOutlineModule.isActive();
        
        if (!BlockOutlineModule.isActive()) {
            return;
        }
        
        // Cancelling comes before the shape check, so an empty shape draws nothing at all rather
        // than falling back to the original outline.
        ci.cancel();
        
        final class_265 shape = state.method_26172(entity.field_6002, pos, class_3726.method_16195(entity));
        if (shape.method_1110()) {
            return;
        }
        
        // Block coordinates relative to the camera, added to every shape coordinate below.
        final double dx = pos.method_10263() - cameraX;
        final double dy = pos.method_10264() - cameraY;
        final double dz = pos.method_10260() - cameraZ;
        final Matrix4f matrix = matrices.method_23760().method_23761();
        
        // Each coordinate is scaled by 1.002 around 0.5, the middle of the block. For example, 0
        // becomes -0.001 and 1 becomes 1.001, so a full block grows by 0.001 on each side; a
        // smaller box is scaled around the block's middle, not its own.
        float expand = 0.002f;
        
        // All four of these states are set back at the end, but to fixed values rather than to
        // whatever they were before.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        RenderSystem.depthMask(false);

        if (BlockOutlineModule.isFillEnabled()) {
            final class_289 tessellator = class_289.method_1348();
            final class_287 buffer = tessellator.method_1349();
            
            RenderSystem.setShader(class_757::method_34540);

            final int color = BlockOutlineModule.getFillColor();
            final int r = (color >> 16) & 0xFF;
            final int g = (color >> 8) & 0xFF;
            final int b = color & 0xFF;
            // Fill alpha is treated as a 0..1 value; for example, 0.4 gives 102.
            final int a = (int) (BlockOutlineModule.getFillAlpha() * 255f);

            // Opens the fill batch; every box in the shape adds its vertices to it before the
            // single method_1350 call submits them.
            buffer.method_1328(class_293.class_5596.field_27382, class_290.field_1576);
            
            shape.method_1089((minX, minY, minZ, maxX, maxY, maxZ) -> {
                float x1 = (float) ((minX - 0.5) * (1.0 + expand) + 0.5 + dx);
                float y1 = (float) ((minY - 0.5) * (1.0 + expand) + 0.5 + dy);
                float z1 = (float) ((minZ - 0.5) * (1.0 + expand) + 0.5 + dz);
                float x2 = (float) ((maxX - 0.5) * (1.0 + expand) + 0.5 + dx);
                float y2 = (float) ((maxY - 0.5) * (1.0 + expand) + 0.5 + dy);
                float z2 = (float) ((maxZ - 0.5) * (1.0 + expand) + 0.5 + dz);
                
                // Each box emits 24 vertices in six groups of four, one group per face: bottom y1,
                // top y2, the z1 side, the z2 side, the x1 side and the x2 side.
                buffer.method_22918(matrix, x1, y1, z1).method_1336(r, g, b, a).method_1344();
                buffer.method_22918(matrix, x2, y1, z1).method_1336(r, g, b, a).method_1344();
                buffer.method_22918(matrix, x2, y1, z2).method_1336(r, g, b, a).method_1344();
                buffer.method_22918(matrix, x1, y1, z2).method_1336(r, g, b, a).method_1344();
                
                buffer.method_22918(matrix, x1, y2, z1).method_1336(r, g, b, a).method_1344();
                buffer.method_22918(matrix, x1, y2, z2).method_1336(r, g, b, a).method_1344();
                buffer.method_22918(matrix, x2, y2, z2).method_1336(r, g, b, a).method_1344();
                buffer.method_22918(matrix, x2, y2, z1).method_1336(r, g, b, a).method_1344();
                
                buffer.method_22918(matrix, x1, y1, z1).method_1336(r, g, b, a).method_1344();
                buffer.method_22918(matrix, x1, y2, z1).method_1336(r, g, b, a).method_1344();
                buffer.method_22918(matrix, x2, y2, z1).method_1336(r, g, b, a).method_1344();
                buffer.method_22918(matrix, x2, y1, z1).method_1336(r, g, b, a).method_1344();

                buffer.method_22918(matrix, x1, y1, z2).method_1336(r, g, b, a).method_1344();
                buffer.method_22918(matrix, x2, y1, z2).method_1336(r, g, b, a).method_1344();
                buffer.method_22918(matrix, x2, y2, z2).method_1336(r, g, b, a).method_1344();
                buffer.method_22918(matrix, x1, y2, z2).method_1336(r, g, b, a).method_1344();
                
                buffer.method_22918(matrix, x1, y1, z1).method_1336(r, g, b, a).method_1344();
                buffer.method_22918(matrix, x1, y1, z2).method_1336(r, g, b, a).method_1344();
                buffer.method_22918(matrix, x1, y2, z2).method_1336(r, g, b, a).method_1344();
                buffer.method_22918(matrix, x1, y2, z1).method_1336(r, g, b, a).method_1344();
                
                buffer.method_22918(matrix, x2, y1, z1).method_1336(r, g, b, a).method_1344();
                buffer.method_22918(matrix, x2, y2, z1).method_1336(r, g, b, a).method_1344();
                buffer.method_22918(matrix, x2, y2, z2).method_1336(r, g, b, a).method_1344();
                buffer.method_22918(matrix, x2, y1, z2).method_1336(r, g, b, a).method_1344();
            });
            
            tessellator.method_1350();
        }

        // This is independent of the fill, so either, both or neither may be drawn.
        if (BlockOutlineModule.isOutlineEnabled()) {
            final float rf = BlockOutlineModule.getOutlineRed();
            final float gf = BlockOutlineModule.getOutlineGreen();
            final float bf = BlockOutlineModule.getOutlineBlue();
            final float af = BlockOutlineModule.getOutlineAlpha();
            
            // Each component accepts either a 0..1 or a 0..255 scale. Values up to 1 are
            // multiplied by 255 and larger ones are truncated, so 0.5 gives 127 and 200 stays 200.
            final int r = rf <= 1.0f ? (int) (rf * 255.0f) : (int) rf;
            final int g = gf <= 1.0f ? (int) (gf * 255.0f) : (int) gf;
            final int b = bf <= 1.0f ? (int) (bf * 255.0f) : (int) bf;
            final int a = af <= 1.0f ? (int) (af * 255.0f) : (int) af;

            final class_289 tessellator = class_289.method_1348();
            final class_287 buffer = tessellator.method_1349();
            
            // The module's width is set just before the line batch; a fixed rule resets it at the
            // end.
            RenderSystem.lineWidth(BlockOutlineModule.getLineWidth());
            RenderSystem.setShader(class_757::method_34535);
            
            buffer.method_1328(class_293.class_5596.field_27377, class_290.field_29337);

            // The callback receives the two endpoints of each edge of the shape, and each edge
            // becomes two vertices of one line segment.
            shape.method_1104((minX, minY, minZ, maxX, maxY, maxZ) -> {
                float x1 = (float) ((minX - 0.5) * (1.0 + expand) + 0.5 + dx);
                float y1 = (float) ((minY - 0.5) * (1.0 + expand) + 0.5 + dy);
                float z1 = (float) ((minZ - 0.5) * (1.0 + expand) + 0.5 + dz);
                float x2 = (float) ((maxX - 0.5) * (1.0 + expand) + 0.5 + dx);
                float y2 = (float) ((maxY - 0.5) * (1.0 + expand) + 0.5 + dy);
                float z2 = (float) ((maxZ - 0.5) * (1.0 + expand) + 0.5 + dz);
                
                // The normal given to both vertices is the edge's unit direction; for example, an
                // edge from (0,0,0) to (0,2,0) gets (0,1,0).
                float edgeDx = x2 - x1;
                float edgeDy = y2 - y1;
                float edgeDz = z2 - z1;
                float edgeLen = (float) Math.sqrt(edgeDx * edgeDx + edgeDy * edgeDy + edgeDz * edgeDz);
                // A zero-length edge would divide by zero and produce NaN normals, so its normal
                // is left as zeros.
                if (edgeLen > 0) {
                    edgeDx /= edgeLen;
                    edgeDy /= edgeLen;
                    edgeDz /= edgeLen;
                }
                
                buffer.method_22918(matrix, x1, y1, z1).method_1336(r, g, b, a).method_22914(edgeDx, edgeDy, edgeDz).method_1344();
                buffer.method_22918(matrix, x2, y2, z2).method_1336(r, g, b, a).method_22914(edgeDx, edgeDy, edgeDz).method_1344();
            });
            
            tessellator.method_1350();
        }

        // Resets the line width to 2.5 times the method_4489 value over 1920, with a minimum of
        // 2.5. For example, 3840 gives 5.0 and 1280 gives 2.5. The method ends with blend disabled
        // and cull enabled regardless of their earlier state.
        RenderSystem.lineWidth(Math.max(2.5f, class_310.method_1551().method_22683().method_4489() / 1920.0f * 2.5f));
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }
}
