/*
 * Simple item whose stacks use a custom gold rarity and show one extra tooltip line from a lang
 * key. It has no other behaviour.
 */
package cn.ixvemex.eternalartifacts;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class BookOfTimeItem extends Item {
    /**
     * Rarity.create registers a new rarity named "book_of_time" with gold formatting, built once
     * when the class loads.
     */
    public static final Rarity BOOK_OF_TIME_RARITY = Rarity.create("book_of_time", ChatFormatting.GOLD);

    public BookOfTimeItem() {
        super(new Item.Properties().m_41487_(1).m_41497_(BOOK_OF_TIME_RARITY));
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag) {
        // Added before super so it comes first.
        tooltip.add(LegacyText.fromLang("eternal_artifacts.tooltip.book_of_time.line1"));
        super.m_7373_(stack, world, tooltip, flag);
    }
}
