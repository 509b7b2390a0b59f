// Stand-in for Forge's ForgeRegistries: the host can't be had here; only what this mod calls.
package net.minecraftforge.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;

/**
 * Unlike Forge, whose registries hold every vanilla entry, each registry here starts empty and
 * holds only what a DeferredRegister adds; byKey throws for keys outside ORDER.
 */
public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = new IForgeRegistry<>(Registries.BLOCK);
    public static final IForgeRegistry<Item> ITEMS = new IForgeRegistry<>(Registries.ITEM);
    public static final IForgeRegistry<Enchantment> ENCHANTMENTS = new IForgeRegistry<>(Registries.ENCHANTMENT);
    public static final IForgeRegistry<CreativeModeTab> CREATIVE_MODE_TABS = new IForgeRegistry<>(Registries.f_279569_);
    public static final IForgeRegistry<RecipeSerializer<?>> RECIPE_SERIALIZERS = new IForgeRegistry<>(Registries.RECIPE_SERIALIZER);
    static final List<IForgeRegistry<?>> ORDER = List.of(BLOCKS, ITEMS, ENCHANTMENTS, CREATIVE_MODE_TABS, RECIPE_SERIALIZERS);

    public static class Keys {
        public static final ResourceKey<Registry<RecipeSerializer<?>>> RECIPE_SERIALIZERS = Registries.RECIPE_SERIALIZER;
    }

    @SuppressWarnings("unchecked")
    static <T> IForgeRegistry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        for (IForgeRegistry<?> r : ORDER) {
            if (r.key.equals(key)) {
                return (IForgeRegistry<T>) r;
            }
        }
        throw new IllegalArgumentException("Unknown registry " + key);
    }
}
