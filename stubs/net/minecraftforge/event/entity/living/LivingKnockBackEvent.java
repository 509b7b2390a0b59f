// Stand-in for Forge's LivingKnockBackEvent: the host can't be had here; only what this mod calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public class LivingKnockBackEvent extends Event {
    private final LivingEntity entity;
    private float strength;
    private double ratioX;
    private double ratioZ;

    /**
     * Unlike Forge, this stub keeps no original strength or ratios, so only current values can be
     * read.
     */
    public LivingKnockBackEvent(LivingEntity entity, float strength, double ratioX, double ratioZ) {
        this.entity = entity;
        this.strength = strength;
        this.ratioX = ratioX;
        this.ratioZ = ratioZ;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public float getStrength() {
        return strength;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    public double getRatioX() {
        return ratioX;
    }

    public void setRatioX(double ratioX) {
        this.ratioX = ratioX;
    }

    public double getRatioZ() {
        return ratioZ;
    }

    public void setRatioZ(double ratioZ) {
        this.ratioZ = ratioZ;
    }
}
