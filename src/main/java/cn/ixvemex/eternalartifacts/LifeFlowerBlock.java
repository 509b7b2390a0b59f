/*
 * A flower block that comes in an unbloomed and a bloomed variant. On the server, using a potion
 * that carries the matching effect at amplifier 1 on the unbloomed flower replaces it with the
 * bloomed block, consumes the potion and spawns particles. Using the bloomed flower removes it and
 * gives the player one authority item. Block changes, items and particles happen only on the
 * server side.
 */
package cn.ixvemex.eternalartifacts;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.FlowerBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.items.ItemHandlerHelper;

public final class LifeFlowerBlock extends FlowerBlock {
    /**
     * Chooses which of the two interaction branches runs; it is fixed per registered block.
     */
    private final boolean bloomed;

    public LifeFlowerBlock(boolean bloomed, BlockBehaviour.Properties properties) {
        super(MobEffects.f_19615_, 8, properties);
        this.bloomed = bloomed;
    }

    @Override
    protected boolean m_6266_(BlockState state, BlockGetter level, BlockPos pos) {
        // Placement and survival are limited to blocks in this tag.
        return state.m_204336_(BlockTags.f_144274_);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack held = player.m_21120_(hand);
        if (!bloomed) {
            // PASS lets the held item or other handlers act when the item does not match.
            if (!isRegenerationTwoPotion(held)) {
                return InteractionResult.PASS;
            }
            if (!level.f_46443_) {
                // Swapping the block state first means a repeated click reaches the bloomed
                // branch, not this one.
                level.m_46597_(pos, EternalArtifactsMod.BLOOMED_LIFE_FLOWER.get().m_49966_());
                consumePotion(player, held);
                if (level instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(ParticleTypes.f_123748_, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.55D, pos.m_123343_() + 0.5D,
                            24, 0.35D, 0.45D, 0.35D, 0.05D);
                    serverLevel.m_8767_(ParticleTypes.f_123750_, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.75D, pos.m_123343_() + 0.5D,
                            6, 0.25D, 0.25D, 0.25D, 0.02D);
                }
            }
            // This is SUCCESS on the client and CONSUME on the server, so the hand swing shows
            // locally.
            return InteractionResult.m_19078_(level.f_46443_);
        }

        if (!level.f_46443_) {
            // Removing the flower before granting the item means each bloom yields exactly one
            // item.
            level.m_7471_(pos, false);
            // giveItemToPlayer drops the stack at the player if the inventory has no room.
            ItemHandlerHelper.giveItemToPlayer(player, new ItemStack(EternalArtifactsMod.AUTHORITY_OF_LIFE.get()));
            if (level instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123767_, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.7D, pos.m_123343_() + 0.5D,
                        30, 0.4D, 0.6D, 0.4D, 0.08D);
            }
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    private static boolean isRegenerationTwoPotion(ItemStack stack) {
        if (!stack.m_150930_(Items.f_42589_)) {
            return false;
        }
        for (MobEffectInstance effect : PotionUtils.m_43547_(stack)) {
            if (effect.m_19544_() == MobEffects.f_19605_ && effect.m_19564_() == 1) {
                return true;
            }
        }
        return false;
    }

    private static void consumePotion(Player player, ItemStack stack) {
        // When this abilities flag is set, the potion is neither shrunk nor exchanged.
        if (player.m_150110_().f_35937_) {
            return;
        }
        stack.m_41774_(1);
        // The returned item goes through the same helper, so it is dropped when the inventory is
        // full.
        ItemHandlerHelper.giveItemToPlayer(player, new ItemStack(Items.f_42590_));
    }
}
