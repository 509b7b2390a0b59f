// Stand-in for Minecraft's RegistryAccess: the host can't be had here; only what this mod calls.
package net.minecraft.core;

public interface RegistryAccess {
    RegistryAccess EMPTY = new RegistryAccess() {
    };
}
