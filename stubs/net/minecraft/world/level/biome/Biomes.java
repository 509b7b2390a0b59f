// Stand-in for Minecraft's Biomes: the host can't be had here; only what this mod calls.
package net.minecraft.world.level.biome;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Biomes {
    public static final ResourceKey<Biome> f_48179_ = ResourceKey.m_135785_(Registries.BIOME, new ResourceLocation("flower_forest"));
}
