// Stand-in for Minecraft's SmithingRecipe: the host can't be had here; only what this mod calls.
package net.minecraft.world.item.crafting;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public interface SmithingRecipe extends Recipe<Container> {
    boolean m_266166_(ItemStack stack);

    boolean m_266343_(ItemStack stack);

    boolean m_266253_(ItemStack stack);
}
