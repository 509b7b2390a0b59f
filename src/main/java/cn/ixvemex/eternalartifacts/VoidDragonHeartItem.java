/*
 * Defines the edible Void Dragon Heart item. Its name and one tooltip line come from language keys
 * through LegacyText, and finishing eating it is the event VoidAuthorityRitual listens for.
 */
package cn.ixvemex.eternalartifacts;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class VoidDragonHeartItem extends Item {
    public VoidDragonHeartItem() {
        // The food properties make the item consumable, so finishing eating it fires the
        // use-finish event that the ritual handles.
        super(new Item.Properties()
                .m_41489_(new FoodProperties.Builder()
                        .m_38760_(10)
                        .m_38758_(0.8F)
                        .m_38757_()
                        .m_38767_()));
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return LegacyText.fromLang("item.eternal_artifacts.void_dragon_heart");
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(LegacyText.fromLang("eternal_artifacts.tooltip.void_dragon_heart.line1"));
        // The custom line is added before the superclass adds any entries of its own, so it
        // appears first.
        super.m_7373_(stack, level, tooltip, flag);
    }
}
