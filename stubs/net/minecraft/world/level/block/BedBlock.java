// Stand-in for Minecraft's BedBlock: the host can't be had here; only what this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.Property;

public class BedBlock extends HorizontalDirectionalBlock {
    public static final Property<BedPart> f_49440_ = new Property<>("part");

    public BedBlock(BlockBehaviour.Properties properties) {
        super(properties);
        defaultState = defaultState.setValue(f_49440_, BedPart.FOOT);
    }
}
