// Stand-in for Minecraft's ArmorItem: the host can't be had here; only what this mod calls.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public class ArmorItem extends Item {
    public ArmorItem(EquipmentSlot slot, Properties properties) {
        super(properties);
    }
}
