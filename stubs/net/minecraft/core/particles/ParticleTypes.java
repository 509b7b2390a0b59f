// Stand-in for Minecraft's ParticleTypes (constants whose identity is all the mod uses): the host can't be had here; only what this mod calls.
package net.minecraft.core.particles;

/**
 * Each constant here is a bare instance with no name, whereas Minecraft's are registered particle
 * types with ids.
 */
public class ParticleTypes {
    public static final SimpleParticleType f_123744_ = new SimpleParticleType();
    public static final SimpleParticleType f_123746_ = new SimpleParticleType();
    public static final SimpleParticleType f_123748_ = new SimpleParticleType();
    public static final SimpleParticleType f_123750_ = new SimpleParticleType();
    public static final SimpleParticleType f_123755_ = new SimpleParticleType();
    public static final SimpleParticleType f_123759_ = new SimpleParticleType();
    public static final SimpleParticleType f_123760_ = new SimpleParticleType();
    public static final SimpleParticleType f_123767_ = new SimpleParticleType();
    public static final SimpleParticleType f_123771_ = new SimpleParticleType();
    public static final SimpleParticleType f_123789_ = new SimpleParticleType();
    public static final SimpleParticleType f_123796_ = new SimpleParticleType();
    public static final SimpleParticleType f_123808_ = new SimpleParticleType();
    public static final SimpleParticleType f_123809_ = new SimpleParticleType();
    public static final SimpleParticleType f_123810_ = new SimpleParticleType();
    public static final SimpleParticleType f_123812_ = new SimpleParticleType();
    public static final SimpleParticleType f_175830_ = new SimpleParticleType();
    public static final SimpleParticleType f_235902_ = new SimpleParticleType();
}
