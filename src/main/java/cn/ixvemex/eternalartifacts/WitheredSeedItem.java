/*
 * Plants a Withered Flower when the seed is used on a block. The use is accepted only under all of
 * the checks below. On failure, the server sends the player a message and the use fails on both
 * sides. On success, the server places the flower one block above the clicked block and takes one
 * seed, unless the player's abilities flag is set.
 */
package cn.ixvemex.eternalartifacts;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;

public final class WitheredSeedItem extends Item {
    public WitheredSeedItem() {
        super(new Item.Properties().m_41497_(Rarity.EPIC));
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(LegacyText.fromLang("eternal_artifacts.tooltip.withered_seed.line1"));
        super.m_7373_(stack, level, tooltip, flag);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos soil = context.m_8083_();
        BlockPos flowerPos = soil.m_7494_();
        // 只能种在主世界对应群系中泥土类方块的顶面上
        boolean valid = context.m_43719_().m_122434_().m_122478_()
                && context.m_43719_().m_122430_() > 0
                && level.m_46472_() == Level.f_46428_
                && level.m_8055_(soil).m_204336_(BlockTags.f_144274_)
                && level.m_204166_(flowerPos).m_203565_(Biomes.f_48179_)
                && level.m_8055_(flowerPos).m_247087_();
        if (!valid) {
            // The message is sent only on the server, and only when a player is part of the
            // context.
            if (!level.f_46443_ && context.m_43723_() != null) {
                context.m_43723_().m_5661_(Component.m_237115_("message.eternal_artifacts.cannot_plant_withered_seed"), true);
            }
            // FAIL is returned on both sides, so neither side places anything.
            return InteractionResult.FAIL;
        }
        if (!level.f_46443_) {
            level.m_46597_(flowerPos, EternalArtifactsMod.WITHERED_FLOWER.get().m_49966_());
            // When no player is present, a seed is still used up. Otherwise the stack shrinks by
            // one only while the abilities flag is off.
            if (context.m_43723_() == null || !context.m_43723_().m_150110_().f_35937_) {
                context.m_43722_().m_41774_(1);
            }
        }
        // Passing the same side flag used above lets each side return its own form of success.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
