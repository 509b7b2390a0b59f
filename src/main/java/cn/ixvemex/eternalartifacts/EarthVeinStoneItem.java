/*
 * Defines the vein stone item with epic rarity, and a name and one tooltip line built through
 * LegacyText. It also has a use-on-block handler that acts only on one block type in the f_46428_
 * dimension. On the server, that handler may remove one stone from the used stack and then calls
 * EarthAuthorityRitual.grantEarthAuthority with the clicked position.
 */
package cn.ixvemex.eternalartifacts;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

/**
 * 大地裂脉石：对主世界的基岩使用时授予大地权柄。
 */
public final class EarthVeinStoneItem extends Item {

    public EarthVeinStoneItem() {
        super(new Properties().m_41497_(Rarity.EPIC));
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return LegacyText.fromLang("item.eternal_artifacts.earth_vein_stone");
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(LegacyText.fromLang("eternal_artifacts.tooltip.earth_vein_stone.line1"));
        super.m_7373_(stack, level, tooltip, flag);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        // Any other dimension or block returns PASS on both sides, leaving the stack untouched.
        if (level.m_46472_() != Level.f_46428_ || !level.m_8055_(pos).m_60713_(Blocks.f_50752_)) {
            return InteractionResult.PASS;
        }
        // The grant runs only where f_46443_ is false; the client falls straight through to the
        // final return.
        if (!level.f_46443_) {
            if (context.m_43723_() instanceof ServerPlayer serverPlayer) {
                // 创造模式下不消耗大地裂脉石。
                if (!serverPlayer.m_150110_().f_35937_) {
                    // One stone is removed per grant, so a stack of 3 allows three grants over
                    // three uses.
                    context.m_43722_().m_41774_(1);
                }
                // The cast to ServerLevel relies on the f_46443_ check above having been false.
                EarthAuthorityRitual.grantEarthAuthority(serverPlayer,
                        (ServerLevel) level, pos);
            }
        }
        // The result depends only on f_46443_, not on whether a grant happened; a user that is not
        // a ServerPlayer gets the same return value without a grant.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
