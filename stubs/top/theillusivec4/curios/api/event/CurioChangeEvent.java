// Stand-in for Curios' CurioChangeEvent: the host can't be had here; only what this mod calls.
package top.theillusivec4.curios.api.event;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class CurioChangeEvent extends Event {
    private final LivingEntity entity;
    private final ItemStack from;
    private final ItemStack to;

    /**
     * Identifier and index are not stored; Curios exposes both.
     */
    public CurioChangeEvent(LivingEntity entity, String identifier, int index, ItemStack from, ItemStack to) {
        this.entity = entity;
        this.from = from;
        this.to = to;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public ItemStack getFrom() {
        return from;
    }

    public ItemStack getTo() {
        return to;
    }
}
