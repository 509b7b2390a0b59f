// Stand-in for Minecraft's DamageSources: the host can't be had here; only what this mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource m_269374_(Player player) {
        return new DamageSource(DamageTypes.PLAYER_ATTACK, player);
    }

    /**
     * This stub builds a new source on each call, while Minecraft returns one shared magic source.
     */
    public DamageSource m_269425_() {
        return new DamageSource(DamageTypes.MAGIC, null);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource(DamageTypes.MOB_ATTACK, mob);
    }

    public DamageSource fellOutOfWorld() {
        return new DamageSource(DamageTypes.f_268724_, null);
    }

    public DamageSource generic() {
        return new DamageSource(DamageTypes.GENERIC, null);
    }
}
