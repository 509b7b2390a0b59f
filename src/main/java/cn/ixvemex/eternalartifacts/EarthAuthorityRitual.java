/*
 * onBlockBreak passes a break through a chain of early returns: server level and player, dimension
 * f_46428_, neither m_7500_ nor m_5833_, depth, isNaturalBlock, then a random roll. Only a break
 * that passes all of them spawns an extra EARTH_VEIN_STONE at the broken position.
 * grantEarthAuthority holds no state and checks nothing itself. It relies on its caller to have
 * checked the target block and consumed the stone already.
 */
package cn.ixvemex.eternalartifacts;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.Tags;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.ItemHandlerHelper;

/**
 * 大地权柄（Authority of Earth）的获取仪式。
 *
 * <p>在主世界 Y ≤ -50 处破坏自然方块时，以 1% 概率掉落大地裂脉石；
 * 对主世界基岩使用大地裂脉石时，由 {@link #grantEarthAuthority} 授予大地权柄。</p>
 */
@Mod.EventBusSubscriber(modid = "eternal_artifacts", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class EarthAuthorityRitual {

    /** Y 坐标阈值：深层挖掘须达到此纵坐标及以下（数值更小）。 */
    private static final int DEEP_DEPTH_Y = -50;

    /** 自然方块掉落大地裂脉石的概率（1%）。 */
    private static final float VEIN_STONE_DROP_CHANCE = 0.01F;

    private EarthAuthorityRitual() {}

    /**
     * 破坏方块时，若满足深度且方块为自然方块，以低概率在该处额外掉落大地裂脉石。
     */
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel serverLevel)) {
            return;
        }
        if (!(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }
        // 仅限主世界；创造与旁观模式不触发。
        if (serverLevel.m_46472_() != Level.f_46428_ || player.m_7500_() || player.m_5833_()) {
            return;
        }
        BlockPos pos = event.getPos();
        // The broken block's own Y is tested: a block at -50 qualifies, one at -49 returns here.
        if (pos.m_123342_() > DEEP_DEPTH_Y) {
            return;
        }
        if (!isNaturalBlock(event.getState())) {
            return;
        }
        // Each qualifying break rolls separately on the level's random source; a roll of 0.004
        // drops a stone, while 0.01 or more returns.
        if (serverLevel.f_46441_.m_188501_() >= VEIN_STONE_DROP_CHANCE) {
            return;
        }
        // The event is not cancelled, so this stone comes on top of the block's normal drops and
        // changes nothing about them.
        Block.m_49840_(serverLevel, pos, new ItemStack(EternalArtifactsMod.EARTH_VEIN_STONE.get()));
    }

    /**
     * 判断方块是否为自然生成的岩石、土壤、矿物等地质方块。
     */
    private static boolean isNaturalBlock(BlockState state) {
        // The tag groups are tested before the single Blocks fields, and the chain stops at the
        // first match. A state in none of these groups or blocks returns false and never rolls for
        // a drop.
        return state.m_204336_(BlockTags.f_13061_)
                || state.m_204336_(BlockTags.f_144266_)
                || state.m_204336_(BlockTags.f_144267_)
                || state.m_204336_(BlockTags.f_144274_)
                || state.m_204336_(BlockTags.f_13029_)
                || state.m_204336_(BlockTags.f_13047_)
                || state.m_204336_(BlockTags.f_144279_)
                || state.m_204336_(Tags.Blocks.ORES)
                || state.m_204336_(Tags.Blocks.GRAVEL)
                || state.m_204336_(Tags.Blocks.SANDSTONE)
                || state.m_60713_(Blocks.f_50129_)
                || state.m_60713_(Blocks.f_152497_)
                || state.m_60713_(Blocks.f_152496_)
                || state.m_60713_(Blocks.f_50080_)
                || state.m_60713_(Blocks.f_152490_)
                || state.m_60713_(Blocks.f_152491_)
                || state.m_60713_(Blocks.f_50722_)
                || state.m_60713_(Blocks.f_50450_)
                || state.m_60713_(Blocks.f_50141_)
                || state.m_60713_(Blocks.f_50137_)
                || state.m_60713_(Blocks.f_50730_);
    }

    /**
     * 授予大地权柄，并在基岩处与玩家身旁播放粒子与音效。
     */
    public static void grantEarthAuthority(ServerPlayer player, ServerLevel level, BlockPos bedrockPos) {
        // The item is handed over before any effects. giveItemToPlayer puts it in the inventory,
        // or drops it near the player if there is no room.
        ItemHandlerHelper.giveItemToPlayer(player,
                new ItemStack(EternalArtifactsMod.AUTHORITY_OF_EARTH.get()));
        // Effects are centred on the middle of the space above the bedrock; for bedrock at (10,
        // -64, 3) that is (10.5, -63.0, 3.5).
        double x = bedrockPos.m_123341_() + 0.5;
        double y = bedrockPos.m_123342_() + 1.0;
        double z = bedrockPos.m_123343_() + 0.5;
        level.m_8767_(ParticleTypes.f_123744_, x, y, z, 60, 0.5, 0.6, 0.5, 0.02);
        level.m_8767_(ParticleTypes.f_123755_, x, y, z, 40, 0.6, 0.9, 0.6, 0.03);
        // This third burst is placed at the player, 1.6 above its m_20186_ value, rather than at
        // the bedrock.
        level.m_8767_(ParticleTypes.f_123810_, player.m_20185_(), player.m_20186_() + 1.6, player.m_20189_(), 40,
                0.4, 0.5, 0.4, 0.0);
        // The same sound plays twice. One is at the bedrock with null as the first argument,
        // louder and lower. The other is at the player's position with the player as the first
        // argument, quieter and higher.
        level.m_5594_(null, bedrockPos, SoundEvents.f_144243_, SoundSource.BLOCKS, 1.2F, 0.6F);
        level.m_5594_(player, player.m_20183_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 1.0F, 1.5F);
    }
}
