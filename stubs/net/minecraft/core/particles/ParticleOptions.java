// Stand-in for Minecraft's ParticleOptions (particles do nothing here): the host can't be had here; only what this mod calls.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
