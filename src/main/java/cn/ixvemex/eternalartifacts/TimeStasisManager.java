/*
 * Casts a time stop around a server player who holds both the Heart and the Authority of Time.
 * After a cooldown kept in the player's persistent data, it snapshots every mob and projectile
 * within 10 blocks into a static map keyed by UUID. A server tick handler then pins each entry to
 * its saved position with zero velocity until its end tick. At that point a mob's original AI flag
 * is restored. The leave-level, dimension-travel and server-stopping handlers also release
 * entries, and the clone handler carries the cooldown over to the new player copy. Holders of the
 * Heart of God are sent to a different spell instead.
 */
package cn.ixvemex.eternalartifacts;

import java.util.ArrayList;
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
import net.minecraft.world.entity.projectile.Projectile;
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
 * 时溯圣痕的时停法术实现。
 *
 * 法术逻辑：
 * - 让周围 10 格内的生物与投射物停止 10 秒。
 * - 冷却 15 分钟（18000 tick）。
 * - 冻结期间每 Tick 锁定坐标与运动量，结束后恢复原有的 AI 状态。
 */
@Mod.EventBusSubscriber(modid = "eternal_artifacts", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TimeStasisManager {
    /**
     * Holds the game time, in ticks, at which the spell can next be cast. trigger compares it with
     * the level's current time.
     */
    private static final String TAG_READY_AT = "eternal_artifacts_time_stasis_ready_at";

    private static final long STASIS_COOLDOWN_TICKS = 18000L; // 15 分钟
    private static final long FREEZE_TICKS = 200L; // 10 秒
    /**
     * Used twice: to grow the player's box as a coarse search area, and as the true spherical
     * limit through squared distance.
     */
    private static final double STASIS_RADIUS = 10.0D;

    /**
     * The same grey dust is reused for the cast burst and for the small puffs on each frozen
     * target.
     */
    private static final DustParticleOptions STASIS_DUST =
            new DustParticleOptions(new Vector3f(0.55F, 0.56F, 0.62F), 1.1F);

    private TimeStasisManager() {
    }

    /** 单个被冻结目标的快照：用于每 Tick 锁定与结束后复原。 */
    private static final class Frozen {
        final Entity entity;
        final ServerLevel level;
        final double x;
        final double y;
        final double z;
        final boolean wasNoAi;
        /**
         * This is the only field that changes after construction. Recasting over an already frozen
         * target raises it to the later end tick.
         */
        long untilTick;

        Frozen(Entity entity, ServerLevel level, long untilTick) {
            this.entity = entity;
            this.level = level;
            this.x = entity.m_20185_();
            this.y = entity.m_20186_();
            this.z = entity.m_20189_();
            // False for anything that is not a Mob. Projectiles have no AI flag, so there is
            // nothing to restore for them.
            this.wasNoAi = entity instanceof Mob mob && mob.m_21525_();
            this.untilTick = untilTick;
        }
    }

    /** 冻结中的目标（key 为实体 UUID）。 */
    private static final Map<UUID, Frozen> FROZEN = new HashMap<>();

    /**
     * 校验持有 Heart + Authority 并触发时停。
     */
    public static void trigger(ServerPlayer player) {
        if (!(player.m_9236_() instanceof ServerLevel level) || !player.m_6084_()) {
            return;
        }
        // This check runs before the cooldown, so the Heart of God path neither reads nor sets
        // this spell's cooldown.
        if (HeartOfGodManager.hasHeartOfGod(player)) {
            GodWordPressureManager.trigger(player);
            return;
        }
        if (!PenaltyCurseManager.hasHeart(player) || !PenaltyCurseManager.hasAuthorityOfTime(player)) {
            return;
        }
        CompoundTag data = player.getPersistentData();
        long now = level.m_46467_();
        long readyAt = data.m_128454_(TAG_READY_AT);
        if (now < readyAt) {
            // Rounds the remaining ticks up to whole seconds. For example, 21 ticks left gives
            // (21+19)/20 = 2 seconds, and 20 ticks gives 1.
            long remainSeconds = (readyAt - now + 19L) / 20L;
            player.m_5661_(Component.m_237110_("eternal_artifacts.message.time_stasis_cooldown", remainSeconds)
                    .m_130940_(ChatFormatting.GOLD), true);
            return;
        }
        // The cooldown is stored before freezing, so a cast that finds no targets still starts the
        // 18000-tick wait.
        data.m_128356_(TAG_READY_AT, now + STASIS_COOLDOWN_TICKS);

        // The returned count includes targets that were already frozen and only had their end tick
        // extended.
        int frozen = freezeAround(player, level, now + FREEZE_TICKS);
        player.m_5661_(Component.m_237110_("eternal_artifacts.message.time_stasis", frozen, FREEZE_TICKS / 20L)
                .m_130940_(ChatFormatting.GOLD), true);

        playCastEffects(player, level);
    }

    /** 冻结半径内的 Mob 与 Projectile，返回冻结数量。 */
    private static int freezeAround(ServerPlayer player, ServerLevel level, long untilTick) {
        double radiusSquared = STASIS_RADIUS * STASIS_RADIUS;
        // The box is only a coarse prefilter. The within check then trims its corners down to a
        // sphere.
        AABB box = player.m_20191_().m_82400_(STASIS_RADIUS);
        List<Entity> targets = new ArrayList<>();
        targets.addAll(level.m_6443_(Mob.class, box, mob ->
                mob.m_6084_() && within(player, mob, radiusSquared)));
        targets.addAll(level.m_6443_(Projectile.class, box, proj ->
                !proj.m_213877_() && within(player, proj, radiusSquared)));

        for (Entity target : targets) {
            Frozen existing = FROZEN.get(target.m_20148_());
            if (existing != null) {
                // The existing snapshot keeps the original position and AI flag. A new snapshot
                // taken now would capture the flag that hold has already set, and release would
                // restore that instead.
                existing.untilTick = Math.max(existing.untilTick, untilTick);
                continue;
            }
            FROZEN.put(target.m_20148_(), new Frozen(target, level, untilTick));
        }
        return targets.size();
    }

    private static boolean within(ServerPlayer center, Entity entity, double radiusSquared) {
        // Comparing squared distances avoids a square root. A target exactly on the radius counts
        // as inside.
        return entity.m_20280_(center) <= radiusSquared;
    }

    private static void playCastEffects(ServerPlayer player, ServerLevel level) {
        double cx = player.m_20185_();
        double cy = player.m_20186_() + 1.0D;
        double cz = player.m_20189_();
        level.m_8767_(ParticleTypes.f_123789_, cx, cy, cz,
                140, STASIS_RADIUS, 1.2D, STASIS_RADIUS, 0.02D);
        level.m_8767_(STASIS_DUST, cx, cy, cz,
                80, STASIS_RADIUS, 0.8D, STASIS_RADIUS, 0.0D);
        level.m_8767_(ParticleTypes.f_123796_, cx, cy, cz,
                40, 4.0D, 0.6D, 4.0D, 0.02D);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11736_,
                SoundSource.PLAYERS, 1.0F, 0.5F);
    }

    /**
     * 每 Tick 检查：到期的目标复原、未到期的目标锁定坐标与速度。
     */
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs once per server tick, in the END phase. The emptiness check skips building an
        // iterator when nothing is frozen.
        if (event.phase != TickEvent.Phase.END || FROZEN.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<UUID, Frozen>> it = FROZEN.entrySet().iterator();
        while (it.hasNext()) {
            Frozen f = it.next().getValue();
            Entity entity = f.entity;
            // Entities that unload or change dimension were released as they left; the ones
            // removed from the world are dropped without restoring AI.
            if (entity.m_213877_()) {
                it.remove();
                continue;
            }
            // Each entry is compared against its own level's time, because entries can come from
            // different dimensions.
            if (f.level.m_46467_() >= f.untilTick) {
                release(entity, f);
                it.remove();
                continue;
            }
            // 每 Tick 归零速度并复原坐标。
            hold(entity, f);
            // 每 5 Tick 生成冻结微粒。
            if (f.level.m_46467_() % 5L == 0L) {
                f.level.m_8767_(STASIS_DUST, entity.m_20185_(), entity.m_20186_() + entity.m_20206_() * 0.5D, entity.m_20189_(),
                        2, 0.28D, 0.28D, 0.28D, 0.0D);
            }
        }
    }

    /**
     * This runs every tick, so any movement between ticks is undone. Velocity is zeroed, the
     * position is reset to the snapshot, and the float field is set back to zero. For mobs, it
     * also sets the AI flag that release later puts back to the snapshot value.
     */
    private static void hold(Entity entity, Frozen f) {
        entity.m_20334_(0.0D, 0.0D, 0.0D);
        entity.m_6034_(f.x, f.y, f.z);
        entity.f_19789_ = 0.0F;
        if (entity instanceof Mob mob) {
            mob.m_21557_(true);
            mob.m_6710_(null);
            mob.m_21573_().m_26573_();
        }
    }

    /**
     * Only mobs carry a flag to restore. Projectiles simply stop being held and resume from rest.
     */
    private static void release(Entity entity, Frozen f) {
        if (entity instanceof Mob mob) {
            mob.m_21557_(f.wasNoAi);
        }
    }

    /** 服务器停止时释放所有冻结。 */
    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // Entries are released before the map is cleared, so mobs saved during shutdown keep their
        // own flag rather than the frozen one.
        for (Map.Entry<UUID, Frozen> entry : FROZEN.entrySet()) {
            Frozen f = entry.getValue();
            if (!f.entity.m_213877_()) {
                release(f.entity, f);
            }
        }
        FROZEN.clear();
    }

    /**
     * Posted before an unloading chunk's entities are saved, so a frozen mob is saved with its own
     * AI flag.
     */
    @SubscribeEvent
    public static void onEntityLeaveLevel(EntityLeaveLevelEvent event) {
        releaseLeaving(event.getEntity());
    }

    /**
     * Posted before the entity is copied into the other dimension, so the copy keeps its own AI
     * flag.
     */
    @SubscribeEvent
    public static void onEntityTravelToDimension(EntityTravelToDimensionEvent event) {
        releaseLeaving(event.getEntity());
    }

    private static void releaseLeaving(Entity entity) {
        // The client's copy of an entity has the same UUID, so only the server's one counts.
        if (entity.m_9236_().f_46443_) {
            return;
        }
        // Removing the entry here both fetches and drops it, so no later tick will try to hold an
        // entity that has left.
        Frozen f = FROZEN.remove(entity.m_20148_());
        if (f != null) {
            release(entity, f);
        }
    }

    /** 玩家复制时拷贝时停冷却。 */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (!(event.getEntity() instanceof ServerPlayer copy)) {
            return;
        }
        CompoundTag src = event.getOriginal().getPersistentData();
        // The value is copied only when the original had one, so the new player's data is
        // otherwise left untouched.
        if (src.m_128441_(TAG_READY_AT)) {
            copy.getPersistentData().m_128356_(TAG_READY_AT, src.m_128454_(TAG_READY_AT));
        }
    }
}
