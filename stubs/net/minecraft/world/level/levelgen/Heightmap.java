// Stand-in for Minecraft's Heightmap: the host can't be had here; only what this mod calls.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    public enum Types { MOTION_BLOCKING }
}
