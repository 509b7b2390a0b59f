// Stand-in for Minecraft's WitherSkeleton: the host can't be had here; only what this mod calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class WitherSkeleton extends Mob {
    public WitherSkeleton(Level level) {
        super(EntityType.WITHER_SKELETON, level);
    }
}
