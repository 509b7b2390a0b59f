// Stand-in for Minecraft's SoundType: the host can't be had here; only what this mod calls.
package net.minecraft.world.level.block;

public final class SoundType {
    public static final SoundType f_56740_ = new SoundType();
}
