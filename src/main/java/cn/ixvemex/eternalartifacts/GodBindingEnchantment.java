/*
 * Defines a chest-slot enchantment that only accepts Heart of God stacks. The enchanting table and
 * books are both ruled out by returning false, so it cannot be gained through the usual enchanting
 * routes. Four other flags are fixed as constant true or false results.
 */
package cn.ixvemex.eternalartifacts;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public final class GodBindingEnchantment extends Enchantment {
    public GodBindingEnchantment() {
        super(Rarity.VERY_RARE, EnchantmentCategory.WEARABLE, new EquipmentSlot[]{EquipmentSlot.CHEST});
    }

    @Override
    public int m_6586_() {
        return 1;
    }

    /**
     * Only stacks whose item is HEART_OF_GOD pass this test, so no other wearable is accepted.
     */
    @Override
    public boolean m_6081_(ItemStack stack) {
        return stack.m_150930_(EternalArtifactsMod.HEART_OF_GOD.get());
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        return false;
    }

    @Override
    public boolean m_6591_() {
        return true;
    }

    @Override
    public boolean m_6594_() {
        return false;
    }

    @Override
    public boolean m_6592_() {
        return false;
    }

    @Override
    public boolean isAllowedOnBooks() {
        return false;
    }

    @Override
    public boolean m_6589_() {
        return true;
    }
}
