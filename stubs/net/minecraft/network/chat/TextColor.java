// Stand-in for Minecraft's TextColor: the host can't be had here; only what this mod calls.
package net.minecraft.network.chat;

public record TextColor(int value) {
    public static TextColor m_131266_(int rgb) {
        return new TextColor(rgb & 0xFFFFFF);
    }
}
