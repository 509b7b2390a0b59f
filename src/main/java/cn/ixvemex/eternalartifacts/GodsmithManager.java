/*
 * Turns a damageable, non-armor item into a blessed copy whose real durability lives in a hidden
 * pool ten times its remaining durability. The vanilla damage value only displays whatever part of
 * the pool fits in the bar. bless sets up the pool and its cap. On each player tick, maintainPool
 * charges the pool with any damage the held stacks gained and rewrites the damage to the display
 * value. A blessed item that breaks with little pool left grants an authority item, and the
 * template that enables blessing is added to vanilla chest loot.
 */
package cn.ixvemex.eternalartifacts;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ElytraItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerDestroyItemEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "eternal_artifacts", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class GodsmithManager {
    public static final String MARK = "Godsmith";
    private static final String TAG_POOL = "GodsmithPool";
    private static final String TAG_BASE = "GodsmithBase";
    private static final int DURABILITY_MULTIPLIER = 10;
    private static final int BURN_AT = 16;
    private static final float TEMPLATE_CHANCE = 0.01F;

    private GodsmithManager() {
    }

    public static boolean isGodsmith(ItemStack stack) {
        return !stack.m_41619_() && stack.m_41782_() && stack.m_41783_().m_128471_(MARK);
    }

    /**
     * Refuses empty stacks, undamageable items, stacks that are already blessed, armor, elytra and
     * items with a maximum durability under 2.
     */
    public static boolean isGodsmithable(ItemStack stack) {
        return !stack.m_41619_()
                && stack.m_41763_()
                && !isGodsmith(stack)
                && !(stack.m_41720_() instanceof ArmorItem)
                && !(stack.m_41720_() instanceof ElytraItem)
                && stack.m_41776_() >= 2;
    }

    public static ItemStack bless(ItemStack base) {
        if (!isGodsmithable(base)) {
            return ItemStack.f_41583_;
        }
        ItemStack blessed = base.m_41777_();
        int max = blessed.m_41776_();
        // The pool is ten times the remaining durability, and at least 10. For max 250 with damage
        // 50, that is 10 × 200 = 2000. TAG_BASE stores the same number as the ceiling that repairs
        // can refill to.
        int pool = DURABILITY_MULTIPLIER * Math.max(1, max - blessed.m_41773_());
        CompoundTag tag = blessed.m_41784_();
        tag.m_128379_(MARK, true);
        tag.m_128405_(TAG_POOL, pool);
        tag.m_128405_(TAG_BASE, pool);
        blessed.m_41721_(shownDamage(max, pool));
        return blessed;
    }

    /**
     * Maps the pool to a damage value. With max 250: pool 2000 gives -1750, clamped to 0 (a full
     * bar); pool 100 gives 150; pool 0 gives 250, capped to 249. The cap means writing the display
     * never sets the damage to the item's maximum.
     */
    private static int shownDamage(int maxDamage, int pool) {
        int shown = maxDamage - pool;
        return shown < 0 ? 0 : Math.min(shown, maxDamage - 1);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        // Only the two hand stacks are checked. Damage a stack takes elsewhere stays on it and is
        // charged the next time it is held.
        for (InteractionHand hand : InteractionHand.values()) {
            maintainPool(player.m_21120_(hand));
        }
    }

    private static void maintainPool(ItemStack stack) {
        if (!isGodsmith(stack)) {
            return;
        }
        CompoundTag tag = stack.m_41783_();
        int max = stack.m_41776_();
        int pool = tag.m_128451_(TAG_POOL);
        int shown = shownDamage(max, pool);
        // Damage gained since the last display write. It is negative after a repair, which refills
        // the pool up to TAG_BASE. Example: max 250, pool 2000, display 0; one hit makes the
        // damage 1, so the pool becomes 1999 and the damage goes back to 0.
        int used = stack.m_41773_() - shown;
        if (used != 0) {
            int cap = tag.m_128451_(TAG_BASE);
            pool = Math.max(0, Math.min(cap, pool - used));
            tag.m_128405_(TAG_POOL, pool);
            shown = shownDamage(max, pool);
        }
        if (stack.m_41773_() != shown) {
            stack.m_41721_(shown);
        }
    }

    @SubscribeEvent
    public static void onPlayerDestroyItem(PlayerDestroyItemEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        ItemStack broken = event.getOriginal();
        CompoundTag tag = broken.m_41782_() ? broken.m_41783_() : null;
        // Only blessed items whose stored pool is at most BURN_AT (16) when they break give the
        // reward.
        if (tag == null || !tag.m_128471_(MARK) || tag.m_128451_(TAG_POOL) > BURN_AT) {
            return;
        }
        ItemStack authority = new ItemStack(EternalArtifactsMod.AUTHORITY_OF_TOOL.get());
        // Drops the item at the player when the inventory cannot take it.
        if (!player.m_150109_().m_36054_(authority)) {
            player.m_36176_(authority, false);
        }
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_144243_,
                SoundSource.PLAYERS, 1.0F, 1.5F);
    }

    @SubscribeEvent
    public static void onLootTableLoad(LootTableLoadEvent event) {
        ResourceLocation name = event.getName();
        if (!"minecraft".equals(name.m_135827_())) {
            return;
        }
        String path = name.m_135815_();
        // Every vanilla chest table except the spawn bonus chest gets one extra roll with a 1%
        // chance of a template.
        if (!path.startsWith("chests/") || path.equals("chests/spawn_bonus_chest")) {
            return;
        }
        event.getTable().addPool(LootPool.m_79043_()
                .m_165133_(ConstantValue.m_165692_(1.0F))
                .m_79076_(LootItem.m_79579_(EternalArtifactsMod.GODSMITH_TEMPLATE.get())
                        .m_79080_(LootItemRandomChanceCondition.m_81927_(TEMPLATE_CHANCE)))
                .name("eternal_artifacts_godsmith_template")
                .m_79082_());
    }

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (!isGodsmith(stack)) {
            return;
        }
        event.getToolTip().add(LegacyText.fromLang("eternal_artifacts.tooltip.godsmith.item"));
    }
}
