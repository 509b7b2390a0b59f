// Stand-in for Forge's LivingHealEvent: the host can't be had here; only what this mod calls.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public class LivingHealEvent extends Event {
    private final LivingEntity entity;
    /**
     * Forge also allows setAmount.
     */
    private final float amount;

    public LivingHealEvent(LivingEntity entity, float amount) {
        this.entity = entity;
        this.amount = amount;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public float getAmount() {
        return amount;
    }
}
