// Stand-in for Minecraft's Blocks: the host can't be had here; only what this mod calls (plus a few plain blocks for the host).
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registers each block under minecraft:<name> as the class loads. None of them is given a drop
 * item, so m_49874_ returns nothing for any of them.
 */
public final class Blocks {
    public static final Block f_50016_ = reg("air", new Block(props()));
    public static final Block f_50752_ = reg("bedrock", new Block(props()));
    public static final Block f_50273_ = reg("beacon", new Block(props()));
    public static final Block f_50078_ = reg("bookshelf", new Block(props()));
    public static final Block f_50091_ = reg("crafting_table", new Block(props()));
    public static final Block f_50201_ = reg("enchanting_table", new Block(props()));
    public static final Block f_50322_ = reg("anvil", new Block(props()));
    public static final Block f_50323_ = reg("chipped_anvil", new Block(props()));
    public static final Block f_50324_ = reg("damaged_anvil", new Block(props()));
    public static final Block f_50682_ = reg("lantern", new Block(props()));
    public static final Block f_152587_ = reg("lightning_rod", new Block(props()));
    public static final Block f_50080_ = reg("obsidian", new Block(props()));
    public static final Block f_50721_ = reg("netherite_block", new Block(props()));
    public static final Block f_50075_ = reg("iron_block", new Block(props()));
    public static final Block f_50074_ = reg("gold_block", new Block(props()));
    public static final Block f_50090_ = reg("diamond_block", new Block(props()));
    public static final Block f_50268_ = reg("emerald_block", new Block(props()));
    public static final Block f_50129_ = reg("clay", new Block(props()));
    public static final Block f_152497_ = reg("calcite", new Block(props()));
    public static final Block f_152496_ = reg("tuff", new Block(props()));
    public static final Block f_152490_ = reg("amethyst_block", new Block(props()));
    public static final Block f_152491_ = reg("budding_amethyst", new Block(props()));
    public static final Block f_50722_ = reg("ancient_debris", new Block(props()));
    public static final Block f_50450_ = reg("magma_block", new Block(props()));
    public static final Block f_50141_ = reg("glowstone", new Block(props()));
    public static final Block f_50137_ = reg("basalt", new Block(props()));
    public static final Block f_50730_ = reg("blackstone", new Block(props()));
    public static final Block STONE = reg("stone", new Block(props()));
    public static final Block DIRT = reg("dirt", new Block(props()));
    public static final Block GRASS_BLOCK = reg("grass_block", new Block(props()));
    public static final Block RED_BED = reg("red_bed", new BedBlock(props()));
    public static final Block FURNACE = reg("furnace", new AbstractFurnaceBlock(props()) {});

    static {
        BlockTags.f_144274_.add(DIRT, GRASS_BLOCK);
    }

    private Blocks() {
    }

    private static BlockBehaviour.Properties props() {
        return BlockBehaviour.Properties.m_284310_();
    }

    private static Block reg(String name, Block block) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", name), block);
        return block;
    }
}
