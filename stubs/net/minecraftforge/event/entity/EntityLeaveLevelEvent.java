// Stand-in for Forge's EntityLeaveLevelEvent: the host can't be had here; only what this mod calls.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.eventbus.api.Event;

public class EntityLeaveLevelEvent extends Event {
    private final Entity entity;

    public EntityLeaveLevelEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
