// Stand-in for Minecraft's CraftingScreen: the host can't be had here; only what this mod calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;

public class CraftingScreen extends Screen {
}
