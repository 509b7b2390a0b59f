// Stand-in for Minecraft's SoundSource: the host can't be had here; only what this mod calls.
package net.minecraft.sounds;

public enum SoundSource {
    /**
     * Only four of Minecraft's sound sources exist here, so ordinals differ from the real enum.
     */
    WEATHER, BLOCKS, HOSTILE, PLAYERS
}
