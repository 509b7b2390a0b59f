// Stand-in for Minecraft's InventoryMenu (no client to sync here): the host can't be had here; only what this mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public class InventoryMenu {
    private ItemStack carried = ItemStack.f_41583_;

    public ItemStack m_142621_() {
        return carried;
    }

    public void setCarried(ItemStack carried) {
        this.carried = carried;
    }

    public void m_38946_() {
    }
}
