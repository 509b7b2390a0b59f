/*
 * Lets a player who passes HeartOfGodManager.hasHeartOfGod freeze every living mob within a
 * radius, limited by a cooldown kept in the player's persistent data. trigger checks and sets the
 * cooldown. restrainMobs records each mob once in the static RESTRAINED map, with its position and
 * its prior AI flag. The server tick handler then reapplies hold every tick until the stored end
 * tick. A mob gets its own AI flag back on expiry, when it leaves its level or changes dimension,
 * and when the server stops, so the freeze is not saved with the mob.
 */
package cn.ixvemex.eternalartifacts;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Vector3f;

/**
 * 神之心·威压术之言：将玩家周围50格内的生物定身（禁用AI），持续60秒，同时持续施加红色尘雾粒子效果。
 */
@Mod.EventBusSubscriber(modid = "eternal_artifacts", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class GodWordPressureManager {
    private static final String TAG_READY_AT = "eternal_artifacts_god_word_pressure_ready_at";
    /**
     * Counted in game ticks. At 20 ticks per second, the rate the cooldown message divides by,
     * 6000 ticks is five minutes and PRESSURE_TICKS is one minute.
     */
    private static final long COOLDOWN_TICKS = 6_000L;
    private static final long PRESSURE_TICKS = 1_200L;
    private static final double PRESSURE_RADIUS = 50.0;
    /**
     * Dark red dust at scale 1.4, used both for the burst when the player casts and for the
     * periodic puff on each held mob.
     */
    private static final DustParticleOptions PRESSURE_DUST = new DustParticleOptions(
            new Vector3f(0.75F, 0.05F, 0.05F), 1.4F);
    /**
     * Keyed by mob UUID and shared by all levels. Each entry holds the mob and its level, and the
     * handlers below remove it on expiry, death, leaving, dimension change and server stop.
     */
    private static final Map<UUID, RestrainedMob> RESTRAINED = new HashMap<>();

    private GodWordPressureManager() {
    }

    public static void trigger(ServerPlayer player) {
        // Client-side levels, dead players and players without the heart are ignored without a
        // message, and the cooldown is left untouched.
        if (!(player.m_9236_() instanceof ServerLevel level) || !player.m_6084_() || !HeartOfGodManager.hasHeartOfGod(player)) {
            return;
        }
        CompoundTag data = player.getPersistentData();
        long now = level.m_46467_();
        long readyAt = data.m_128454_(TAG_READY_AT);
        if (now < readyAt) {
            // Rounds up to whole seconds, so the message never shows 0. With 21 ticks left, (21 +
            // 19) / 20 = 2; with 20 ticks left it is 1; with 1 tick left it is still 1.
            long remainSeconds = (readyAt - now + 19L) / 20L;
            player.m_5661_(Component.m_237110_("eternal_artifacts.message.god_word_pressure_cooldown", remainSeconds)
                    .m_130940_(ChatFormatting.RED), true);
            return;
        }

        // The cooldown is written before any mob is searched, so a cast that catches nothing still
        // spends it and reports 0.
        data.m_128356_(TAG_READY_AT, now + COOLDOWN_TICKS);
        int restrained = restrainMobs(player, level, now + PRESSURE_TICKS);
        player.m_5661_(Component.m_237110_("eternal_artifacts.message.god_word_pressure", restrained)
                .m_130940_(ChatFormatting.RED), true);
        playCastEffects(player, level);
    }

    /**
     * The box query is a cube around the player's bounding box, and the squared-distance filter
     * trims it to a 50-block sphere. The returned count includes mobs that were already held.
     */
    private static int restrainMobs(ServerPlayer player, ServerLevel level, long untilTick) {
        double radiusSquared = PRESSURE_RADIUS * PRESSURE_RADIUS;
        AABB area = player.m_20191_().m_82400_(PRESSURE_RADIUS);
        List<Mob> targets = level.m_6443_(
                Mob.class,
                area,
                candidate -> candidate.m_6084_() && candidate.m_20280_(player) <= radiusSquared);
        for (Mob mob : targets) {
            RestrainedMob existing = RESTRAINED.get(mob.m_20148_());
            // A mob already held keeps its first record. A new record would read the AI flag that
            // hold has already set, so the mob would never get its own flag back. A recast can
            // only lengthen the freeze, never shorten it.
            if (existing != null) {
                existing.untilTick = Math.max(existing.untilTick, untilTick);
            } else {
                RESTRAINED.put(mob.m_20148_(), new RestrainedMob(mob, level, untilTick));
            }
            // Applied at once, so the mob stops on this tick rather than on the next server tick.
            hold(mob, RESTRAINED.get(mob.m_20148_()));
        }
        return targets.size();
    }

    private static void playCastEffects(ServerPlayer player, ServerLevel level) {
        double x = player.m_20185_();
        double y = player.m_20186_() + 1.0;
        double z = player.m_20189_();
        level.m_8767_(ParticleTypes.f_235902_, x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
        // Spreads 180 particles over about half the radius horizontally and 2 blocks vertically
        // around the player.
        level.m_8767_(PRESSURE_DUST, x, y, z, 180, PRESSURE_RADIUS * 0.55, 2.0, PRESSURE_RADIUS * 0.55, 0.0);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_215771_, SoundSource.PLAYERS, 2.0F, 0.6F);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs only in the end phase of each server tick. The empty check skips the iterator when
        // no mob is held.
        if (event.phase != TickEvent.Phase.END || RESTRAINED.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<UUID, RestrainedMob>> iterator = RESTRAINED.entrySet().iterator();
        while (iterator.hasNext()) {
            RestrainedMob state = iterator.next().getValue();
            Mob mob = state.mob;
            // Mobs that unload or change dimension were released as they left; removed or dead
            // mobs are dropped without release, since their AI flag no longer matters.
            if (mob.m_213877_() || !mob.m_6084_()) {
                iterator.remove();
                continue;
            }
            // The end tick is compared with the mob's own level time, which is the same clock
            // trigger used to compute it.
            if (state.level.m_46467_() >= state.untilTick) {
                release(state);
                iterator.remove();
                continue;
            }
            // Reapplied every tick, so any target, path, motion or displacement gained since the
            // last tick is undone.
            hold(mob, state);
            // Every 10th game tick, three particles at mid-height mark each held mob. All held
            // mobs in one level puff on the same ticks.
            if (state.level.m_46467_() % 10L == 0L) {
                state.level.m_8767_(PRESSURE_DUST,
                        mob.m_20185_(), mob.m_20186_() + mob.m_20206_() * 0.5, mob.m_20189_(),
                        3, 0.3, 0.35, 0.3, 0.0);
            }
        }
    }

    /**
     * Pins the mob to the position captured in its record and zeroes its fall distance so none
     * builds up while it hangs in place. The AI flag is forced on here, and only release restores
     * it.
     */
    private static void hold(Mob mob, RestrainedMob state) {
        mob.m_21557_(true);
        mob.m_6710_(null);
        mob.m_21573_().m_26573_();
        mob.m_20334_(0.0, 0.0, 0.0);
        mob.m_6034_(state.x, state.y, state.z);
        mob.f_19789_ = 0.0F;
    }

    private static void release(RestrainedMob state) {
        // A removed mob is skipped. Any other mob gets back the flag it had at capture, so a mob
        // that already had no AI keeps it that way.
        if (!state.mob.m_213877_()) {
            state.mob.m_21557_(state.wasNoAi);
        }
    }

    /**
     * Posted before an unloading chunk's mobs are saved, so a held mob is saved with its own AI
     * flag.
     */
    @SubscribeEvent
    public static void onEntityLeaveLevel(EntityLeaveLevelEvent event) {
        releaseLeaving(event.getEntity());
    }

    /**
     * Posted before the mob is copied into the other dimension, so the copy keeps its own AI flag.
     */
    @SubscribeEvent
    public static void onEntityTravelToDimension(EntityTravelToDimensionEvent event) {
        releaseLeaving(event.getEntity());
    }

    private static void releaseLeaving(Entity entity) {
        // The client's copy of a mob has the same UUID, so only the server's one counts.
        if (entity.m_9236_().f_46443_) {
            return;
        }
        // The entry is removed before release, so the tick handler cannot hold the mob again after
        // its flag is restored.
        RestrainedMob state = RESTRAINED.remove(entity.m_20148_());
        if (state != null) {
            release(state);
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Copies the cooldown onto the new player object made on respawn, so dying does not reset
        // it. If the original had no stored tag, nothing is written.
        if (!(event.getEntity() instanceof ServerPlayer copy)) {
            return;
        }
        CompoundTag source = event.getOriginal().getPersistentData();
        if (source.m_128441_(TAG_READY_AT)) {
            copy.getPersistentData().m_128356_(TAG_READY_AT, source.m_128454_(TAG_READY_AT));
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Restores every held mob's flag before the server finishes stopping. The map is then
        // cleared so no entry is carried into a later server run in the same process.
        for (RestrainedMob state : RESTRAINED.values()) {
            release(state);
        }
        RESTRAINED.clear();
    }

    /**
     * Snapshot taken at first capture. The anchor position and the flag to restore are final; only
     * the end tick changes when the player casts again.
     */
    private static final class RestrainedMob {
        final Mob mob;
        final ServerLevel level;
        final double x;
        final double y;
        final double z;
        final boolean wasNoAi;
        long untilTick;

        RestrainedMob(Mob mob, ServerLevel level, long untilTick) {
            this.mob = mob;
            this.level = level;
            this.x = mob.m_20185_();
            this.y = mob.m_20186_();
            this.z = mob.m_20189_();
            this.wasNoAi = mob.m_21525_();
            this.untilTick = untilTick;
        }
    }
}
