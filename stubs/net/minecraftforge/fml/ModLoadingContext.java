// Stand-in for Forge's ModLoadingContext: the host can't be had here; only what this mod calls.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /**
     * Registers nothing, unlike Forge, which keeps the spec.
     */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
    }
}
