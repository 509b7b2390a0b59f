// Stand-in for Minecraft's Enchantment: the host can't be had here; only what this mod calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class Enchantment {
    /**
     * Rarity, category and slots are all dropped in this stub, whereas Minecraft's Enchantment
     * stores each of them.
     */
    public Enchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
    }

    public int m_6586_() {
        return 1;
    }

    public boolean m_6081_(ItemStack stack) {
        return true;
    }

    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        return m_6081_(stack);
    }

    public boolean m_6591_() {
        return false;
    }

    public boolean m_6594_() {
        return true;
    }

    public boolean m_6592_() {
        return true;
    }

    public boolean isAllowedOnBooks() {
        return true;
    }

    public boolean m_6589_() {
        return false;
    }

    public enum Rarity {
        UNCOMMON, VERY_RARE
    }
}
