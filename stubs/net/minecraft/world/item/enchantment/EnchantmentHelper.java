// Stand-in for Minecraft's EnchantmentHelper: the host can't be had here; only what this mod calls.
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class EnchantmentHelper {
    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        return stack.getEnchantmentLevel(enchantment);
    }

    /**
     * Builds the map by asking the stack for each registered enchantment's level, not by reading
     * its tag as Minecraft does.
     */
    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        Map<Enchantment, Integer> levels = new LinkedHashMap<>();
        for (Enchantment enchantment : ForgeRegistries.ENCHANTMENTS) {
            int level = stack.getEnchantmentLevel(enchantment);
            if (level > 0) {
                levels.put(enchantment, level);
            }
        }
        return levels;
    }

    public static void m_44865_(Map<Enchantment, Integer> levels, ItemStack stack) {
        stack.m_41784_().putList("Enchantments", new ArrayList<>());
        levels.forEach(stack::m_41663_);
    }
}
