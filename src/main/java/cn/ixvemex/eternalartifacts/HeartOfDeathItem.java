/*
 * Defines the heart of death, a Curios accessory that fits only the heart slot, allows one per
 * entity, can be taken off by a player only in creative mode, and is always kept on death. While
 * worn it adds two modifiers that each subtract one from entity reach and block reach. Its tooltip
 * always shows four fixed lines. With Shift held on the client, it then lists nine penalties as
 * title and body pairs. Each penalty whose matching authority the local player holds, as reported
 * by ModPenaltyClientEvents, is swapped for its gift text.
 */
package cn.ixvemex.eternalartifacts;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeMod;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * 死神心脏：堕神馈赠与堕神惩罚并存。
 */
public class HeartOfDeathItem extends Item implements ICurioItem {
    /**
     * Number of duo slots the heart opens, one for each of the nine penalty kinds; it matches the
     * length of PENALTY_KEYS, so adding or removing a penalty means updating both.
     */
    public static final int DUO_SLOTS = 9;

    /**
     * Constant UUIDs identify the two reach modifiers, so the same modifier is recognised every
     * time getAttributeModifiers builds a fresh map, instead of a new one being made each time.
     */
    private static final UUID TIME_PENALTY_ENTITY_REACH = UUID.fromString("0d5b16b8-65b7-4e90-a1e6-5f0b0e01e5a1");
    private static final UUID TIME_PENALTY_BLOCK_REACH = UUID.fromString("3f2a7c19-8b4d-4c60-9e13-77a2c5b90f24");

    /**
     * Each penalty key has a gift twin with the same last segment; the tooltip uses the key itself
     * as the body line and the key plus "_title" as its heading.
     */
    private static final String LIFE_PENALTY_KEY = "eternal_artifacts.tooltip.heart.penalty.life";
    private static final String LIFE_GIFT_KEY = "eternal_artifacts.tooltip.heart.gift.life";
    private static final String DEATH_PENALTY_KEY = "eternal_artifacts.tooltip.heart.penalty.death";
    private static final String DEATH_GIFT_KEY = "eternal_artifacts.tooltip.heart.gift.death";
    private static final String REASON_PENALTY_KEY = "eternal_artifacts.tooltip.heart.penalty.reason";
    private static final String REASON_GIFT_KEY = "eternal_artifacts.tooltip.heart.gift.reason";
    private static final String TIME_PENALTY_KEY = "eternal_artifacts.tooltip.heart.penalty.time";
    private static final String TIME_GIFT_KEY = "eternal_artifacts.tooltip.heart.gift.time";
    private static final String SPACE_PENALTY_KEY = "eternal_artifacts.tooltip.heart.penalty.space";
    private static final String SPACE_GIFT_KEY = "eternal_artifacts.tooltip.heart.gift.space";
    private static final String VOID_PENALTY_KEY = "eternal_artifacts.tooltip.heart.penalty.void";
    private static final String VOID_GIFT_KEY = "eternal_artifacts.tooltip.heart.gift.void";
    private static final String EARTH_PENALTY_KEY = "eternal_artifacts.tooltip.heart.penalty.earth";
    private static final String EARTH_GIFT_KEY = "eternal_artifacts.tooltip.heart.gift.earth";
    private static final String HEAVEN_PENALTY_KEY = "eternal_artifacts.tooltip.heart.penalty.sky";
    private static final String HEAVEN_GIFT_KEY = "eternal_artifacts.tooltip.heart.gift.sky";
    private static final String TOOL_PENALTY_KEY = "eternal_artifacts.tooltip.heart.penalty.tool";
    private static final String TOOL_GIFT_KEY = "eternal_artifacts.tooltip.heart.gift.tool";

    /**
     * The order here is the order the penalties appear in the Shift tooltip, and the loop in the
     * tooltip method only visits keys listed here.
     */
    private static final String[] PENALTY_KEYS = new String[] {
            LIFE_PENALTY_KEY, DEATH_PENALTY_KEY, REASON_PENALTY_KEY, TIME_PENALTY_KEY,
            SPACE_PENALTY_KEY, VOID_PENALTY_KEY, EARTH_PENALTY_KEY, HEAVEN_PENALTY_KEY, TOOL_PENALTY_KEY
    };

    /**
     * 死神心脏稀有度（深红）
     */
    public static final Rarity DEATH_RARITY = Rarity.create("heart_of_death", ChatFormatting.DARK_RED);

    /**
     * Properties with a stack size of one, so each heart occupies its own stack.
     */
    public HeartOfDeathItem() {
        super(new Properties().m_41487_(1));
    }

    /**
     * Returns the custom dark red rarity, which colours the item name.
     */
    @Override
    public Rarity m_41460_(ItemStack stack) {
        return DEATH_RARITY;
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // The display name comes from LegacyText rather than the stack's own name.
        return LegacyText.fromLang("item.eternal_artifacts.heart_of_death");
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // Any slot other than "heart_slot" is rejected first, before the entity is looked at.
        if (!"heart_slot".equals(slotContext.identifier())) {
            return false;
        }
        LivingEntity entity = slotContext.entity();
        // With no entity in the context there is nothing to check for duplicates, so equipping is
        // allowed.
        if (entity == null) {
            return true;
        }
        // 同一实体仅允许装备一枚死神心脏。
        return CuriosApi.getCuriosHelper().findCurios(entity, this).isEmpty();
    }

    /**
     * A player can remove the heart only in creative mode; entities that are not players are never
     * blocked.
     */
    @Override
    public boolean canUnequip(SlotContext slotContext, ItemStack stack) {
        // Only players are checked; for a player the result is the creative-mode flag, so survival
        // players cannot take it off.
        LivingEntity entity = slotContext.entity();
        if (entity instanceof Player player) {
            return player.m_7500_();
        }
        return true;
    }

    /**
     * Returning ALWAYS_KEEP ignores keepInventory and the damage source, so the heart stays in its
     * slot through every death.
     */
    @Override
    public ICurio.DropRule getDropRule(SlotContext slotContext, DamageSource source, int slotIndex, boolean keepInventory, ItemStack stack) {
        // 绝对诅咒：永不丢失。
        return ICurio.DropRule.ALWAYS_KEEP;
    }

    /**
     * Builds the tooltip in three stages: the fixed lines, then either the Shift hint or the
     * penalty list, then the base item lines from super.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(LegacyText.fromLang("eternal_artifacts.tooltip.heart.line1"));
        tooltip.add(LegacyText.fromLang("eternal_artifacts.tooltip.heart.line2"));
        tooltip.add(LegacyText.fromLang("eternal_artifacts.tooltip.heart.line3"));
        tooltip.add(LegacyText.fromLang("eternal_artifacts.tooltip.heart.line4"));

        // Shift is only read when a client-side level is present; with a null level or on the
        // server the tooltip falls back to the hint line.
        boolean holdingShift = level != null && level.f_46443_ && Screen.m_96638_();
        if (!holdingShift) {
            tooltip.add(LegacyText.fromLang("eternal_artifacts.tooltip.heart.hold_shift"));
        } else {
            tooltip.add(LegacyText.fromLang("eternal_artifacts.tooltip.heart.penalty_title"));

            // 规则：本地玩家拥有对应权柄 -> 该条惩罚显示为馈赠。
            // 多个权柄同时持有则对应多条惩罚均显示为馈赠。
            boolean lifeGift = ModPenaltyClientEvents.localPlayerHasAuthorityOfLife();
            // Each authority is queried once before the loop, so the nine lookups happen once per
            // tooltip build rather than once per key.
            boolean deathGift = ModPenaltyClientEvents.localPlayerHasAuthorityOfDeath();
            boolean logicGift = ModPenaltyClientEvents.localPlayerHasAuthorityOfLogic();
            boolean timeGift = ModPenaltyClientEvents.localPlayerHasAuthorityOfTime();
            boolean spaceGift = ModPenaltyClientEvents.localPlayerHasAuthorityOfSky();
            boolean voidGift = ModPenaltyClientEvents.localPlayerHasAuthorityOfVoid();
            boolean earthGift = ModPenaltyClientEvents.localPlayerHasAuthorityOfEarth();
            boolean heavenGift = ModPenaltyClientEvents.localPlayerHasAuthorityOfHeaven();
            boolean toolGift = ModPenaltyClientEvents.localPlayerHasAuthorityOfTool();

            // Each key matches at most one branch because the keys are distinct. For example, if
            // only the time authority is held, the time entry emits "...gift.time_title" and
            // "...gift.time", while the other eight keep their penalty text.
            for (String penaltyKey : PENALTY_KEYS) {
                String key = penaltyKey;

                if (lifeGift && LIFE_PENALTY_KEY.equals(penaltyKey)) {
                    key = LIFE_GIFT_KEY;
                } else if (deathGift && DEATH_PENALTY_KEY.equals(penaltyKey)) {
                    key = DEATH_GIFT_KEY;
                } else if (logicGift && REASON_PENALTY_KEY.equals(penaltyKey)) {
                    key = REASON_GIFT_KEY;
                } else if (timeGift && TIME_PENALTY_KEY.equals(penaltyKey)) {
                    key = TIME_GIFT_KEY;
                } else if (spaceGift && SPACE_PENALTY_KEY.equals(penaltyKey)) {
                    key = SPACE_GIFT_KEY;
                } else if (voidGift && VOID_PENALTY_KEY.equals(penaltyKey)) {
                    key = VOID_GIFT_KEY;
                } else if (earthGift && EARTH_PENALTY_KEY.equals(penaltyKey)) {
                    key = EARTH_GIFT_KEY;
                } else if (heavenGift && HEAVEN_PENALTY_KEY.equals(penaltyKey)) {
                    key = HEAVEN_GIFT_KEY;
                } else if (toolGift && TOOL_PENALTY_KEY.equals(penaltyKey)) {
                    key = TOOL_GIFT_KEY;
                }

                // Two lines per entry, heading then body, so nine entries add eighteen lines after
                // the penalty title.
                tooltip.add(LegacyText.fromLang(key + "_title"));
                tooltip.add(LegacyText.fromLang(key));
            }
        }
        // The base implementation runs last, so any lines it adds follow the custom text.
        super.m_7373_(stack, level, tooltip, flag);
    }

    /**
     * The generic attribute listing is hidden for every slot, so the reach loss appears only
     * through the penalty text.
     */
    @Override
    public boolean showAttributesTooltip(String identifier, ItemStack stack) {
        return false;
    }

    /**
     * Builds a new map on each call with the same two entries; the passed-in uuid is not used
     * because the fixed UUIDs above identify the modifiers.
     */
    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid, ItemStack stack) {
        Multimap<Attribute, AttributeModifier> map = HashMultimap.create();

        // 时律之罚：触及距离削弱。
        map.put(ForgeMod.ENTITY_REACH.get(), new AttributeModifier(TIME_PENALTY_ENTITY_REACH,
                "eternal_artifacts:time_penalty_entity_reach", -1.0D, AttributeModifier.Operation.ADDITION));
        // ADDITION of -1.0 takes one off the current reach, so a block reach of 4.5 becomes 3.5,
        // and entity reach drops by the same amount.
        map.put(ForgeMod.BLOCK_REACH.get(), new AttributeModifier(TIME_PENALTY_BLOCK_REACH,
                "eternal_artifacts:time_penalty_block_reach", -1.0D, AttributeModifier.Operation.ADDITION));

        return map;
    }
}
