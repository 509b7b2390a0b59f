// Stand-in for Minecraft's SoundEvents (constants whose identity is all the mod uses): the host can't be had here; only what this mod calls.
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent f_11713_ = new SoundEvent();
    public static final SoundEvent f_11736_ = new SoundEvent();
    public static final SoundEvent f_11871_ = new SoundEvent();
    public static final SoundEvent f_11887_ = new SoundEvent();
    public static final SoundEvent f_11894_ = new SoundEvent();
    public static final SoundEvent f_11930_ = new SoundEvent();
    public static final SoundEvent f_12090_ = new SoundEvent();
    public static final SoundEvent f_12556_ = new SoundEvent();
    public static final SoundEvent f_144243_ = new SoundEvent();
    public static final SoundEvent f_215771_ = new SoundEvent();
}
