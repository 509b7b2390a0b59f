// Stand-in for Minecraft's TooltipFlag: the host can't be had here; only what this mod calls.
package net.minecraft.world.item;

public enum TooltipFlag {
    NORMAL
}
