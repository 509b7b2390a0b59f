// Stand-in for Minecraft's Container: the host can't be had here; only what this mod calls.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    ItemStack m_8020_(int slot);
}
