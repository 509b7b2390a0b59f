// Stand-in for Minecraft's BedPart: the host can't be had here; only what this mod calls.
package net.minecraft.world.level.block.state.properties;

public enum BedPart { HEAD, FOOT }
