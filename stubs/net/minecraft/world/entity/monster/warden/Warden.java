// Stand-in for Minecraft's Warden: the host can't be had here; only what this mod calls.
package net.minecraft.world.entity.monster.warden;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Warden extends Mob {
    public Warden(Level level) {
        super(EntityType.WARDEN, level);
    }
}
