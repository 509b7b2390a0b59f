/*
 * Template item whose only behavior is its tooltip. The tooltip follows the vanilla smithing
 * template layout by reusing its applies-to and ingredients translation keys. The mod's own
 * upgrade text and target text are placed in between, and the listed values are indented in blue.
 */
package cn.ixvemex.eternalartifacts;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class GodsmithTemplateItem extends Item {
    public GodsmithTemplateItem() {
        super(new Item.Properties());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(LegacyText.fromLang("eternal_artifacts.tooltip.godsmith_template.upgrade"));
        tooltip.add(CommonComponents.f_237098_);
        tooltip.add(Component.m_237115_("item.minecraft.smithing_template.applies_to").m_130940_(ChatFormatting.GRAY));
        tooltip.add(CommonComponents.m_264333_()
                .m_7220_(Component.m_237115_("eternal_artifacts.tooltip.godsmith_template.applies_to")
                        .m_130940_(ChatFormatting.BLUE)));
        tooltip.add(Component.m_237115_("item.minecraft.smithing_template.ingredients")
                .m_130940_(ChatFormatting.GRAY));
        // The ingredient line is fixed text naming a nether star. It is not read from the recipe,
        // so changing the recipe's addition does not change this line.
        tooltip.add(CommonComponents.m_264333_()
                .m_7220_(Component.m_237115_("item.minecraft.nether_star").m_130940_(ChatFormatting.BLUE)));
    }
}
