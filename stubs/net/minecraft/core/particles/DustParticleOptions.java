// Stand-in for Minecraft's DustParticleOptions (particles do nothing here): the host can't be had here; only what this mod calls.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public record DustParticleOptions(Vector3f color, float scale) implements ParticleOptions {
}
