// Stand-in for Minecraft's Mth: the host can't be had here; only what this mod calls.
package net.minecraft.util;

public class Mth {
    public static int m_14107_(double value) {
        return (int) Math.floor(value);
    }
}
