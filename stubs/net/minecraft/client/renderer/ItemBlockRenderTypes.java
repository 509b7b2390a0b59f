// Stand-in for Minecraft's ItemBlockRenderTypes (rendering does nothing here): the host can't be had here; only what this mod calls.
package net.minecraft.client.renderer;

import net.minecraft.world.level.block.Block;

public class ItemBlockRenderTypes {

    /**
     * Does nothing in this stub; Minecraft records the layer the block is drawn in.
     */
    public static void setRenderLayer(Block block, RenderType type) {
    }
}
