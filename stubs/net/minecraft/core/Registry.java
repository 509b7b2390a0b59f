// Stand-in for Minecraft's Registry (only named as a registry key's type here): the host can't be had here; only what this mod calls.
package net.minecraft.core;

public interface Registry<T> {
}
