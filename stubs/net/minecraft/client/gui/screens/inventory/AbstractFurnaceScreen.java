// Stand-in for Minecraft's AbstractFurnaceScreen (constructible here): the host can't be had here; only what this mod calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;

/**
 * Abstract in vanilla.
 */
public class AbstractFurnaceScreen extends Screen {
}
