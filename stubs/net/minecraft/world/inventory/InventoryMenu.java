// Stand-in for Minecraft's InventoryMenu (no client to sync here): the host can't be had here; only what this mod calls.
package net.minecraft.world.inventory;

public class InventoryMenu {
    public void m_38946_() {
    }
}
