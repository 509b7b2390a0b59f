/*
 * A plain item with default properties whose name and single tooltip line each come from a
 * language key through LegacyText.fromLang.
 */
package cn.ixvemex.eternalartifacts;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class DimWraithCrystalItem extends Item {
    public DimWraithCrystalItem() {
        super(new Item.Properties());
    }

    public Component m_7626_(ItemStack stack) {
        return LegacyText.fromLang("item.eternal_artifacts.dim_wraith_crystal");
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level world, List<Component> tooltip, TooltipFlag flag) {
        // The custom line is added before the superclass call, so it sits above any lines the base
        // Item appends.
        tooltip.add(LegacyText.fromLang("eternal_artifacts.tooltip.dim_wraith_crystal.line1"));
        super.m_7373_(stack, world, tooltip, flag);
    }
}
