/*
 * Runs a two-stage ritual through Forge events, and its stages share only the
 * TAG_VOID_RITUAL_PENDING key in player persistent data. A wither skeleton killed by a
 * ServerPlayer may add an extra crystal to its drops. A qualifying death while holding that
 * crystal removes one held crystal slot and sets the flag. The clone handler carries the flag onto
 * the player copy. The respawn handler then clears it and hands over the authority item. Death,
 * clone and respawn must happen in that order for a grant to reach the player.
 */
package cn.ixvemex.eternalartifacts;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.ItemHandlerHelper;

@Mod.EventBusSubscriber(modid = "eternal_artifacts", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class DeathAuthorityRitual {

    /**
     * Written by onVoidDeath, copied by onPlayerClone and removed by onRespawn, so all three must
     * use this same key for the flag to survive the trip.
     */
    private static final String TAG_VOID_RITUAL_PENDING = "eternal_artifacts_void_ritual_pending";

    /**
     * A drop happens only when the skeleton's random roll is below this value; a roll of 0.03
     * drops a crystal, while 0.05 or more does not.
     */
    private static final float SMITE_CRYSTAL_CHANCE = 0.05F;

    private DeathAuthorityRitual() {}

    /** 击杀枯萎骷髅时，若主手武器附带亡灵杀手，以低概率掉落虚空次元制裁晶体。 */
    @SubscribeEvent
    public static void onWitherSkeletonDrops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof WitherSkeleton skeleton)) {
            return;
        }
        // If no ServerPlayer is behind the damage source, the handler returns here and the
        // skeleton's normal drops are left as they are.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer killer)) {
            return;
        }
        // An enchantment level of zero or less on the killer's m_21205_ stack gives no chance at
        // all. Any positive level gives the same fixed chance; the level does not scale it.
        if (EnchantmentHelper.m_44843_(Enchantments.f_44978_, killer.m_21205_()) <= 0) {
            return;
        }
        if (skeleton.m_217043_().m_188501_() >= SMITE_CRYSTAL_CHANCE) {
            return;
        }
        // The crystal is added to the event's own drop list at the skeleton's coordinates, so it
        // spawns together with the regular loot.
        event.getDrops().add(new ItemEntity(skeleton.m_9236_(), skeleton.m_20185_(), skeleton.m_20186_(), skeleton.m_20189_(),
                new ItemStack(EternalArtifactsMod.DIM_WRAITH_CRYSTAL.get())));
    }

    /**
     * 虚空之死仪式的第一步：被虚空伤害杀死的玩家，若主手或副手持有虚空次元制裁晶体，
     * 消耗该晶体并标记待授予死亡权柄。已拥有死亡权柄的玩家不会触发此仪式。
     */
    @SubscribeEvent
    public static void onVoidDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Only deaths from falling out of the world start the ritual. Any other death leaves the
        // crystal and sets no flag.
        if (!event.getSource().m_276093_(DamageTypes.f_268724_)) {
            return;
        }
        // Players who already pass hasAuthorityOfDeath keep their crystal and get no flag, so this
        // path never queues a second grant for them.
        if (PenaltyCurseManager.hasAuthorityOfDeath(player)) {
            return;
        }
        Inventory inventory = player.m_150109_();
        // The m_36056_ stack is checked before slot 0 of f_35976_. If both hold a crystal, only
        // the first is taken. The chosen slot is replaced whole with ItemStack.f_41583_, so a
        // stack of 4 crystals is removed entirely, not reduced by one.
        if (inventory.m_36056_().m_150930_(EternalArtifactsMod.DIM_WRAITH_CRYSTAL.get())) {
            inventory.f_35974_.set(inventory.f_35977_, ItemStack.f_41583_);
        } else if (inventory.f_35976_.get(0).m_150930_(EternalArtifactsMod.DIM_WRAITH_CRYSTAL.get())) {
            inventory.f_35976_.set(0, ItemStack.f_41583_);
        } else {
            // 手中没有晶体：虚空之死仅作为普通死亡结算，不授予权柄。
            return;
        }
        // 标记“待重生授予权柄”，重生时发放死亡权柄。
        player.getPersistentData().m_128379_(TAG_VOID_RITUAL_PENDING, true);
    }

    /**
     * Copies a true pending flag from the original player onto the copy so that onRespawn, which
     * reads the copy's data, can find it. A false or missing flag leaves the copy unchanged.
     */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (!(event.getEntity() instanceof ServerPlayer copy)) {
            return;
        }
        CompoundTag src = event.getOriginal().getPersistentData();
        if (src.m_128471_(TAG_VOID_RITUAL_PENDING)) {
            copy.getPersistentData().m_128379_(TAG_VOID_RITUAL_PENDING, true);
        }
    }

    /** 虚空之死第二步：完成仪式的重生，清除标记并交出死亡权柄。 */
    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        CompoundTag data = player.getPersistentData();
        if (!data.m_128471_(TAG_VOID_RITUAL_PENDING)) {
            return;
        }
        // The flag is cleared before the item is given, so a later respawn finds no flag and
        // grants nothing more.
        data.m_128473_(TAG_VOID_RITUAL_PENDING);
        ItemHandlerHelper.giveItemToPlayer(player, new ItemStack(EternalArtifactsMod.AUTHORITY_OF_DEATH.get()));
        player.m_5661_(Component.m_237115_("message.eternal_artifacts.void_ritual_complete"), false);
        // The item and chat message are given whatever kind of level the player is in; only the
        // 120-particle burst, centred 1.0 above the player's m_20186_ value, and the sound need a
        // ServerLevel.
        if (player.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123760_, player.m_20185_(),
                    player.m_20186_() + 1.0, player.m_20189_(), 120, 0.6, 0.9, 0.6, 0.12);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12556_, SoundSource.PLAYERS, 0.8F, 1.4F);
        }
    }
}
