/*
 * Handles a server player's right-click on a bed. The ritual needs the End and both a Book of Time
 * and a nether star lying as item entities near the bed. When either is missing, the player only
 * gets a hint and the click is left alone. When both are present, the click is cancelled and both
 * item entities are used up. Both bed halves are cleared, an explosion is raised at the bed
 * centre, and an Authority of Time item spawns there with particles and a sound.
 */
package cn.ixvemex.eternalartifacts;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Server-side handler: right-clicking a bed in the End with a Book of Time and a nether star lying
 * within 8 blocks turns the bed into an explosion and drops the Authority of Time.
 */
@Mod.EventBusSubscriber(modid = "eternal_artifacts", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TimeAuthorityRitual {
    /**
     * This is a half-size, not a radius. The bed block's one-block box is grown by 8 on every
     * side, giving a cube 17 blocks wide rather than a sphere.
     */
    private static final double RITUAL_RADIUS = 8.0D;
    /**
     * This is the power of the explosion raised at the bed centre. It is passed with
     * ExplosionInteraction.NONE.
     */
    private static final float BED_EXPLOSION_POWER = 5.0F;

    private TimeAuthorityRitual() {
    }

    @SubscribeEvent
    public static void onBedInteraction(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        if (level.f_46443_ || !(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Only the End is accepted; in any other dimension the click falls through to normal bed
        // behaviour.
        if (level.m_46472_() != Level.f_46430_) {
            return;
        }
        BlockPos bedPos = event.getPos();
        BlockState bedState = level.m_8055_(bedPos);
        if (!(bedState.m_60734_() instanceof BedBlock)) {
            return;
        }
        // Each search returns the first matching entity. The predicate never looks at stack size,
        // so a stack of several books counts the same as one.
        ItemEntity book = findNearby(level, bedPos, stack -> stack.m_150930_(EternalArtifactsMod.BOOK_OF_TIME.get()));
        ItemEntity netherStar = findNearby(level, bedPos, stack -> stack.m_150930_(Items.f_42686_));
        // Returning before cancelling keeps the event uncancelled, so the bed still reacts to the
        // click in the usual way.
        if (book == null || netherStar == null) {
            player.m_5661_(Component.m_237115_("message.eternal_artifacts.time_ritual_hint"), true);
            return;
        }

        // The event is cancelled before the ServerLevel check, so once both ingredients are found
        // the bed's own use never runs.
        event.setCanceled(true);
        if (!(level instanceof ServerLevel serverLevel)) {
            return;
        }
        book.m_146870_();
        netherStar.m_146870_();
        removeBed(serverLevel, bedPos, bedState);
        // The centre of the clicked bed half. The explosion, the dropped item and the effects all
        // use this point.
        Vec3 c = bedPos.m_252807_();
        serverLevel.m_254849_(player, c.f_82479_, c.f_82480_, c.f_82481_, BED_EXPLOSION_POWER, Level.ExplosionInteraction.NONE);
        spawnAuthority(player, serverLevel, c);
    }

    /**
     * A bed spans two blocks. The clicked half is cleared first, then the other half is found from
     * the facing and part properties. A foot's partner lies one step along the facing, and a
     * head's partner lies one step against it. For example, a foot at (0,64,0) facing north has
     * its head at (0,64,-1).
     */
    private static void removeBed(ServerLevel level, BlockPos pos, BlockState state) {
        level.m_46597_(pos, Blocks.f_50016_.m_49966_());
        Direction facing = state.m_61143_(HorizontalDirectionalBlock.f_54117_);
        BedPart part = state.m_61143_(BedBlock.f_49440_);
        BlockPos other = part == BedPart.FOOT ? pos.m_121945_(facing) : pos.m_121945_(facing.m_122424_());
        // The other half is cleared only if it still holds a bed block, so a lone half never wipes
        // out an unrelated neighbour.
        if (level.m_8055_(other).m_60734_() instanceof BedBlock) {
            level.m_46597_(other, Blocks.f_50016_.m_49966_());
        }
    }

    /**
     * The item spawns 0.4 above the centre with a small upward push of 0.05. The particles spread
     * from 0.5 above, and the sound plays at the block containing the centre.
     */
    private static void spawnAuthority(ServerPlayer player, ServerLevel level, Vec3 c) {
        ItemEntity authority = new ItemEntity(level, c.f_82479_, c.f_82480_ + 0.4D, c.f_82481_, new ItemStack(EternalArtifactsMod.AUTHORITY_OF_TIME.get()));
        authority.m_32061_();
        authority.m_20334_(0.0D, 0.05D, 0.0D);
        level.m_7967_(authority);
        level.m_8767_(ParticleTypes.f_123789_, c.f_82479_, c.f_82480_ + 0.5D, c.f_82481_, 160, 0.7D, 1.0D, 0.7D, 0.06D);
        level.m_5594_(null, BlockPos.m_274446_(c), SoundEvents.f_11887_, SoundSource.BLOCKS, 1.2F, 0.7F);
    }

    /**
     * Candidates must pass both entity state checks and the stack predicate. The result is null
     * when the list is empty, otherwise the first entity in the order the level returns them.
     */
    private static ItemEntity findNearby(Level level, BlockPos pos, Predicate<ItemStack> test) {
        List<ItemEntity> items = level.m_6443_(ItemEntity.class, new AABB(pos).m_82400_(RITUAL_RADIUS),
                item -> item.m_6084_() && !item.m_213877_() && test.test(item.m_32055_()));
        return items.isEmpty() ? null : items.get(0);
    }
}
