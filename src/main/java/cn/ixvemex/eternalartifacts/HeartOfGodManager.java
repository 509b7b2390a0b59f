/*
 * Forge event handlers that give a server player wearing the Heart of God curio its powers and
 * keep the item bound to that player. Per-player state lives in the player's persistent NBT under
 * the TAG_ keys: a bound flag, an accumulated max-health bonus, the next growth tick, an immunity
 * end tick and a survival ready tick. Each end-of-tick first runs enforceBinding, then, only while
 * a heart is worn, refreshes flight, hunger, effects, immunity, health growth and the day/night
 * effects. The damage and death events read the same immunity and survival ticks to scale,
 * reflect, zero or cancel harm, and onClone carries every key over to the new player entity.
 */
package cn.ixvemex.eternalartifacts;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.ItemHandlerHelper;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.event.CurioChangeEvent;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

@Mod.EventBusSubscriber(modid = "eternal_artifacts", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HeartOfGodManager {
    /**
     * Keys in the player's persistent data; onClone copies all six of them to the cloned entity,
     * and nothing in this class removes TAG_BOUND.
     */
    private static final String TAG_BOUND = "eternal_artifacts_heart_of_god_bound";
    private static final String TAG_MAX_HEALTH_BONUS = "eternal_artifacts_heart_of_god_max_health";
    private static final String TAG_NEXT_GROW_AT = "eternal_artifacts_heart_of_god_next_grow_at";
    private static final String TAG_INVULNERABLE_UNTIL = "eternal_artifacts_heart_of_god_invulnerable_until";
    private static final String TAG_SURVIVAL_READY_AT = "eternal_artifacts_heart_of_god_survival_ready_at";
    private static final String TAG_FLIGHT_GRANTED = "eternal_artifacts_heart_of_god_flight_granted";
    /**
     * Game ticks per health growth step; each elapsed step adds 1 to the stored max-health bonus.
     */
    private static final long GROW_INTERVAL = 20L;
    /**
     * Length in game ticks of the full-immunity window that tryActivateSurvival opens.
     */
    private static final long ABSOLUTE_INVULNERABILITY = 3600L;
    /**
     * Counted from the end of the immunity window, so survival is ready again 3600 + 12,000 =
     * 15,600 ticks after it triggers.
     */
    private static final long SURVIVAL_COOLDOWN = 12_000L;
    /**
     * Hurt amounts are multiplied by this, so 10 incoming becomes 3.4.
     */
    private static final float DAMAGE_TAKEN_MULTIPLIER = 0.34F;
    /**
     * Applied to the unreduced incoming amount, so 10 incoming sends 8.8 back to the attacker.
     */
    private static final float REFLECTION_MULTIPLIER = 0.88F;
    /**
     * A heart dropped since the last tick has flown at most a block or two from the player.
     */
    private static final double DROPPED_HEART_RANGE = 4.0;
    /**
     * The day/night effects are refreshed only when player.f_19797_ is a multiple of 10, and each
     * lasts 300 ticks, so a refreshed effect outlasts the gap to the next refresh.
     */
    private static final int CELESTIAL_INTERVAL = 10;
    private static final int CELESTIAL_DURATION = 300;
    /** 神之恩典：白天力量 10 级（Amplifier 9）。 */
    private static final int DAYLIGHT_STRENGTH_AMPLIFIER = 9;
    /**
     * A name-based UUID is the same on every run, so applyMaxHealthBonus can always find and
     * remove the modifier it added before.
     */
    private static final UUID MAX_HEALTH_MODIFIER = UUID.nameUUIDFromBytes(
        "eternal_artifacts:heart_of_god_max_health".getBytes(StandardCharsets.UTF_8));

    /**
     * Set while onLivingHurt deals reflected damage, so a hurt event raised by that reflection
     * (for example on another heart wearer) does not reflect again and recurse.
     */
    private static boolean reflecting;

    private HeartOfGodManager() {
    }

    /**
     * True only for a non-null entity on which Curios finds at least one equipped heart.
     */
    public static boolean hasHeartOfGod(LivingEntity entity) {
        return entity != null && !CuriosApi.getCuriosHelper().findCurios(entity, EternalArtifactsMod.HEART_OF_GOD.get()).isEmpty();
    }

    /**
     * When a heart enters a curio slot of a server player, the stack is bound, the player is
     * marked bound and the stored bonus is reapplied; taking the heart off is not handled here,
     * since enforceBinding on the next tick puts it back.
     */
    @SubscribeEvent
    public static void onCurioChange(CurioChangeEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        if (event.getTo().m_150930_(EternalArtifactsMod.HEART_OF_GOD.get())) {
            HeartOfGodItem.ensureBinding(event.getTo());
            player.getPersistentData().m_128379_(TAG_BOUND, true);
            applyMaxHealthBonus(player);
        }
    }

    /**
     * Only the END phase on the server side runs, so the upkeep happens once per player tick.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        // Binding runs before the worn check, so a bound player who took the heart off gets it
        // back and receives the powers in this same tick.
        enforceBinding(player);
        if (!hasHeartOfGod(player)) {
            return;
        }

        // Falls back to ItemStack.f_41583_ when Curios returns no result.
        ItemStack heart = CuriosApi.getCuriosHelper().findFirstCurio(player, EternalArtifactsMod.HEART_OF_GOD.get())
            .map(result -> result.stack()).orElse(ItemStack.f_41583_);
        HeartOfGodItem.ensureBinding(heart);

        maintainFlight(player);
        maintainHunger(player);
        removeNegativeEffects(player);
        maintainInvulnerability(player);
        maintainDivineHealth(player);
        maintainCelestialGift(player);
    }

    /**
     * Puts a heart back on a bound player who is not wearing one. Wearing one just refreshes the
     * flag; an unbound player, a missing Curios inventory or a heart_slot with no slots ends the
     * call. Otherwise a heart is sourced in order from the main inventory, the cursor stack, the
     * first matching item entity within DROPPED_HEART_RANGE, or a new stack, and is placed in slot
     * 0 of heart_slot.
     */
    private static void enforceBinding(ServerPlayer player) {
        CompoundTag persistentData = player.getPersistentData();
        if (hasHeartOfGod(player)) {
            persistentData.m_128379_(TAG_BOUND, true);
            return;
        }

        if (!persistentData.m_128471_(TAG_BOUND)) {
            return;
        }

        Optional<ICuriosItemHandler> inventory = CuriosApi.getCuriosInventory(player).resolve();
        if (inventory.isEmpty()) {
            return;
        }

        Optional<ICurioStacksHandler> heartSlot = inventory.get().getStacksHandler("heart_slot");
        if (heartSlot.isEmpty() || heartSlot.get().getStacks().getSlots() <= 0) {
            return;
        }

        ItemStack taken = takeHeartFromInventory(player);
        // A heart lifted onto the cursor or just dropped still exists, so it is taken back from
        // there; only if none is found anywhere is a fresh one created, so a bound player always
        // ends up wearing one.
        Item heart = EternalArtifactsMod.HEART_OF_GOD.get();
        if (taken.m_41619_() && player.f_36096_.m_142621_().m_150930_(heart)) {
            taken = player.f_36096_.m_142621_().m_41620_(1);
        }
        if (taken.m_41619_()) {
            // The first match is used whole and its entity removed, so a heart dropped last tick
            // is reclaimed instead of a second one being created.
            List<ItemEntity> dropped = player.m_9236_().m_6443_(ItemEntity.class,
                player.m_20191_().m_82400_(DROPPED_HEART_RANGE), entity -> entity.m_32055_().m_150930_(heart));
            if (!dropped.isEmpty()) {
                taken = dropped.get(0).m_32055_();
                dropped.get(0).m_146870_();
            }
        }
        if (taken.m_41619_()) {
            taken = heart.m_7968_();
        }

        HeartOfGodItem.ensureBinding(taken);
        IDynamicStackHandler stacks = heartSlot.get().getStacks();
        // Whatever already sits in slot 0 is extracted in full and given to the player, so setting
        // the heart in does not delete it.
        ItemStack displaced = stacks.extractItem(0, stacks.getStackInSlot(0).m_41613_(), false);
        if (!displaced.m_41619_()) {
            ItemHandlerHelper.giveItemToPlayer(player, displaced);
        }
        stacks.setStackInSlot(0, taken);
        // Called after the direct setStackInSlot so the Curios handler processes the change.
        heartSlot.get().update();
    }

    /**
     * Walks the inventory slots in order and returns a one-item stack taken from the first slot
     * holding a heart, removing one from that slot; returns ItemStack.f_41583_ when no slot holds
     * one.
     */
    private static ItemStack takeHeartFromInventory(ServerPlayer player) {
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            ItemStack stack = player.m_150109_().m_8020_(slot);
            if (stack.m_150930_(EternalArtifactsMod.HEART_OF_GOD.get())) {
                ItemStack taken = stack.m_41777_();
                taken.m_41764_(1);
                stack.m_41774_(1);
                return taken;
            }
        }
        return ItemStack.f_41583_;
    }

    /**
     * Writes 20, 20.0 and 0.0 into FoodData on every tick, holding these values fixed while a
     * heart is worn.
     */
    private static void maintainHunger(ServerPlayer player) {
        FoodData foodData = player.m_36324_();
        foodData.m_38705_(20);
        foodData.m_38717_(20.0F);
        foodData.m_150378_(0.0F);
    }

    /**
     * TAG_FLIGHT_GRANTED is written every tick, but the Abilities flag f_35936_ is set and m_6885_
     * called only when the flag was off, so the update goes out on change rather than each tick.
     */
    private static void maintainFlight(ServerPlayer player) {
        Abilities abilities = player.m_150110_();
        player.getPersistentData().m_128379_(TAG_FLIGHT_GRANTED, true);
        if (!abilities.f_35936_) {
            abilities.f_35936_ = true;
            player.m_6885_();
        }
    }

    /**
     * The active effects are copied first so removing entries in the loop does not change the
     * collection being iterated.
     */
    private static void removeNegativeEffects(ServerPlayer player) {
        List<MobEffectInstance> activeEffects = new ArrayList<>(player.m_21220_());
        for (MobEffectInstance instance : activeEffects) {
            if (instance.m_19544_().m_19483_() == MobEffectCategory.HARMFUL) {
                player.m_21195_(instance.m_19544_());
            }
        }
    }

    /**
     * Swaps between two effects based on m_46462_: f_19611_ at amplifier 0 when it holds, f_19600_
     * at DAYLIGHT_STRENGTH_AMPLIFIER otherwise; the opposite effect is removed first so only one
     * of the pair is active.
     */
    private static void maintainCelestialGift(ServerPlayer player) {
        if (player.f_19797_ % CELESTIAL_INTERVAL != 0) {
            return;
        }

        if (player.m_9236_().m_46462_()) {
            player.m_21195_(MobEffects.f_19600_);
            player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, CELESTIAL_DURATION, 0, false, false));
        } else {
            player.m_21195_(MobEffects.f_19611_);
            player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, CELESTIAL_DURATION, DAYLIGHT_STRENGTH_AMPLIFIER, false, false));
        }
    }

    /**
     * Raises the stored bonus by one per GROW_INTERVAL of game time and reapplies the modifier.
     * Each growth also sets health via m_21153_ to m_21223_ plus half of m_21233_, capped at
     * m_21233_.
     */
    private static void maintainDivineHealth(ServerPlayer player) {
        CompoundTag persistentData = player.getPersistentData();
        long now = player.m_9236_().m_46467_();
        long nextGrowAt = persistentData.m_128454_(TAG_NEXT_GROW_AT);
        // A stored tick of zero or less starts the clock one interval ahead without growing yet.
        if (nextGrowAt <= 0L) {
            persistentData.m_128356_(TAG_NEXT_GROW_AT, now + GROW_INTERVAL);
            applyMaxHealthBonus(player);
            return;
        }

        if (now >= nextGrowAt) {
            // Missed steps are caught up at once: with nextGrowAt 100 and now 145, intervals = 45
            // / 20 + 1 = 3, the bonus rises by 3 and nextGrowAt becomes 160, keeping the schedule
            // on its 20-tick grid.
            long intervals = Math.max(1L, (now - nextGrowAt) / GROW_INTERVAL + 1L);
            double bonus = persistentData.m_128459_(TAG_MAX_HEALTH_BONUS) + intervals;
            persistentData.m_128347_(TAG_MAX_HEALTH_BONUS, bonus);
            persistentData.m_128356_(TAG_NEXT_GROW_AT, nextGrowAt + intervals * GROW_INTERVAL);
            applyMaxHealthBonus(player);
            player.m_21153_(Math.min(player.m_21233_(), player.m_21223_() + player.m_21233_() * 0.5F));
        }
    }

    /**
     * Removes the modifier by MAX_HEALTH_MODIFIER and re-adds it with the current stored bonus as
     * a flat ADDITION, so repeated calls replace rather than stack; a bonus of 0 or less leaves no
     * modifier, and a null attribute instance ends the call.
     */
    private static void applyMaxHealthBonus(ServerPlayer player) {
        AttributeInstance maxHealth = player.m_21051_(Attributes.f_22276_);
        if (maxHealth == null) {
            return;
        }

        maxHealth.m_22120_(MAX_HEALTH_MODIFIER);
        double bonus = player.getPersistentData().m_128459_(TAG_MAX_HEALTH_BONUS);
        if (bonus > 0.0D) {
            maxHealth.m_22125_(new AttributeModifier(MAX_HEALTH_MODIFIER, "eternal_artifacts:heart_of_god_max_health",
                bonus, AttributeModifier.Operation.ADDITION));
        }
    }

    /**
     * Inside the immunity window the hurt event is cancelled. Otherwise the amount drops to 34
     * percent, and if a different living entity caused a positive amount, 88 percent of the
     * original is dealt back to it with a damage source built from the player: 10 incoming leaves
     * 3.4 taken and 8.8 reflected.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !hasHeartOfGod(player)) {
            return;
        }

        if (isAbsolutelyInvulnerable(player)) {
            event.setCanceled(true);
            return;
        }

        float incoming = event.getAmount();
        float reduced = incoming * DAMAGE_TAKEN_MULTIPLIER;
        event.setAmount(reduced);

        Entity attacker = event.getSource().m_7639_();
        // The finally block resets the guard even if damaging the attacker throws, so later
        // reflections are not blocked for good.
        if (!reflecting && incoming > 0.0F && attacker instanceof LivingEntity livingAttacker && attacker != player) {
            reflecting = true;
            try {
                float reflected = incoming * REFLECTION_MULTIPLIER;
                livingAttacker.m_6469_(player.m_9236_().m_269111_().m_269374_(player), reflected);
            } finally {
                reflecting = false;
            }
        }
    }

    /**
     * Sees the amount after onLivingHurt's reduction; a hit that would reach or exceed m_21223_
     * tries survival, and success zeroes it.
     */
    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !hasHeartOfGod(player)) {
            return;
        }

        if (isAbsolutelyInvulnerable(player)) {
            event.setAmount(0.0F);
            return;
        }

        if (event.getAmount() >= player.m_21223_() && tryActivateSurvival(player)) {
            event.setAmount(0.0F);
            // tryActivateSurvival already set health to m_21233_; this only keeps the value at 1
            // or more.
            player.m_21153_(Math.max(1.0F, player.m_21223_()));
        }
    }

    /**
     * If death still arrives, it is cancelled and health set to at least 1 while the immunity
     * window is open or survival can trigger now.
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !hasHeartOfGod(player)) {
            return;
        }

        if (isAbsolutelyInvulnerable(player) || tryActivateSurvival(player)) {
            event.setCanceled(true);
            player.m_21153_(Math.max(1.0F, player.m_21233_()));
        }
    }

    /**
     * Returns false before TAG_SURVIVAL_READY_AT. Otherwise opens the immunity window and
     * schedules readiness after it: triggered at tick 1000, the player is immune until 4600 and
     * ready again at 16,600; health is set to m_21233_.
     */
    private static boolean tryActivateSurvival(ServerPlayer player) {
        CompoundTag persistentData = player.getPersistentData();
        long now = player.m_9236_().m_46467_();
        if (now < persistentData.m_128454_(TAG_SURVIVAL_READY_AT)) {
            return false;
        }

        long invulnerableUntil = now + ABSOLUTE_INVULNERABILITY;
        persistentData.m_128356_(TAG_INVULNERABLE_UNTIL, invulnerableUntil);
        persistentData.m_128356_(TAG_SURVIVAL_READY_AT, invulnerableUntil + SURVIVAL_COOLDOWN);
        player.m_21153_(player.m_21233_());
        // Tied to maintainInvulnerability, which clears this value only while it is still
        // Integer.MAX_VALUE less at most the one tick the host has counted down since.
        player.f_19802_ = Integer.MAX_VALUE;
        return true;
    }

    /**
     * False once game time reaches the stored end tick.
     */
    private static boolean isAbsolutelyInvulnerable(ServerPlayer player) {
        return player.m_9236_().m_46467_() < player.getPersistentData().m_128454_(TAG_INVULNERABLE_UNTIL);
    }

    /**
     * During the window f_19802_ is pinned at Integer.MAX_VALUE each tick and the Abilities flag
     * f_35934_ turned on. On the first tick after it, the key is removed, so this branch runs once
     * per window.
     */
    private static void maintainInvulnerability(ServerPlayer player) {
        CompoundTag persistentData = player.getPersistentData();
        long invulnerableUntil = persistentData.m_128454_(TAG_INVULNERABLE_UNTIL);
        boolean invulnerable = player.m_9236_().m_46467_() < invulnerableUntil;
        Abilities abilities = player.m_150110_();

        if (invulnerable) {
            player.f_19802_ = Integer.MAX_VALUE;
            if (!abilities.f_35934_) {
                abilities.f_35934_ = true;
                player.m_6885_();
            }
        } else if (invulnerableUntil > 0L) {
            persistentData.m_128473_(TAG_INVULNERABLE_UNTIL);
            // A lower value means something else set the counter since, so it is left as is.
            if (player.f_19802_ >= Integer.MAX_VALUE - 1) {
                player.f_19802_ = 0;
            }
            // The flag stays on when m_7500_ or m_5833_ holds.
            if (abilities.f_35934_ && !player.m_7500_() && !player.m_5833_()) {
                abilities.f_35934_ = false;
                player.m_6885_();
            }
        }
    }

    /**
     * Denies any harmful effect before it lands on a wearer; removeNegativeEffects covers effects
     * already active.
     */
    @SubscribeEvent
    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !hasHeartOfGod(player)) {
            return;
        }
        if (event.getEffectInstance().m_19544_().m_19483_() == MobEffectCategory.HARMFUL) {
            event.setResult(Event.Result.DENY);
        }
    }

    /**
     * Carries each heart key from the old player entity to the new one, so growth, cooldowns, the
     * immunity window and the bound flag survive the clone.
     */
    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        if (!(event.getEntity() instanceof ServerPlayer newPlayer)) {
            return;
        }
        CompoundTag original = event.getOriginal().getPersistentData();
        CompoundTag current = newPlayer.getPersistentData();
        copyTag(original, current, TAG_BOUND, TagType.BOOLEAN);
        copyTag(original, current, TAG_MAX_HEALTH_BONUS, TagType.DOUBLE);
        copyTag(original, current, TAG_NEXT_GROW_AT, TagType.LONG);
        copyTag(original, current, TAG_INVULNERABLE_UNTIL, TagType.LONG);
        copyTag(original, current, TAG_SURVIVAL_READY_AT, TagType.LONG);
        copyTag(original, current, TAG_FLIGHT_GRANTED, TagType.BOOLEAN);
    }

    /**
     * Login and respawn both restore a missing heart and rebuild the modifier from the stored
     * bonus.
     */
    @SubscribeEvent
    public static void onLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            enforceBinding(player);
            applyMaxHealthBonus(player);
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            enforceBinding(player);
            applyMaxHealthBonus(player);
        }
    }

    /**
     * Uses the getter and setter pair matching tagType; a key absent from src is skipped, so dst
     * keeps its own value.
     */
    private static void copyTag(CompoundTag src, CompoundTag dst, String key, TagType tagType) {
        if (!src.m_128441_(key)) {
            return;
        }
        switch (tagType) {
            case BOOLEAN -> dst.m_128379_(key, src.m_128471_(key));
            case DOUBLE -> dst.m_128347_(key, src.m_128459_(key));
            case LONG -> dst.m_128356_(key, src.m_128454_(key));
        }
    }

    /**
     * Selects which typed getter and setter copyTag uses for a key.
     */
    private enum TagType {
        BOOLEAN,
        DOUBLE,
        LONG
    }
}
