// Stand-in for Minecraft's SoundEvent (sounds do nothing here): the host can't be had here; only what this mod calls.
package net.minecraft.sounds;

/**
 * Holds no sound location here, unlike Minecraft's.
 */
public class SoundEvent {
}
