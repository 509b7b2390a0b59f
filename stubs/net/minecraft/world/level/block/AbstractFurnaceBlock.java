// Stand-in for Minecraft's AbstractFurnaceBlock: the host can't be had here; only what this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public abstract class AbstractFurnaceBlock extends Block {
    protected AbstractFurnaceBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
