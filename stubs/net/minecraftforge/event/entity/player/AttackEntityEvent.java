// Stand-in for Forge's AttackEntityEvent: the host can't be had here; only what this mod calls.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class AttackEntityEvent extends PlayerEvent {
    /**
     * Forge keeps getTarget().
     */
    public AttackEntityEvent(Player player, Entity target) {
        super(player);
    }
}
