// Stand-in for Minecraft's FormattedText: the host can't be had here; only what this mod calls.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
