// Stand-in for Minecraft's WitherBoss: the host can't be had here; only what this mod calls.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class WitherBoss extends Mob {
    public WitherBoss(Level level) {
        super(EntityType.WITHER, level);
    }
}
