// Stand-in for Forge's ModConfig: the host can't be had here; only what this mod calls.
package net.minecraftforge.fml.config;

public class ModConfig {
    /**
     * Forge also has COMMON and SERVER.
     */
    public enum Type { CLIENT }
}
