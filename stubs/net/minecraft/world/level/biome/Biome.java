// Stand-in for Minecraft's Biome: the host can't be had here; only what this mod calls.
package net.minecraft.world.level.biome;

public final class Biome {
}
