/*
 * Applies a set of penalties to players who wear the heart curio, and turns each one off or into a
 * gift when a matching authority item sits in the player's "duo_slot" curio stacks. Death, clone
 * and respawn handlers keep counters in the player's persistent NBT so that the penalties last
 * through death and relogin. onPlayerTick checks every authority on each server tick and calls the
 * apply* methods only when the last value stored in the per-UUID maps changes. Jumping, walking,
 * equipping, eating, shooting, breaking, placing, attacking and commands all go through
 * rollReason, which either grants the logic gift at once or queues a hit for the next tick to
 * settle. The maps live only in memory; their entries are dropped on logout, and some of them on
 * respawn or heart removal, after which the resync methods force a fresh apply.
 */
package cn.ixvemex.eternalartifacts;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.CommandEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.ArrowLooseEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.event.CurioChangeEvent;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

@Mod.EventBusSubscriber(modid = "eternal_artifacts", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PenaltyCurseManager {
    /**
     * Death count kept in persistent data. onDeath raises it unless the life authority is held,
     * applyMaxHealthPenalty turns it into the max-health modifier, onPlayerClone carries it to the
     * respawned copy, and onCurioChange deletes it when the heart is taken off.
     */
    private static final String TAG_DEATHS = "eternal_artifacts_punish_deaths";
    /**
     * Running total of bonus max health as a double, raised by 2.0 on each grant. Unlike the death
     * count, it is not removed when the heart comes off.
     */
    private static final String TAG_LIFE_GIFT_BONUS =
            "eternal_artifacts_life_gift_bonus";
    /**
     * Set to 1 by onDeath when the death authority is missing, and cleared by
     * consumeDeathPenaltyPending on respawn, which then hands out the random effects.
     */
    private static final String TAG_DEATH_PENALTY_PENDING =
            "eternal_artifacts_punish_death_pending";

    /**
     * Game time at which the death nova may fire again; tryDeathNova compares the level's m_46467_
     * against it and writes now plus the cooldown.
     */
    private static final String TAG_DEATH_NOVA_READY_AT =
            "eternal_artifacts_death_nova_ready_at";
    /**
     * Cooldown added to the current game time when the nova fires. Example: a nova at time 5000
     * stores 17000, so a second lethal hit at 16000 is not prevented.
     */
    private static final long DEATH_NOVA_COOLDOWN_TICKS = 12000L;
    private static final double DEATH_NOVA_RADIUS = 10.0;
    private static final float DEATH_NOVA_HEALTH_FRACTION = 0.5F;
    private static final int DEATH_NOVA_EFFECT_DURATION = 600;
    private static final int DEATH_NOVA_INVULNERABLE = 60;

    /**
     * Fixed UUID derived from the name bytes, so the same id comes back after every restart and
     * the modifier can be removed by id before it is re-added without stacking.
     */
    private static final UUID MAX_HEALTH_PENALTY = UUID.nameUUIDFromBytes(
            "eternal_artifacts:max_health_penalty".getBytes(StandardCharsets.UTF_8));

    private static final UUID MAX_HEALTH_GIFT = UUID.nameUUIDFromBytes(
            "eternal_artifacts:max_health_gift".getBytes(StandardCharsets.UTF_8));

    // 生命惩罚：每次死亡扣 1 点最大生命属性值
    private static final double LIFE_MAXHP_LOSS_PER_DEATH = 1.0D;

    /**
     * Pool of twelve effects; consumeDeathPenaltyPending draws nine distinct entries from a copy
     * of it on each pending respawn.
     */
    private static final MobEffect[] DEATH_EFFECT_POOL = {
            MobEffects.f_19614_,
            MobEffects.f_19615_,
            MobEffects.f_19610_,
            MobEffects.f_19604_,
            MobEffects.f_19597_,
            MobEffects.f_19599_,
            MobEffects.f_19613_,
            MobEffects.f_19612_,
            MobEffects.f_19620_,
            MobEffects.f_19591_,
            MobEffects.f_216964_,
            MobEffects.f_19590_
    };
    private static final int DEATH_EFFECT_DURATION = 1200;
    /**
     * Every 20 ticks, a player without the sky authority whose y is at or above 100.0 takes
     * HEIGHT_PENALTY_DAMAGE.
     */
    private static final double HEIGHT_PENALTY_Y = 100.0D;
    private static final float HEIGHT_PENALTY_DAMAGE = 2.0F;

    /**
     * Fallback used when no positive flying speed was saved, or when the current speed reads zero
     * or less at the moment it would be saved.
     */
    private static final float DEFAULT_FLYING_SPEED = 0.05F;
    /**
     * Sky gift multiplier applied to the saved speed; with the default, 0.05 becomes 0.055.
     */
    private static final float SKY_GIFT_FLYING_SPEED_MULTIPLIER = 1.10F;
    /**
     * Set once the pre-gift flying speed has been saved, so repeated activations do not overwrite
     * the original with the already boosted value.
     */
    private static final String TAG_SKY_FLIGHT_GRANTED =
            "eternal_artifacts_sky_flight_granted";
    private static final String TAG_SKY_PREV_FLYING_SPEED =
            "eternal_artifacts_sky_prev_flying_speed";

    // 大地的馈赠 Earth
    private static final float EARTH_DAMAGE_MULTIPLIER = 1.5F;
    /**
     * Added to the f_22284_ attribute while the earth authority is held, using the ADDITION
     * operation.
     */
    private static final double EARTH_GIFT_ARMOR = 50.0D;
    private static final double EARTH_GIFT_KNOCKBACK_RESISTANCE = 1.0D;
    private static final UUID EARTH_GIFT_ARMOR_MODIFIER = UUID.nameUUIDFromBytes(
            "eternal_artifacts:earth_gift_armor".getBytes(StandardCharsets.UTF_8));
    private static final UUID EARTH_GIFT_KNOCKBACK_MODIFIER = UUID.nameUUIDFromBytes(
            "eternal_artifacts:earth_gift_knockback".getBytes(StandardCharsets.UTF_8));

    // 天的馈赠 Heaven
    private static final float HEAVEN_GIFT_DURATION_MULTIPLIER = 1.5F;
    /**
     * Food added once every 20 ticks while the heaven authority is held.
     */
    private static final int HEAVEN_GIFT_FOOD_PER_SECOND = 1;

    // 虚空的馈赠 Void
    private static final float VOID_REBOUND_CHANCE = 0.40F;
    /**
     * Chance that a heart holder with the void authority has an incoming hit reduced and strikes
     * back at the attacker with effects.
     */
    private static final float VOID_GIFT_CHANCE = 0.40F;
    /**
     * Fraction taken off the damage when the void gift triggers; 10.0 becomes 4.0.
     */
    private static final float VOID_GIFT_DAMAGE_REDUCTION = 0.60F;
    private static final int VOID_GIFT_EFFECT_DURATION = 100;

    // 逻辑的惩罚/馈赠：每次动作按概率反噬或奖励经验等级
    private static final float REASON_HIT_DAMAGE = 1.0F;

    // 时间的馈赠
    private static final int TIME_EFFECT_AMPLIFIER = 0;
    /**
     * Length given to a time effect on each refresh; it is re-applied once fewer than
     * TIME_EFFECT_REFRESH_BELOW ticks remain.
     */
    private static final int TIME_EFFECT_DURATION = 400;
    private static final int TIME_EFFECT_REFRESH_BELOW = 60;
    private static final int TIME_GIFT_FORTUNE_LEVEL = 3;
    private static final int TIME_GIFT_SPEED_AMPLIFIER = 1;
    /**
     * Flat amount added to both the block and the entity reach attributes while the time authority
     * is held.
     */
    private static final double TIME_GIFT_REACH_BONUS = 3.0D;
    private static final UUID TIME_GIFT_BLOCK_REACH =
            UUID.nameUUIDFromBytes("eternal_artifacts:time_gift_block_reach"
                    .getBytes(StandardCharsets.UTF_8));
    private static final UUID TIME_GIFT_ENTITY_REACH =
            UUID.nameUUIDFromBytes("eternal_artifacts:time_gift_entity_reach"
                    .getBytes(StandardCharsets.UTF_8));

    // 工具的惩罚：30 级前不可使用武器类工具；拥有工具权柄则无此限制
    private static final int TOOL_UNLOCK_LEVEL = 30;

    /**
     * Squared limit of 8 blocks, so the per-tick movement check can compare squared distances
     * without a square root.
     */
    private static final double REASON_TELEPORT_SQUARED = 64.0D;
    /**
     * Slot order shared with the snapshot arrays in LAST_ARMOR: index i in a snapshot always
     * belongs to ARMOR_SLOTS[i].
     */
    private static final EquipmentSlot[] ARMOR_SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS,
            EquipmentSlot.FEET};
    /**
     * Last food level let through for each player, used to cap food gains at one point per tick
     * while the heaven authority is missing.
     */
    private static final Map<UUID, Integer> LAST_FOOD_LEVEL = new HashMap<>();
    /**
     * Per-player reason settings sent from the client; rollReason falls back to
     * PenaltyConfig.DEFAULTS for players with no entry.
     */
    private static final Map<UUID, PenaltyConfig.Snapshot> REASON_SETTINGS =
            new HashMap<>();
    /**
     * Per-player movement state used to detect jumps and walked distance between ticks.
     */
    private static final Map<UUID, MoveState> REASON_MOVE_STATE = new HashMap<>();
    /**
     * Copies of the four armor stacks as seen on the previous tick, compared by item to detect
     * newly equipped pieces.
     */
    private static final Map<UUID, ItemStack[]>
            LAST_ARMOR = new HashMap<>();
    /**
     * The last seen authority state for each player. A value that differs from the current one, or
     * no value at all, makes onPlayerTick call the matching apply method again.
     */
    private static final Map<UUID, Boolean> LIFE_GIFT_STATE = new HashMap<>();
    private static final Map<UUID, Boolean> TIME_GIFT_STATE = new HashMap<>();
    private static final Map<UUID, Boolean> SKY_GIFT_STATE = new HashMap<>();
    private static final Map<UUID, Boolean> EARTH_GIFT_STATE = new HashMap<>();
    /**
     * Per-player and per-hand durability baselines used by the tool gift to undo wear and
     * consumption.
     */
    private static final Map<UUID,
            Map<InteractionHand, DurabilitySnapshot>> TOOL_GIFT_GUARDS = new HashMap<>();

    /**
     * Position and ground flag from the previous tick. ready starts false, so the first tick only
     * records the position instead of measuring a jump from the origin.
     */
    private static final class MoveState {
        double x;
        double y;
        double z;
        boolean onGround;
        /**
         * Horizontal distance walked but not yet turned into WALK rolls; each whole block taken
         * from it is one roll.
         */
        double walkAccum;
        boolean ready;
    }

    private PenaltyCurseManager() {
    }

    /**
     * Looks through all curios that findCurios reports, not only the duo slot, so the heart counts
     * in any curio slot.
     */
    public static boolean hasHeart(LivingEntity entity) {
        if (entity == null) {
            return false;
        }
        return !CuriosApi.getCuriosHelper()
                .findCurios(entity, EternalArtifactsMod.HEART_OF_DEATH.get())
                .isEmpty();
    }

    public static boolean hasAuthorityOfLife(LivingEntity entity) {
        return hasAuthorityInDuoSlot(entity,
                EternalArtifactsMod.AUTHORITY_OF_LIFE.get());
    }

    public static boolean hasAuthorityOfDeath(LivingEntity entity) {
        return hasAuthorityInDuoSlot(entity,
                EternalArtifactsMod.AUTHORITY_OF_DEATH.get());
    }

    public static boolean hasAuthorityOfLogic(LivingEntity entity) {
        return hasAuthorityInDuoSlot(entity,
                EternalArtifactsMod.AUTHORITY_OF_LOGIC.get());
    }

    public static boolean hasAuthorityOfTime(LivingEntity entity) {
        return hasAuthorityInDuoSlot(entity,
                EternalArtifactsMod.AUTHORITY_OF_TIME.get());
    }

    public static boolean hasAuthorityOfSky(LivingEntity entity) {
        return hasAuthorityInDuoSlot(entity,
                EternalArtifactsMod.AUTHORITY_OF_SKY.get());
    }

    public static boolean hasAuthorityOfVoid(LivingEntity entity) {
        return hasAuthorityInDuoSlot(entity,
                EternalArtifactsMod.AUTHORITY_OF_VOID.get());
    }

    public static boolean hasAuthorityOfEarth(LivingEntity entity) {
        return hasAuthorityInDuoSlot(entity,
                EternalArtifactsMod.AUTHORITY_OF_EARTH.get());
    }

    public static boolean hasAuthorityOfHeaven(LivingEntity entity) {
        return hasAuthorityInDuoSlot(entity,
                EternalArtifactsMod.AUTHORITY_OF_HEAVEN.get());
    }

    public static boolean hasAuthorityOfTool(LivingEntity entity) {
        return hasAuthorityInDuoSlot(entity,
                EternalArtifactsMod.AUTHORITY_OF_TOOL.get());
    }

    /**
     * Only the "duo_slot" stacks handler is searched, and every slot in it is checked. A missing
     * curios inventory, a missing handler or a null entity all count as not holding the authority.
     */
    private static boolean hasAuthorityInDuoSlot(LivingEntity entity, Item authority) {
        if (entity == null) {
            return false;
        }
        Optional<ICuriosItemHandler> inventory =
                CuriosApi.getCuriosInventory(entity).resolve();
        if (inventory.isEmpty()) {
            return false;
        }
        Optional<ICurioStacksHandler> duoSlots =
                inventory.get().getStacksHandler("duo_slot");
        if (duoSlots.isEmpty()) {
            return false;
        }
        for (int i = 0; i < duoSlots.get().getStacks().getSlots(); i++) {
            if (duoSlots.get().getStacks().getStackInSlot(i).m_150930_(authority)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Eight item classes count as weapon tools, subclasses included because the check uses
     * instanceof. An empty stack is never a weapon tool.
     */
    private static boolean isWeaponTool(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        return stack.m_41720_() instanceof SwordItem
                || stack.m_41720_() instanceof AxeItem
                || stack.m_41720_() instanceof PickaxeItem
                || stack.m_41720_() instanceof ShovelItem
                || stack.m_41720_() instanceof HoeItem
                || stack.m_41720_() instanceof BowItem
                || stack.m_41720_() instanceof CrossbowItem
                || stack.m_41720_() instanceof TridentItem;
    }

    /**
     * All four conditions must hold. Example: a heart holder without the tool authority whose
     * f_36078_ is 29 is locked out of a sword, while one at 30 is not.
     */
    private static boolean toolLocked(Player player,
                                      ItemStack stack) {
        return hasHeart(player) && !hasAuthorityOfTool(player)
                && player.f_36078_ < TOOL_UNLOCK_LEVEL && isWeaponTool(stack);
    }

    /**
     * Cancels heal events only for heart holders without the life authority; heals on other
     * entities pass through untouched.
     */
    @SubscribeEvent
    public static void onHeal(LivingHealEvent event) {
        if (event.getEntity() instanceof Player player && hasHeart(player) && !hasAuthorityOfLife(player)) {
            event.setCanceled(true);
        }
    }

    /**
     * With the death authority, a nova that fires cancels the death and skips all counting. A nova
     * still on cooldown lets the death happen without queueing the effect penalty, though the
     * death count still rises unless the life authority is held. Without the death authority, the
     * pending effect flag is set before the count is raised.
     */
    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !hasHeart(player)) {
            return;
        }
        CompoundTag data = player.getPersistentData();
        if (hasAuthorityOfDeath(player)) {
            if (tryDeathNova(player)) {
                event.setCanceled(true);
                return;
            }
        } else {
            data.m_128405_(TAG_DEATH_PENALTY_PENDING, 1);
        }
        if (!hasAuthorityOfLife(player)) {
            data.m_128405_(TAG_DEATHS,
                    data.m_128451_(TAG_DEATHS) + 1);
        }
    }

    /**
     * Returns false, leaving the death to proceed, when the level is not a server level or the
     * cooldown has not passed. The cooldown is written before any effect is applied, so an
     * exception later on cannot allow a second nova in the same window.
     */
    private static boolean tryDeathNova(ServerPlayer player) {
        if (!(player.m_9236_() instanceof ServerLevel level)) {
            return false;
        }
        long now = level.m_46467_();
        CompoundTag data = player.getPersistentData();
        if (now < data.m_128454_(TAG_DEATH_NOVA_READY_AT)) {
            return false;
        }
        data.m_128356_(TAG_DEATH_NOVA_READY_AT, now + DEATH_NOVA_COOLDOWN_TICKS);

        player.m_21153_(player.m_21233_());
        // Keeps whichever value is larger, so an already longer value in f_19802_ is not
        // shortened.
        player.f_19802_ = Math.max(player.f_19802_, DEATH_NOVA_INVULNERABLE);
        player.f_19789_ = 0.0F;
        // A player below the level's m_141937_ is moved onto the motion-blocking heightmap surface
        // of the same column. If that column has nothing above the minimum, the spawn column from
        // m_220360_ is used instead. The +0.5 centres the player on the block and the +1.0 places
        // them above the surface.
        if (player.m_20186_() < level.m_141937_()) {
            int x = Mth.m_14107_(player.m_20185_());
            int z = Mth.m_14107_(player.m_20189_());
            int surfaceY = level.m_6924_(
                    Heightmap.Types.MOTION_BLOCKING, x, z);
            if (surfaceY <= level.m_141937_()) {
                BlockPos spawn = level.m_220360_();
                x = spawn.m_123341_();
                z = spawn.m_123343_();
                surfaceY = level.m_6924_(
                        Heightmap.Types.MOTION_BLOCKING, x, z);
            }
            player.m_6021_(x + 0.5, surfaceY + 1.0, z + 0.5);
        }

        triggerDeathNova(player, level);
        return true;
    }

    /**
     * The bounding box is inflated by the radius and the candidates are then filtered by squared
     * distance, so only MONSTER-category mobs within a sphere of 10 blocks around the player's
     * y+0.5 are hit. Each takes half of its own m_21233_ value, so a mob reading 20 takes 10, and
     * then receives both effects.
     */
    private static void triggerDeathNova(ServerPlayer player, ServerLevel level) {
        double cx = player.m_20185_();
        double cy = player.m_20186_() + 0.5;
        double cz = player.m_20189_();
        double radiusSquared = DEATH_NOVA_RADIUS * DEATH_NOVA_RADIUS;
        List<Mob> mobs = level.m_6443_(
                Mob.class,
                player.m_20191_().m_82400_(DEATH_NOVA_RADIUS),
                mob -> mob.m_6084_()
                        && mob.m_6095_().m_20674_()
                        == MobCategory.MONSTER
                        && mob.m_20275_(cx, cy, cz) <= radiusSquared);
        for (Mob mob : mobs) {
            mob.m_6469_(level.m_269111_().m_269425_(),
                    mob.m_21233_() * DEATH_NOVA_HEALTH_FRACTION);
            mob.m_7292_(new MobEffectInstance(MobEffects.f_19615_,
                    DEATH_NOVA_EFFECT_DURATION, 0));
            mob.m_7292_(new MobEffectInstance(MobEffects.f_19613_,
                    DEATH_NOVA_EFFECT_DURATION, 2));
        }
        // 200 particles spread over the full radius horizontally and 1 vertically, plus a single
        // particle at the centre; the sound is broadcast to everyone, since no player is excluded.
        level.m_8767_(ParticleTypes.f_123746_,
                cx, cy, cz, 200, DEATH_NOVA_RADIUS, 1.0, DEATH_NOVA_RADIUS, 0.02);
        level.m_8767_(ParticleTypes.f_123812_,
                cx, cy, cz, 1, 0.0, 0.0, 0.0, 0.0);
        level.m_6263_(null, cx, cy, cz, SoundEvents.f_12556_,
                SoundSource.HOSTILE, 2.0F, 0.8F);
    }

    /**
     * Copies only the four tags that exist on the original; absent tags stay absent, so readers
     * get their usual defaults. The sky flight tags are not copied, so a respawned copy starts
     * without the saved flying speed.
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (!(event.getEntity() instanceof ServerPlayer copy)) {
            return;
        }
        CompoundTag src = event.getOriginal().getPersistentData();
        CompoundTag dst = copy.getPersistentData();
        if (src.m_128441_(TAG_DEATHS)) {
            dst.m_128405_(TAG_DEATHS, src.m_128451_(TAG_DEATHS));
        }
        if (src.m_128441_(TAG_LIFE_GIFT_BONUS)) {
            dst.m_128347_(TAG_LIFE_GIFT_BONUS,
                    src.m_128459_(TAG_LIFE_GIFT_BONUS));
        }
        if (src.m_128441_(TAG_DEATH_PENALTY_PENDING)) {
            dst.m_128405_(TAG_DEATH_PENALTY_PENDING,
                    src.m_128451_(TAG_DEATH_PENALTY_PENDING));
        }
        if (src.m_128441_(TAG_DEATH_NOVA_READY_AT)) {
            dst.m_128356_(TAG_DEATH_NOVA_READY_AT,
                    src.m_128454_(TAG_DEATH_NOVA_READY_AT));
        }
    }

    /**
     * The penalty is applied before the pending effects are drawn, and the gift resyncs reset
     * state so that the next tick re-applies each authority. Dropping the movement and armor
     * snapshots keeps the respawn relocation from counting as a walk and keeps the current armor
     * from counting as newly equipped.
     */
    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        applyMaxHealthPenalty(player);
        consumeDeathPenaltyPending(player);
        resyncTimeGift(player);
        resyncSkyGift(player);
        resyncEarthGift(player);
        REASON_MOVE_STATE.remove(player.m_20148_());
        LAST_ARMOR.remove(player.m_20148_());
        if (!hasHeart(player)) {
            LAST_FOOD_LEVEL.remove(player.m_20148_());
        }
    }

    /**
     * Rebuilds modifiers and gift tracking on login, since attribute modifiers from earlier
     * sessions are removed by id and then re-derived from the NBT counters.
     */
    @SubscribeEvent
    public static void onLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            applyMaxHealthPenalty(player);
            resyncTimeGift(player);
            resyncSkyGift(player);
            resyncEarthGift(player);
        }
    }

    /**
     * Both modifiers are removed by id first, so calling this any number of times leaves one of
     * each at most. The penalty is capped at the attribute's m_22115_ reading minus 1.0, and at 0
     * when that reading is under 1. Example: 5 deaths against 20 gives -5, while 30 deaths against
     * 20 gives -19. The stored gift bonus is added whether or not the life gift is active, and
     * current health is then clamped to the new maximum.
     */
    private static void applyMaxHealthPenalty(ServerPlayer player) {
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        if (maxHealth == null) {
            return;
        }
        maxHealth.m_22120_(MAX_HEALTH_PENALTY);
        maxHealth.m_22120_(MAX_HEALTH_GIFT);

        boolean lifeGiftActive = hasHeart(player) && hasAuthorityOfLife(player);
        int deaths = player.getPersistentData().m_128451_(TAG_DEATHS);
        if (!lifeGiftActive && deaths > 0) {
            double reduction = Math.min(deaths * LIFE_MAXHP_LOSS_PER_DEATH,
                    Math.max(0.0D, maxHealth.m_22115_() - 1.0D));
            if (reduction > 0.0D) {
                maxHealth.m_22125_(new AttributeModifier(MAX_HEALTH_PENALTY, "eternal_artifacts:life_penalty",
                        -reduction, AttributeModifier.Operation.ADDITION));
            }
        }
        double gift = player.getPersistentData().m_128459_(TAG_LIFE_GIFT_BONUS);
        if (gift > 0.0D) {
            maxHealth.m_22125_(new AttributeModifier(MAX_HEALTH_GIFT, "eternal_artifacts:life_gift",
                    gift, AttributeModifier.Operation.ADDITION));
        }
        if (player.m_21223_() > player.m_21233_()) {
            player.m_21153_(player.m_21233_());
        }
    }

    /**
     * Adds 2.0 to the stored bonus and rebuilds the modifiers at once; from onPlayerTick this
     * happens every 600 ticks, so three grants add 6.0.
     */
    private static void grantLifeGiftMaxHealth(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        data.m_128347_(TAG_LIFE_GIFT_BONUS,
                data.m_128459_(TAG_LIFE_GIFT_BONUS) + 2.0D);
        applyMaxHealthPenalty(player);
    }

    /**
     * The tag is removed before the effects are applied, so a second respawn event cannot draw
     * again. Drawing by removing from a fresh list gives nine different effects out of the twelve,
     * and the loop also stops early should the pool run empty.
     */
    private static void consumeDeathPenaltyPending(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        if (data.m_128451_(TAG_DEATH_PENALTY_PENDING) <= 0) {
            return;
        }
        data.m_128473_(TAG_DEATH_PENALTY_PENDING);
        RandomSource random = player.m_9236_().f_46441_;
        List<MobEffect> pool =
                new ArrayList<>(Arrays.asList(DEATH_EFFECT_POOL));
        for (int i = 0; i < 9 && !pool.isEmpty(); i++) {
            player.m_7292_(new MobEffectInstance(
                    pool.remove(random.m_188503_(pool.size())),
                    DEATH_EFFECT_DURATION, 0));
        }
    }

    /**
     * Only server players are handled. Removing the heart clears the death tags, the penalty
     * modifier, two effects and all gift and reason tracking, while the life gift modifier stays
     * in place. Equipping the heart re-applies the penalty from any count still stored. Swapping
     * heart for heart, or any change involving the life authority, only re-applies the modifiers.
     */
    @SubscribeEvent
    public static void onCurioChange(CurioChangeEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        boolean from = event.getFrom().m_150930_(EternalArtifactsMod.HEART_OF_DEATH.get());
        boolean to = event.getTo().m_150930_(EternalArtifactsMod.HEART_OF_DEATH.get());
        boolean lifeAuthorityChanged = event.getFrom().m_150930_(EternalArtifactsMod.AUTHORITY_OF_LIFE.get())
                || event.getTo().m_150930_(EternalArtifactsMod.AUTHORITY_OF_LIFE.get());
        if (from && !to) {
            player.getPersistentData().m_128473_(TAG_DEATHS);
            player.getPersistentData().m_128473_(TAG_DEATH_PENALTY_PENDING);
            player.getPersistentData().m_128473_(TAG_DEATH_NOVA_READY_AT);
            AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
            if (maxHealth != null) {
                maxHealth.m_22120_(MAX_HEALTH_PENALTY);
            }
            player.m_21195_(MobEffects.f_19599_);
            player.m_21195_(MobEffects.f_19597_);
            clearTimeGiftTracking(player);
            clearSkyGiftTracking(player);
            clearEarthGiftTracking(player);
            clearReasonTracking(player.m_20148_());
            LAST_FOOD_LEVEL.remove(player.m_20148_());
        } else if (to && !from) {
            applyMaxHealthPenalty(player);
            clearReasonTracking(player.m_20148_());
        } else if (lifeAuthorityChanged) {
            applyMaxHealthPenalty(player);
        }
    }

    /**
     * Drops movement, armor and pending-hit state together, so that the next tick starts a fresh
     * baseline and no queued hit outlives the reset.
     */
    private static void clearReasonTracking(UUID id) {
        REASON_MOVE_STATE.remove(id);
        LAST_ARMOR.remove(id);
        REASON_PENDING_HITS.remove(id);
    }

    // 逻辑惩罚的反噬伤害入队，于 tick 中结算
    private static final Set<UUID> REASON_PENDING_HITS = new HashSet<>();

    /**
     * Runs once per server tick in the END phase. A queued reason hit is settled first, even when
     * the heart is gone, so a hit queued just before removal still lands. The remaining steps run
     * in a fixed order: life, reason tracking, earth, sky, time, food, tool, then the checks every
     * 20 ticks.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END
                || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        if (REASON_PENDING_HITS.remove(player.m_20148_())
                && player.m_6084_()) {
            // Zeroes f_19802_ before the hit; this is the same field the death nova raises to 60.
            player.f_19802_ = 0;
            player.m_6469_(player.m_9236_().m_269111_().m_269425_(),
                    REASON_HIT_DAMAGE);
        }
        if (!hasHeart(player)) {
            LAST_FOOD_LEVEL.remove(player.m_20148_());
            TOOL_GIFT_GUARDS.remove(player.m_20148_());
            return;
        }
        boolean lifeGiftActive = hasAuthorityOfLife(player);
        Boolean oldLifeGiftState = LIFE_GIFT_STATE.put(player.m_20148_(), lifeGiftActive);
        // A null old value means a first sighting after a resync or login, and it forces a
        // re-apply just as a real change does.
        if (oldLifeGiftState == null || oldLifeGiftState != lifeGiftActive) {
            applyMaxHealthPenalty(player);
        }
        if (lifeGiftActive) {
            // Both gifts are keyed to multiples of f_19797_: a call every 40 ticks and a
            // max-health grant every 600, and neither runs while m_6084_ is false.
            if (player.f_19797_ % 40 == 0 && player.m_6084_()) {
                player.m_5634_(20.0F);
            }
            if (player.f_19797_ % 600 == 0 && player.m_6084_()) {
                grantLifeGiftMaxHealth(player);
            }
        }

        updateReasonMovement(player);
        updateReasonArmor(player);

        boolean earthGiftActive = hasAuthorityOfEarth(player);
        Boolean oldEarthGiftState = EARTH_GIFT_STATE.put(
                player.m_20148_(), earthGiftActive);
        if (oldEarthGiftState == null || oldEarthGiftState != earthGiftActive) {
            applyEarthGiftState(player, earthGiftActive);
        }
        // Checked on every tick, so the state is reset again whenever another source sets it while
        // the earth authority is missing.
        if (!earthGiftActive && player.m_20142_()) {
            player.m_6858_(false);
        }

        boolean skyGiftActive = hasAuthorityOfSky(player);
        Boolean oldSkyGiftState = SKY_GIFT_STATE.put(
                player.m_20148_(), skyGiftActive);
        // On first activation the gift is applied once; after that, ensureSkyGiftAbilities
        // re-applies it on any tick where the flag or speed has drifted. Losing the authority
        // revokes flight only when the previous recorded state was true.
        if (skyGiftActive) {
            if (oldSkyGiftState == null || !oldSkyGiftState) {
                applySkyGiftState(player, true);
            }
            ensureSkyGiftAbilities(player);
        } else if (Boolean.TRUE.equals(oldSkyGiftState)) {
            applySkyGiftState(player, false);
        }
        // Outside the m_7500_ and m_5833_ cases, both flags are forced off every tick while the
        // sky authority is missing, and m_6885_ is called only when f_35935_ actually changed.
        if (!skyGiftActive
                && !player.m_7500_() && !player.m_5833_()) {
            if (player.m_21255_()) {
                player.m_36321_();
            }
            if (player.m_150110_().f_35935_) {
                player.m_150110_().f_35935_ = false;
                player.m_6885_();
            }
        }

        boolean timeGiftActive = hasAuthorityOfTime(player);
        Boolean oldTimeGiftState = TIME_GIFT_STATE.put(
                player.m_20148_(), timeGiftActive);
        if (oldTimeGiftState == null || oldTimeGiftState != timeGiftActive) {
            applyTimeGiftState(player, timeGiftActive);
        }

        // With the time authority, f_19596_ is held at amplifier 1. Without it, f_19599_ is held
        // at amplifier 0, and so is f_19597_ unless the earth authority is active.
        if (timeGiftActive) {
            maintainTimeGiftEffect(player, MobEffects.f_19596_,
                    TIME_GIFT_SPEED_AMPLIFIER);
        } else {
            maintainTimeEffect(player, MobEffects.f_19599_);
            // Slowness is not maintained while the earth gift is active, which also removes it in
            // its state change.
            if (!earthGiftActive) {
                maintainTimeEffect(player, MobEffects.f_19597_);
            }
        }

        // With the heaven authority, food is added every 20 ticks and the cap state is dropped, so
        // returning to the penalty starts from a fresh reading. Without it, a gain of more than
        // one point per tick is cut back. Example: last 10 and now 16 sets the food level to 11
        // and records 11. Drops are recorded as they are, and the first tick has nothing to
        // compare with.
        FoodData food = player.m_36324_();
        boolean heavenGiftActive = hasAuthorityOfHeaven(player);
        if (heavenGiftActive) {
            LAST_FOOD_LEVEL.remove(player.m_20148_());
            if (player.f_19797_ % 20 == 0 && player.m_6084_()) {
                food.m_38707_(HEAVEN_GIFT_FOOD_PER_SECOND, 1.0F);
            }
        } else {
            int level = food.m_38702_();
            Integer last = LAST_FOOD_LEVEL.put(player.m_20148_(), level);
            if (last != null && level > last + 1) {
                food.m_38705_(last + 1);
                LAST_FOOD_LEVEL.put(player.m_20148_(), last + 1);
            }
        }

        boolean toolGiftActive = hasAuthorityOfTool(player);
        if (toolGiftActive) {
            maintainToolGiftDurability(player);
        } else {
            TOOL_GIFT_GUARDS.remove(player.m_20148_());
        }

        // Both periodic penalties share one 20-tick check. Main-hand wear applies only to a
        // non-empty stack for which m_41763_ holds, and it is skipped under the tool gift, which
        // would undo it anyway.
        if (player.f_19797_ % 20 == 0 && player.m_6084_()) {
            if (!skyGiftActive && player.m_20186_() >= HEIGHT_PENALTY_Y) {
                player.m_6469_(player.m_9236_().m_269111_().m_269425_(),
                        HEIGHT_PENALTY_DAMAGE);
            }

            ItemStack main = player.m_21205_();
            if (!toolGiftActive && !main.m_41619_() && main.m_41763_()) {
                main.m_41622_(1, player,
                        p -> p.m_21190_(InteractionHand.MAIN_HAND));
            }
        }
    }

    /**
     * Refreshes when the effect is missing, when its amplifier is below TIME_EFFECT_AMPLIFIER, or
     * when fewer than 60 ticks remain. Example: 59 remaining is replaced by a new 400, so a
     * maintained effect does not run out.
     */
    private static void maintainTimeEffect(ServerPlayer player, MobEffect effect) {
        MobEffectInstance instance = player.m_21124_(effect);
        if (instance == null
                || instance.m_19564_() < TIME_EFFECT_AMPLIFIER
                || instance.m_19557_() < TIME_EFFECT_REFRESH_BELOW) {
            player.m_7292_(new MobEffectInstance(effect, TIME_EFFECT_DURATION,
                    TIME_EFFECT_AMPLIFIER, true, true));
        }
    }

    /**
     * Same refresh rule, but with the amplifier supplied by the caller; an existing instance with
     * a higher amplifier is left alone until it drops under 60 ticks.
     */
    private static void maintainTimeGiftEffect(ServerPlayer player, MobEffect effect,
                                               int amplifier) {
        MobEffectInstance instance = player.m_21124_(effect);
        if (instance == null || instance.m_19564_() < amplifier
                || instance.m_19557_() < TIME_EFFECT_REFRESH_BELOW) {
            player.m_7292_(new MobEffectInstance(effect, TIME_EFFECT_DURATION,
                    amplifier, true, true));
        }
    }

    /**
     * Switches between the two effect pairs: activation strips the penalty effects that are
     * maintained without the gift, deactivation strips the gift effects. The reach modifiers
     * follow the same flag.
     */
    private static void applyTimeGiftState(ServerPlayer player, boolean active) {
        applyTimeGiftReach(player, active);
        if (active) {
            player.m_21195_(MobEffects.f_19599_);
            player.m_21195_(MobEffects.f_19597_);
        } else {
            player.m_21195_(MobEffects.f_19598_);
            player.m_21195_(MobEffects.f_19596_);
        }
    }

    private static void applyTimeGiftReach(ServerPlayer player, boolean active) {
        setReachModifier(player, ForgeMod.BLOCK_REACH.get(), TIME_GIFT_BLOCK_REACH,
                active, "eternal_artifacts:time_gift_block_reach");
        setReachModifier(player, ForgeMod.ENTITY_REACH.get(), TIME_GIFT_ENTITY_REACH,
                active, "eternal_artifacts:time_gift_entity_reach");
    }

    /**
     * Removes the modifier by id before adding it again only when active, so repeated calls never
     * stack. A null attribute or a missing attribute instance makes it do nothing.
     */
    private static void setReachModifier(ServerPlayer player, Attribute attribute,
                                         UUID id, boolean active, String name) {
        if (attribute == null) {
            return;
        }
        AttributeInstance instance = player.m_21051_(attribute);
        if (instance == null) {
            return;
        }
        instance.m_22120_(id);
        if (active) {
            instance.m_22125_(new AttributeModifier(id, name,
                    TIME_GIFT_REACH_BONUS, AttributeModifier.Operation.ADDITION));
        }
    }

    /**
     * Forgets the tracked state and strips both gift effects and both reach modifiers regardless
     * of what was applied before.
     */
    private static void clearTimeGiftTracking(ServerPlayer player) {
        TIME_GIFT_STATE.remove(player.m_20148_());
        player.m_21195_(MobEffects.f_19598_);
        player.m_21195_(MobEffects.f_19596_);
        applyTimeGiftReach(player, false);
    }

    /**
     * With the heart, only the tracked state is dropped, so the next tick sees null and
     * applyTimeGiftState runs with whatever authority is held. Unlike the sky and earth resyncs,
     * this one checks only the heart.
     */
    private static void resyncTimeGift(ServerPlayer player) {
        if (hasHeart(player)) {
            TIME_GIFT_STATE.remove(player.m_20148_());
        } else {
            clearTimeGiftTracking(player);
        }
    }

    /**
     * On activation the current speed is saved once, with values of zero or less saved as the
     * default, and the flying speed becomes the saved speed times 1.10. On deactivation the flags
     * are cleared only outside the m_7500_ and m_5833_ cases, and the saved speed is restored and
     * its tags deleted only if this gift had saved it. m_6885_ is called in both branches.
     */
    private static void applySkyGiftState(ServerPlayer player, boolean active) {
        Abilities abilities = player.m_150110_();
        CompoundTag data = player.getPersistentData();
        boolean granted = data.m_128451_(TAG_SKY_FLIGHT_GRANTED) > 0;
        if (active) {
            if (!granted) {
                double current = abilities.m_35942_();
                data.m_128347_(TAG_SKY_PREV_FLYING_SPEED,
                        current > 0.0D ? current : DEFAULT_FLYING_SPEED);
                data.m_128405_(TAG_SKY_FLIGHT_GRANTED, 1);
            }
            abilities.f_35936_ = true;
            abilities.m_35943_((float) (skyGiftPreviousSpeed(data)
                    * SKY_GIFT_FLYING_SPEED_MULTIPLIER));
        } else {
            if (!player.m_7500_() && !player.m_5833_()) {
                abilities.f_35936_ = false;
                abilities.f_35935_ = false;
            }
            if (granted) {
                abilities.m_35943_((float) skyGiftPreviousSpeed(data));
                data.m_128473_(TAG_SKY_FLIGHT_GRANTED);
                data.m_128473_(TAG_SKY_PREV_FLYING_SPEED);
            }
        }
        player.m_6885_();
    }

    /**
     * Returns the saved speed when it is positive, otherwise 0.05, so a missing tag or one holding
     * a non-positive value both yield the default.
     */
    private static double skyGiftPreviousSpeed(CompoundTag data) {
        double saved = data.m_128459_(TAG_SKY_PREV_FLYING_SPEED);
        return saved > 0.0D ? saved : DEFAULT_FLYING_SPEED;
    }

    /**
     * Compares against the boosted target with a 1.0E-4 tolerance, because the speed is stored as
     * a float and the target is computed as a double. A re-apply does not touch the saved speed,
     * since the granted flag is already set.
     */
    private static void ensureSkyGiftAbilities(ServerPlayer player) {
        Abilities abilities = player.m_150110_();
        double target = skyGiftPreviousSpeed(player.getPersistentData())
                * SKY_GIFT_FLYING_SPEED_MULTIPLIER;
        if (!abilities.f_35936_
                || Math.abs(abilities.m_35942_() - target) > 1.0E-4D) {
            applySkyGiftState(player, true);
        }
    }

    /**
     * Revokes flight if the map said it was active or if the NBT flag is still set, which covers a
     * player whose map entry was already removed at logout.
     */
    private static void clearSkyGiftTracking(ServerPlayer player) {
        boolean tracked = Boolean.TRUE.equals(SKY_GIFT_STATE.remove(player.m_20148_()));
        if (tracked || player.getPersistentData().m_128451_(TAG_SKY_FLIGHT_GRANTED) > 0) {
            applySkyGiftState(player, false);
        }
    }

    /**
     * Keeps tracking only for a holder of both the heart and the sky authority, by dropping the
     * state so the next tick applies it afresh; everyone else is revoked.
     */
    private static void resyncSkyGift(ServerPlayer player) {
        if (hasHeart(player) && hasAuthorityOfSky(player)) {
            SKY_GIFT_STATE.remove(player.m_20148_());
        } else {
            clearSkyGiftTracking(player);
        }
    }

    /**
     * Cancels fall events for heart holders with the sky authority; other players fall as usual.
     */
    @SubscribeEvent
    public static void onLivingFall(LivingFallEvent event) {
        if (event.getEntity() instanceof ServerPlayer player
                && hasHeart(player) && hasAuthorityOfSky(player)) {
            event.setCanceled(true);
        }
    }

    /**
     * Adds or removes both earth modifiers through their fixed ids; activation also strips
     * f_19597_, which onEffectApplicable then keeps out.
     */
    private static void applyEarthGiftState(ServerPlayer player, boolean active) {
        setAttributeModifier(player, Attributes.f_22284_,
                EARTH_GIFT_ARMOR_MODIFIER, active,
                "eternal_artifacts:earth_gift_armor", EARTH_GIFT_ARMOR);
        setAttributeModifier(player, Attributes.f_22278_,
                EARTH_GIFT_KNOCKBACK_MODIFIER, active,
                "eternal_artifacts:earth_gift_knockback",
                EARTH_GIFT_KNOCKBACK_RESISTANCE);
        if (active) {
            player.m_21195_(MobEffects.f_19597_);
        }
    }

    /**
     * Same remove-then-add pattern as setReachModifier, but with a caller-supplied value, so
     * repeated activation leaves a single modifier.
     */
    private static void setAttributeModifier(ServerPlayer player, Attribute attribute,
                                             UUID id, boolean active, String name,
                                             double value) {
        if (attribute == null) {
            return;
        }
        AttributeInstance instance = player.m_21051_(attribute);
        if (instance == null) {
            return;
        }
        instance.m_22120_(id);
        if (active) {
            instance.m_22125_(new AttributeModifier(id, name, value,
                    AttributeModifier.Operation.ADDITION));
        }
    }

    /**
     * Forgets the tracked state and removes both earth modifiers unconditionally.
     */
    private static void clearEarthGiftTracking(ServerPlayer player) {
        EARTH_GIFT_STATE.remove(player.m_20148_());
        applyEarthGiftState(player, false);
    }

    private static void resyncEarthGift(ServerPlayer player) {
        if (hasHeart(player) && hasAuthorityOfEarth(player)) {
            EARTH_GIFT_STATE.remove(player.m_20148_());
        } else {
            clearEarthGiftTracking(player);
        }
    }

    /**
     * Zeroes the knockback strength and both direction ratios for heart holders with the earth
     * authority.
     */
    @SubscribeEvent
    public static void onLivingKnockBack(LivingKnockBackEvent event) {
        if (event.getEntity() instanceof ServerPlayer player
                && hasHeart(player) && hasAuthorityOfEarth(player)) {
            event.setStrength(0.0F);
            event.setRatioX(0.0D);
            event.setRatioZ(0.0D);
        }
    }

    /**
     * Removes every per-UUID entry this class keeps in memory. Persistent NBT tags stay on the
     * player and are re-read on the next login.
     */
    @SubscribeEvent
    public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID id = event.getEntity().m_20148_();
        LAST_FOOD_LEVEL.remove(id);
        REASON_SETTINGS.remove(id);
        LIFE_GIFT_STATE.remove(id);
        TIME_GIFT_STATE.remove(id);
        SKY_GIFT_STATE.remove(id);
        EARTH_GIFT_STATE.remove(id);
        TOOL_GIFT_GUARDS.remove(id);
        clearReasonTracking(id);
    }

    /**
     * 凋灵死亡时 10% 概率额外掉落凋零种子。
     */
    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        if (event.getEntity() instanceof WitherBoss wither
                && !wither.m_9236_().f_46443_
                && wither.m_217043_().m_188501_() < 0.10F) {
            // The seed is spawned at the wither's position and added to the event's drop list, so
            // it is handled together with the other drops.
            event.getDrops().add(new ItemEntity(wither.m_9236_(),
                    wither.m_20185_(), wither.m_20186_(), wither.m_20189_(),
                    new ItemStack(EternalArtifactsMod.WITHERED_SEED.get())));
        }
    }

    /**
     * Three independent steps run in order, each seeing the amount left by the previous one.
     * Example: 4.0 becomes 6.0 without the earth authority. A 40% rebound then deals the full 6.0
     * to a heart-holding attacker without the void authority. After that, a 40% void gift on the
     * victim cuts the 6.0 to 2.4.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        Entity attacker = event.getSource().m_7639_();

        if (victim instanceof Player victimPlayer
                && hasHeart(victimPlayer)
                && !hasAuthorityOfEarth(victimPlayer)) {
            event.setAmount(event.getAmount() * EARTH_DAMAGE_MULTIPLIER);
        }

        // The rebound needs a positive amount and a different attacker than the victim, and it is
        // dealt as a separate hit on the attacker rather than by changing this event.
        if (attacker instanceof ServerPlayer attackerPlayer
                && attacker != victim
                && event.getAmount() > 0.0F
                && hasHeart(attackerPlayer)
                && !hasAuthorityOfVoid(attackerPlayer)
                && attackerPlayer.m_9236_().f_46441_.m_188501_() < VOID_REBOUND_CHANCE) {
            attackerPlayer.m_6469_(
                    attackerPlayer.m_9236_().m_269111_().m_269425_(),
                    event.getAmount());
        }

        if (victim instanceof ServerPlayer victimPlayer
                && event.getAmount() > 0.0F
                && hasHeart(victimPlayer)
                && hasAuthorityOfVoid(victimPlayer)
                && victimPlayer.m_9236_().f_46441_.m_188501_() < VOID_GIFT_CHANCE) {
            event.setAmount(event.getAmount()
                    * (1.0F - VOID_GIFT_DAMAGE_REDUCTION));
            // Effects and particles only apply to a living attacker other than the victim;
            // projectiles or environmental sources get no counter effects, though the damage is
            // still reduced.
            if (attacker instanceof LivingEntity attackerLiving
                    && attackerLiving != victimPlayer) {
                attackerLiving.m_7292_(new MobEffectInstance(
                        MobEffects.f_19610_, VOID_GIFT_EFFECT_DURATION, 0));
                attackerLiving.m_7292_(new MobEffectInstance(
                        MobEffects.f_19614_, VOID_GIFT_EFFECT_DURATION, 1));
                if (victimPlayer.m_9236_() instanceof ServerLevel level) {
                    level.m_8767_(ParticleTypes.f_123759_,
                            victimPlayer.m_20185_(),
                            victimPlayer.m_20186_() + 1.0D,
                            victimPlayer.m_20189_(), 12, 0.4D, 0.6D, 0.4D, 0.05D);
                    level.m_8767_(ParticleTypes.f_123771_,
                            attackerLiving.m_20185_(),
                            attackerLiving.m_20186_() + 1.0D,
                            attackerLiving.m_20189_(), 16, 0.4D, 0.6D, 0.4D, 0.05D);
                }
            }
        }
    }

    /**
     * 客户端同步逻辑惩罚设置到服务端映射。
     */
    public static void applyReasonSettings(UUID playerId,
                                           PenaltyConfig.Snapshot snapshot) {
        // Overwrites any earlier snapshot; the entry stays until logout.
        REASON_SETTINGS.put(playerId, snapshot);
    }

    /**
     * 客户端上报的逻辑操作：由服务端掷骰。
     */
    public static void onClientReasonOperation(ServerPlayer player,
                                               PenaltyConfig.ReasonOp op) {
        rollReason(player, op);
    }

    /**
     * 按设置的概率触发：持有逻辑权柄者获得经验等级，其余于 tick 中结算伤害。
     */
    private static void rollReason(ServerPlayer player, PenaltyConfig.ReasonOp op) {
        // Ignored for null players, players for whom m_6084_ is false, and players without the
        // heart. Disabled operations never roll. On a hit of the chance roll, the logic authority
        // grants the gift at once; otherwise the UUID is added to a set, so several hits in one
        // tick collapse into a single queued hit. Example: three WALK rolls that all hit in one
        // tick still queue one hit.
        if (player == null || !player.m_6084_() || !hasHeart(player)) {
            return;
        }
        PenaltyConfig.Snapshot settings = REASON_SETTINGS.getOrDefault(
                player.m_20148_(), PenaltyConfig.DEFAULTS);
        if (!settings.enabled(op)) {
            return;
        }
        if (player.m_217043_().m_188500_() < settings.chance()) {
            if (hasAuthorityOfLogic(player)) {
                grantReasonGift(player);
            } else {
                REASON_PENDING_HITS.add(player.m_20148_());
            }
        }
    }

    /**
     * Calls m_6749_ with 1, then shows the translated message in aqua with the second argument
     * true. Particles and sound play only on a server level.
     */
    private static void grantReasonGift(ServerPlayer player) {
        player.m_6749_(1);
        player.m_5661_(Component.m_237115_("eternal_artifacts.message.world_understood")
                .m_130940_(ChatFormatting.AQUA), true);
        if (player.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123808_,
                    player.m_20185_(), player.m_20186_() + 1.1D, player.m_20189_(),
                    14, 0.45D, 0.7D, 0.45D, 0.06D);
            level.m_8767_(ParticleTypes.f_123810_,
                    player.m_20185_(), player.m_20186_() + 1.7D, player.m_20189_(),
                    6, 0.3D, 0.25D, 0.3D, 0.0D);
            level.m_5594_(player, player.m_20183_(),
                    SoundEvents.f_11871_, SoundSource.PLAYERS, 0.7F, 1.4F);
        }
    }

    /**
     * 跳跃 / 行走（累计每 1 格采样一次）；
     * 单 tick 位移 > 8 格视为传送，不计为行走。
     */
    private static void updateReasonMovement(ServerPlayer player) {
        // On the first tick, only the position is recorded. A move longer than 8 blocks resets the
        // walk accumulator without any roll. A jump is counted when the player was on the ground
        // last tick, is not now, and rose more than 0.01. Walking counts only while not riding, in
        // elytra flight, or flying, and 2.5 blocks gives two rolls with 0.5 carried over. The
        // position is stored on every path, including after a teleport.
        MoveState state = REASON_MOVE_STATE.computeIfAbsent(player.m_20148_(),
                id -> new MoveState());
        double dx = player.m_20185_() - state.x;
        double dy = player.m_20186_() - state.y;
        double dz = player.m_20189_() - state.z;
        if (!state.ready) {
            state.ready = true;
        } else if (dx * dx + dy * dy + dz * dz > REASON_TELEPORT_SQUARED) {
            state.walkAccum = 0.0D;
        } else {
            if (state.onGround && !player.m_20096_() && dy > 0.01D) {
                rollReason(player, PenaltyConfig.ReasonOp.JUMP);
            }
            boolean onFoot = !player.m_20159_()
                    && !player.m_21255_()
                    && !player.m_150110_().f_35935_;
            if (onFoot) {
                state.walkAccum += Math.sqrt(dx * dx + dz * dz);
                while (state.walkAccum >= 1.0D) {
                    state.walkAccum -= 1.0D;
                    rollReason(player, PenaltyConfig.ReasonOp.WALK);
                }
            } else {
                state.walkAccum = 0;
            }
        }
        state.x = player.m_20185_();
        state.y = player.m_20186_();
        state.z = player.m_20189_();
        state.onGround = player.m_20096_();
    }

    /**
     * 穿戴：装备栏与上次快照不同（不含脱下）即计一次。
     */
    private static void updateReasonArmor(ServerPlayer player) {
        // The first snapshot is built from the armor currently worn, so armor already on at the
        // first check never counts as newly equipped.
        ItemStack[] last = LAST_ARMOR.computeIfAbsent(
                player.m_20148_(), id -> {
                    ItemStack[] snap =
                            new ItemStack[ARMOR_SLOTS.length];
                    for (int i = 0; i < snap.length; i++) {
                        snap[i] = player.m_6844_(ARMOR_SLOTS[i]).m_41777_();
                    }
                    return snap;
                });
        for (int i = 0; i < ARMOR_SLOTS.length; i++) {
            ItemStack now = player.m_6844_(ARMOR_SLOTS[i]);
            // Only a slot that is non-empty and holds another item than last tick counts. Taking
            // armour off does not roll, and neither does wear, which changes only the tag.
            if (!now.m_41619_()
                    && last[i].m_41720_() != now.m_41720_()) {
                rollReason(player, PenaltyConfig.ReasonOp.EQUIP);
            }
            last[i] = now.m_41777_();
        }
    }

    @SubscribeEvent
    public static void onUseItemFinish(LivingEntityUseItemEvent.Finish event) {
        // Rolls only when the finished item passes m_41614_.
        if (event.getEntity() instanceof ServerPlayer player
                && event.getItem().m_41614_()) {
            rollReason(player, PenaltyConfig.ReasonOp.EAT);
        }
    }

    @SubscribeEvent
    public static void onArrowLoose(ArrowLooseEvent event) {
        // Rolls only when hasAmmo reports true for the loosed arrow.
        if (event.hasAmmo()
                && event.getEntity() instanceof ServerPlayer player) {
            rollReason(player, PenaltyConfig.ReasonOp.SHOOT_ARROW);
        }
    }

    @SubscribeEvent
    public static void onCrossbowShoot(PlayerInteractEvent.RightClickItem event) {
        // toolLocked is checked here with the same stack that onRightClickItem checks, so a use
        // that handler cancels is not counted as a shot.
        if (event.getEntity() instanceof ServerPlayer player) {
            ItemStack stack = event.getItemStack();
            // A charged crossbow fires when it is used, unless the tool lock cancels the use.
            if (stack.m_41720_() instanceof CrossbowItem
                    && CrossbowItem.m_40932_(stack)
                    && !toolLocked(player, stack)) {
                rollReason(player, PenaltyConfig.ReasonOp.SHOOT_ARROW);
            }
        }
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (event.getPlayer() instanceof ServerPlayer player) {
            // The reason roll comes before the fortune bonus; both run for every server player
            // break event, and each applies its own heart and authority checks.
            rollReason(player, PenaltyConfig.ReasonOp.BREAK_BLOCK);
            grantTimeGiftFortune(player, event);
        }
    }

    /**
     * 时间的馈赠：以幸运 3 计算掉落，原版掉落照常发生，此处只补发多出的部分。
     */
    private static void grantTimeGiftFortune(
            ServerPlayer player, BlockEvent.BreakEvent event) {
        // Skipped in the m_7500_ and m_5833_ cases, with an empty hand, and when the tool already
        // has at least level 3 of f_44987_. In that last case the boosted drops would add nothing,
        // and the copy would otherwise lower a higher level.
        if (!hasHeart(player) || !hasAuthorityOfTime(player)
                || player.m_7500_() || player.m_5833_()) {
            return;
        }
        ItemStack tool = player.m_21205_();
        if (tool.m_41619_()
                || EnchantmentHelper.m_44843_(Enchantments.f_44987_, tool)
                >= TIME_GIFT_FORTUNE_LEVEL
                || !(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        BlockState state = event.getState();
        BlockPos pos = event.getPos();
        BlockEntity blockEntity =
                state.m_155947_() ? level.m_7702_(pos) : null;
        // The boost is written into a copy, so the player's own tool keeps its enchantments.
        ItemStack boosted = tool.m_41777_();
        Map<Enchantment, Integer> enchantments =
                EnchantmentHelper.m_44831_(boosted);
        enchantments.put(Enchantments.f_44987_,
                TIME_GIFT_FORTUNE_LEVEL);
        EnchantmentHelper.m_44865_(enchantments, boosted);
        // The normal list is a fresh computation made here, not the drop the block actually
        // produces, and each list is rolled on its own.
        List<ItemStack> normal =
                Block.m_49874_(
                        state, level, pos, blockEntity, player, tool);
        List<ItemStack> extra =
                new ArrayList<>(
                        Block.m_49874_(
                                state, level, pos, blockEntity, player, boosted));
        // 扣除与普通掉落相同的部分，只保留差额
        for (ItemStack base : normal) {
            // Subtracts the normal count from matching boosted stacks. Example: normal gives 1,
            // boosted gives 3, so 2 are spawned. If the boosted roll comes out lower, nothing
            // extra is spawned.
            int owed = base.m_41613_();
            for (ItemStack stack : extra) {
                if (owed <= 0) {
                    break;
                }
                if (!stack.m_41619_()
                        && ItemStack.m_150942_(base, stack)) {
                    int offset = Math.min(owed, stack.m_41613_());
                    stack.m_41774_(offset);
                    owed -= offset;
                }
            }
        }
        for (ItemStack stack : extra) {
            if (!stack.m_41619_()) {
                Block.m_49840_(level, pos, stack.m_41777_());
            }
        }
    }

    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            rollReason(player, PenaltyConfig.ReasonOp.PLACE_BLOCK);
        }
    }

    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        Player attacker = event.getEntity();
        // The cancel happens before the roll, so a blocked attack never rolls. toolLocked is also
        // checked for non-server players, where only the cancel applies.
        if (toolLocked(attacker, attacker.m_21205_())) {
            event.setCanceled(true);
            return;
        }
        if (attacker instanceof ServerPlayer serverAttacker) {
            rollReason(serverAttacker, PenaltyConfig.ReasonOp.ATTACK);
        }
    }

    @SubscribeEvent
    public static void onCommand(CommandEvent event) {
        // Canceled commands, sources without a player, commands with parse exceptions and parses
        // with no nodes never roll.
        if (event.isCanceled()) {
            return;
        }
        CommandSourceStack source =
                event.getParseResults().getContext().getSource();
        ServerPlayer player = source.m_230896_();
        if (player == null) {
            return;
        }
        if (!event.getParseResults().getExceptions().isEmpty()) {
            return;
        }
        if (event.getParseResults().getContext().getNodes().isEmpty()) {
            return;
        }
        rollReason(player, PenaltyConfig.ReasonOp.COMMAND);
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        // Cancels use of a weapon tool in either hand while the lock holds.
        if (toolLocked(event.getEntity(), event.getItemStack())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Only the main hand is checked here, so right-clicking a block with a weapon tool in the
        // off hand is not blocked.
        if (event.getHand() == InteractionHand.MAIN_HAND
                && toolLocked(event.getEntity(), event.getItemStack())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        // Always checks the main-hand stack, whatever the event's hand.
        if (toolLocked(event.getEntity(), event.getEntity().m_21205_())) {
            event.setCanceled(true);
        }
    }

    /**
     * 未解锁时手持武器类工具的破坏速度置 0。
     */
    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        // Repeats the conditions of toolLocked step by step on the main-hand stack. Example: level
        // 29 with a pickaxe mines at speed 0.
        Player player = event.getEntity();
        if (!hasHeart(player)) {
            return;
        }
        if (hasAuthorityOfTool(player)) {
            return;
        }
        if (player.f_36078_ < TOOL_UNLOCK_LEVEL
                && isWeaponTool(player.m_21205_())) {
            event.setNewSpeed(0.0F);
        }
    }

    /**
     * 工具的馈赠：记录双手物品的耐久与数量基线，损耗与消耗会被还原。
     */
    private static final class DurabilitySnapshot {
        /**
         * Reference to the exact stack object seen when the baseline was taken; a different object
         * means a new item or a swap.
         */
        ItemStack stack;
        int damage;
        int count;
    }

    /**
     * For each hand, a new stack object resets the baseline and is left alone for that tick. A
     * tracked stack that has become empty gets its saved count and damage written back. For a
     * damageable stack, a damage higher than the baseline is reset to it, while a lower one, such
     * as after a repair, becomes the new baseline. Example: baseline 10, now 13, so it is set back
     * to 10; now 5, so the baseline becomes 5.
     */
    private static void maintainToolGiftDurability(ServerPlayer player) {
        Map<InteractionHand, DurabilitySnapshot> guards =
                TOOL_GIFT_GUARDS.computeIfAbsent(player.m_20148_(),
                        id -> new EnumMap<>(InteractionHand.class));
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack current = player.m_21120_(hand);
            DurabilitySnapshot guard = guards.get(hand);
            if (guard == null || guard.stack != current) {
                // 新物品或换手，以当前损耗为基线重新记录
                guard = new DurabilitySnapshot();
                guard.stack = current;
                guard.damage = current.m_41773_();
                guard.count = current.m_41613_();
                guards.put(hand, guard);
                continue;
            }
            if (guard.count > 0 && current.m_41619_()) {
                current.m_41764_(guard.count);
                current.m_41721_(guard.damage);
            } else if (current.m_41763_()) {
                int damage = current.m_41773_();
                if (damage > guard.damage) {
                    current.m_41721_(guard.damage);
                } else if (damage < guard.damage) {
                    guard.damage = damage;
                }
            }
        }
    }

    /**
     * 持有心脏时拒绝正面效果；时间、大地、天的权柄各有例外。
     */
    @SubscribeEvent
    public static void onEffectApplicable(
            MobEffectEvent.Applicable event) {
        // Non-players and players without the heart are left alone. The checks run in a fixed
        // order: the time authority passes f_19596_, the earth authority denies f_19597_, and the
        // heaven authority passes everything else. Without heaven, every BENEFICIAL effect is
        // denied.
        if (!(event.getEntity() instanceof Player player)
                || !hasHeart(player)) {
            return;
        }
        MobEffectInstance instance =
                event.getEffectInstance();
        // Within this handler, speed is allowed through for time-authority holders before the
        // general rule. The earth authority rejects slowness, even for heaven holders.
        if (hasAuthorityOfTime(player)
                && instance.m_19544_() == MobEffects.f_19596_) {
            return;
        }
        if (hasAuthorityOfEarth(player)
                && instance.m_19544_() == MobEffects.f_19597_) {
            event.setResult(Event.Result.DENY);
            return;
        }
        if (hasAuthorityOfHeaven(player)) {
            return;
        }
        // 无天的权柄时拒绝一切正面效果
        if (instance.m_19544_().m_19483_()
                == MobEffectCategory.BENEFICIAL) {
            event.setResult(Event.Result.DENY);
        }
    }

    /**
     * 天的馈赠：正面效果时长 ×1.5（本事件先于存入触发，故直接延长该效果实例）。
     */
    @SubscribeEvent
    public static void onEffectAdded(
            MobEffectEvent.Added event) {
        // Only server players who hold both the heart and the heaven authority get extensions.
        if (!(event.getEntity() instanceof ServerPlayer player)
                || !hasHeart(player) || !hasAuthorityOfHeaven(player)) {
            return;
        }
        MobEffectInstance instance =
                event.getEffectInstance();
        MobEffect effect = instance.m_19544_();
        int duration = instance.m_19557_();
        // Only beneficial effects with a positive duration are extended. Infinite effects keep
        // their original length too.
        if (effect.m_19483_()
                != MobEffectCategory.BENEFICIAL
                || instance.m_267577_() || duration <= 0) {
            return;
        }
        // Example: 400 becomes 600 and 1 becomes 2. The check below skips a saturated result: when
        // duration times 1.5 exceeds the int range, Math.round clamps it to Integer.MAX_VALUE,
        // which is not longer than a duration already at that value.
        int extended = Math.round(duration * HEAVEN_GIFT_DURATION_MULTIPLIER);
        if (extended <= duration) {
            return;
        }
        // The event comes before the instance is stored, so the instance itself is lengthened; a
        // second instance added here would be overwritten by it. Updating posts no event, so
        // nothing re-enters this handler.
        instance.m_19558_(new MobEffectInstance(
                effect, extended, instance.m_19564_(),
                instance.m_19571_(), instance.m_19572_(),
                instance.m_19575_()));
    }
}
