/*
 * Curio item that fits only the slot identified as "duo_slot" and that a wearer may hold just one
 * of. Its display name and one tooltip line are built from lang keys through LegacyText.
 */
package cn.ixvemex.eternalartifacts;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public final class AuthorityOfHeavenItem extends Item implements ICurioItem, AuthorityItem {
    public AuthorityOfHeavenItem() {
        super(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC));
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        if (!"duo_slot".equals(slotContext.identifier())) {
            return false;
        }
        LivingEntity livingEntity = slotContext.entity();
        // Without an entity the check passes. With one, findCurios lists each worn copy of this
        // item, so any existing copy makes the result false and blocks a duplicate.
        return livingEntity == null || CuriosApi.getCuriosHelper().findCurios(livingEntity, this).isEmpty();
    }

    public Component m_7626_(ItemStack stack) {
        return LegacyText.fromLang("item.eternal_artifacts.authority_of_heaven");
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag) {
        // Placed before super's call so it stays the first line this method contributes.
        tooltip.add(LegacyText.fromLang("eternal_artifacts.tooltip.authority_of_heaven.description"));
        super.m_7373_(stack, world, tooltip, flag);
    }
}
