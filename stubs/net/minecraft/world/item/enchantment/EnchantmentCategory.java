// Stand-in for Minecraft's EnchantmentCategory: the host can't be had here; only what this mod calls.
package net.minecraft.world.item.enchantment;

public enum EnchantmentCategory {
    WEAPON, DIGGER, WEARABLE
}
