// Stand-in for Minecraft's TooltipComponent: the host can't be had here; only what this mod calls.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
