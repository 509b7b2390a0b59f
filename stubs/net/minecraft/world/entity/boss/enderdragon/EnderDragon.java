// Stand-in for Minecraft's EnderDragon: the host can't be had here; only what this mod calls.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class EnderDragon extends Mob {
    /**
     * Takes only a level; Minecraft's constructor also takes the entity type.
     */
    public EnderDragon(Level level) {
        super(EntityType.ENDER_DRAGON, level);
    }
}
