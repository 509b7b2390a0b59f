// Stand-in for Minecraft's Enchantments (each registers itself under minecraft:<name>): the host can't be had here; only what this mod calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraftforge.registries.ForgeRegistries;

public class Enchantments {
    public static final Enchantment f_44978_ = reg("smite", EnchantmentCategory.WEAPON);
    public static final Enchantment f_44987_ = reg("fortune", EnchantmentCategory.DIGGER);

    private static Enchantment reg(String name, EnchantmentCategory category) {
        // Every enchantment gets UNCOMMON here; Minecraft's fortune is RARE.
        Enchantment e = new Enchantment(Enchantment.Rarity.UNCOMMON, category, new EquipmentSlot[]{EquipmentSlot.MAINHAND});
        ForgeRegistries.ENCHANTMENTS.register(new ResourceLocation("minecraft", name), e);
        return e;
    }
}
