// Stand-in for Minecraft's InventoryScreen: the host can't be had here; only what this mod calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;

public class InventoryScreen extends Screen {

    public InventoryScreen(Player player) {
    }
}
