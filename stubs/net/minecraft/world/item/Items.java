// Stand-in for Minecraft's Items (each registers itself under minecraft:<name>): the host can't be had here; only what this mod calls.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.food.FoodProperties;
import net.minecraftforge.registries.ForgeRegistries;

public class Items {
    public static final Item AIR = reg("air", new Item(new Item.Properties()));
    public static final Item f_42614_ = reg("book", new Item(new Item.Properties()));
    public static final Item f_42686_ = reg("nether_star", new Item(new Item.Properties().m_41486_()));
    public static final Item f_42589_ = reg("potion", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42590_ = reg("glass_bottle", new Item(new Item.Properties()));
    public static final Item f_42741_ = reg("elytra", new ElytraItem(new Item.Properties().durability(432)));
    public static final Item DIAMOND_SWORD = reg("diamond_sword", new SwordItem(new Item.Properties().durability(1561)));
    public static final Item DIAMOND_PICKAXE = reg("diamond_pickaxe", new PickaxeItem(new Item.Properties().durability(1561)));
    public static final Item IRON_CHESTPLATE = reg("iron_chestplate",
            new ArmorItem(EquipmentSlot.CHEST, new Item.Properties().durability(240)));
    public static final Item APPLE = reg("apple",
            new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(4).m_38758_(0.3F).m_38767_())));

    /**
     * Registers straight into ForgeRegistries.ITEMS as the class loads. Minecraft registers
     * vanilla items in its built-in item registry during bootstrap.
     */
    private static Item reg(String name, Item item) {
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
