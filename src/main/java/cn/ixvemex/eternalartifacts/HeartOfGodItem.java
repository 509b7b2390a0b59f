/*
 * Defines the heart of god, a Curios accessory for the heart slot that can never be unequipped, is
 * always kept on death, always shows enchantment glint, and carries the GOD_BINDING enchantment.
 * The enchantment is put on the default instance and added again on the server during inventory
 * ticks through ensureBinding, which is public so other code can call it too. The tooltip has
 * three modes picked by modifier keys: ability text with Shift, rainbow oracle lines with Alt, and
 * otherwise two hint lines. rainbowLine colours each character from a hue that moves over time,
 * and rainbowRgb turns that hue into packed RGB.
 */
package cn.ixvemex.eternalartifacts;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * 神之心脏：装备后不可卸下，死亡时不掉落。
 */
public final class HeartOfGodItem extends Item implements ICurioItem {
    /**
     * The dark blue rarity colours the item name and is returned for every stack.
     */
    public static final Rarity GOD_RARITY = Rarity.create("heart_of_god", ChatFormatting.DARK_BLUE);

    /**
     * One tooltip line is drawn per key in the Alt view, and the array index also offsets that
     * line's hue.
     */
    private static final String[] ORACLE_KEYS = new String[] {
            "eternal_artifacts.tooltip.heart_of_god.oracle.1",
            "eternal_artifacts.tooltip.heart_of_god.oracle.2",
            "eternal_artifacts.tooltip.heart_of_god.oracle.3",
            "eternal_artifacts.tooltip.heart_of_god.oracle.4"
    };

    // 虹光色相每经过该毫秒数推进一度。
    private static final long RAINBOW_PERIOD_MILLIS = 20L;

    public HeartOfGodItem() {
        // Stack size is capped at one, and the heart is fire resistant.
        super(new Properties().m_41487_(1).m_41486_());
    }

    /**
     * When the binding enchantment is registered, the default stack already has it at level 1, so
     * copies made from the default instance start bound.
     */
    @Override
    public ItemStack m_7968_() {
        ItemStack stack = super.m_7968_();
        if (EternalArtifactsMod.GOD_BINDING.isPresent()) {
            stack.m_41663_(EternalArtifactsMod.GOD_BINDING.get(), 1);
        }
        return stack;
    }

    /**
     * Does nothing for an empty stack, any item other than the heart of god, or an unregistered
     * enchantment. Otherwise it adds level 1 only when the level is zero or below, so repeated
     * calls never stack extra enchantment entries.
     */
    public static void ensureBinding(ItemStack stack) {
        if (stack.m_41619_() || !stack.m_150930_(EternalArtifactsMod.HEART_OF_GOD.get())) {
            return;
        }
        if (!EternalArtifactsMod.GOD_BINDING.isPresent()) {
            return;
        }
        if (stack.getEnchantmentLevel(EternalArtifactsMod.GOD_BINDING.get()) <= 0) {
            stack.m_41663_(EternalArtifactsMod.GOD_BINDING.get(), 1);
        }
    }

    @Override
    public Rarity m_41460_(ItemStack stack) {
        return GOD_RARITY;
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return LegacyText.fromLang("item.eternal_artifacts.heart_of_god");
    }

    /**
     * 无论此物处于何状态，必须要有附魔光效。
     */
    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Only the server side changes the stack, so the enchantment is added where the item state
        // is authoritative instead of separately on each client.
        if (!level.f_46443_) {
            ensureBinding(stack);
        }
        super.m_6883_(stack, level, entity, slot, selected);
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // Same slot and one-per-entity rule as the heart of death: only "heart_slot" is accepted,
        // and a null entity skips the duplicate check.
        if (!"heart_slot".equals(slotContext.identifier())) {
            return false;
        }
        LivingEntity entity = slotContext.entity();
        return entity == null || CuriosApi.getCuriosHelper().findCurios(entity, this).isEmpty();
    }

    @Override
    public boolean canUnequip(SlotContext slotContext, ItemStack stack) {
        // Always false, even in creative mode, unlike the heart of death.
        return false;
    }

    @Override
    public ICurio.DropRule getDropRule(SlotContext slotContext, DamageSource source, int slotIndex, boolean keepInventory, ItemStack stack) {
        return ICurio.DropRule.ALWAYS_KEEP;
    }

    @Override
    public boolean showAttributesTooltip(String identifier, ItemStack stack) {
        return false;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Shift and Alt are read only with a client-side level present; alt also requires Shift
        // not held, so Shift wins when both are down.
        boolean clientSide = level != null && level.f_46443_;
        boolean shift = clientSide && Screen.m_96638_();
        boolean alt = clientSide && !shift && Screen.m_96639_();

        // 约定：Shift 看能力；Alt 看神谕（Shift 优先）。
        if (shift) {
            tooltip.add(LegacyText.fromLang("eternal_artifacts.tooltip.heart_of_god.active_title"));
            tooltip.add(LegacyText.fromLang("eternal_artifacts.tooltip.heart_of_god.active_name"));
            tooltip.add(LegacyText.fromLang("eternal_artifacts.tooltip.heart_of_god.active"));

            tooltip.add(LegacyText.fromLang("eternal_artifacts.tooltip.heart_of_god.passive_title"));
            tooltip.add(LegacyText.fromLang("eternal_artifacts.tooltip.heart_of_god.passive.health"));
            tooltip.add(LegacyText.fromLang("eternal_artifacts.tooltip.heart_of_god.passive.damage"));
            tooltip.add(LegacyText.fromLang("eternal_artifacts.tooltip.heart_of_god.passive.freedom"));
            tooltip.add(LegacyText.fromLang("eternal_artifacts.tooltip.heart_of_god.passive.survival"));
            tooltip.add(LegacyText.fromLang("eternal_artifacts.tooltip.heart_of_god.passive.cooldown"));
            tooltip.add(LegacyText.fromLang("eternal_artifacts.tooltip.heart_of_god.passive.daynight"));

            // 风味文本。
            tooltip.add(LegacyText.fromLang("eternal_artifacts.tooltip.heart_of_god.flavor1"));
            tooltip.add(LegacyText.fromLang("eternal_artifacts.tooltip.heart_of_god.flavor2"));
            tooltip.add(LegacyText.fromLang("eternal_artifacts.tooltip.heart_of_god.flavor3"));
        } else if (alt) {
            // The time is read once, so all oracle lines share one base hue and differ only by
            // their line offset. Because it is read on each rebuild, the colours move across
            // rebuilds.
            long now = System.currentTimeMillis();
            for (int i = 0; i < ORACLE_KEYS.length; i++) {
                // The key is resolved to a plain string first so it can be split into single
                // characters, each getting its own colour.
                tooltip.add(rainbowLine(Component.m_237115_(ORACLE_KEYS[i]).getString(), now, i));
            }
        } else {
            tooltip.add(LegacyText.fromLang("eternal_artifacts.tooltip.heart_of_god.hold_shift"));
            tooltip.add(LegacyText.fromLang("eternal_artifacts.tooltip.heart_of_god.hold_alt"));
        }
        super.m_7373_(stack, level, tooltip, flag);
    }

    private static Component rainbowLine(String text, long nowMillis, int lineIndex) {
        MutableComponent out = Component.m_237119_();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // 每个字符映射到一个色相，并随时间和行号偏移，形成流动的虹光。
            int hue = (int) ((nowMillis / RAINBOW_PERIOD_MILLIS + i * 24L + lineIndex * 90L) % 360L);
            int rgb = rainbowRgb(hue);
            out.m_7220_(Component.m_237113_(String.valueOf(c))
                    .m_130938_(style -> style.m_131148_(TextColor.m_131266_(rgb)).m_131155_(true)));
        }
        return out;
    }

    /**
     * Converts a hue in degrees to RGB at full saturation and value, so p is 0 and v is 255.
     * Tracing 188: h = 3.133, i = 3, f = round(255 * 0.133) = 34, q = 221; case 3 gives r 0, g
     * 221, b 255, which is 0x00DDFF.
     */
    private static int rainbowRgb(int hueDegrees) {
        float h = (hueDegrees % 360) / 60.0f;
        int i = (int) Math.floor(h);
        int f = Math.round(255 * (h - i));
        int v = 255;
        int p = 0;
        int q = 255 - f;
        int r;
        int g;
        int b;
        switch (i % 6) {
            case 0 -> {
                r = v; g = f; b = p;
            }
            case 1 -> {
                r = q; g = v; b = p;
            }
            case 2 -> {
                r = p; g = v; b = f;
            }
            case 3 -> {
                r = p; g = q; b = v;
            }
            case 4 -> {
                r = f; g = p; b = v;
            }
            default -> {
                r = v; g = p; b = q;
            }
        }
        // Packs the channels as 0xRRGGBB for the text colour; each channel is 0 to 255, so no bits
        // overlap.
        return (r << 16) | (g << 8) | b;
    }
}
