// Stand-in for Minecraft's BlockTags: the host can't be had here; only what this mod calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/**
 * Every tag here starts empty and gains blocks only through TagKey.add, while Minecraft fills tags
 * from data packs.
 */
public final class BlockTags {
    public static final TagKey<Block> f_144274_ = tag("dirt");
    public static final TagKey<Block> f_13061_ = tag("base_stone_overworld");
    public static final TagKey<Block> f_144266_ = tag("stone_ore_replaceables");
    public static final TagKey<Block> f_144267_ = tag("deepslate_ore_replaceables");
    public static final TagKey<Block> f_13029_ = tag("sand");
    public static final TagKey<Block> f_13047_ = tag("terracotta");
    public static final TagKey<Block> f_144279_ = tag("moss_replaceable");

    private BlockTags() {
    }

    private static TagKey<Block> tag(String name) {
        return TagKey.create(Registries.BLOCK, new ResourceLocation(name));
    }
}
