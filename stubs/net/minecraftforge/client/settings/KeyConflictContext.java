// Stand-in for Forge's KeyConflictContext: the host can't be had here; only what this mod calls.
package net.minecraftforge.client.settings;

public enum KeyConflictContext {
    IN_GAME
}
