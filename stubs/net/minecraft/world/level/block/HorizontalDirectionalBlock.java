// Stand-in for Minecraft's HorizontalDirectionalBlock: the host can't be had here; only what this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.Property;

public abstract class HorizontalDirectionalBlock extends Block {
    public static final Property<Direction> f_54117_ = new Property<>("facing");

    protected HorizontalDirectionalBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Minecraft leaves the default facing to subclasses.
        defaultState = defaultState.setValue(f_54117_, Direction.NORTH);
    }
}
