// Stand-in for Minecraft's PotionUtils (effects kept in the tag's CustomPotionEffects): the host can't be had here; only what this mod calls.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;

public class PotionUtils {
    /**
     * A stored Id is a position in this list, assigned in the order effects are first written.
     * Minecraft writes the registry id instead, so these tags decode only within the same run.
     */
    private static final List<MobEffect> EFFECT_IDS = new ArrayList<>();

    public static List<MobEffectInstance> m_43547_(ItemStack stack) {
        List<MobEffectInstance> effects = new ArrayList<>();
        if (stack.m_41783_() != null) {
            for (CompoundTag t : stack.m_41783_().getList("CustomPotionEffects")) {
                effects.add(new MobEffectInstance(EFFECT_IDS.get(t.m_128451_("Id")), t.m_128451_("Duration"), t.m_128451_("Amplifier")));
            }
        }
        return effects;
    }

    public static synchronized ItemStack setCustomEffects(ItemStack stack, Collection<MobEffectInstance> effects) {
        List<CompoundTag> list = stack.m_41784_().getList("CustomPotionEffects");
        for (MobEffectInstance effect : effects) {
            if (!EFFECT_IDS.contains(effect.m_19544_())) {
                EFFECT_IDS.add(effect.m_19544_());
            }
            CompoundTag t = new CompoundTag();
            t.m_128405_("Id", EFFECT_IDS.indexOf(effect.m_19544_()));
            t.m_128405_("Duration", effect.m_19557_());
            t.m_128405_("Amplifier", effect.m_19564_());
            list.add(t);
        }
        stack.m_41784_().putList("CustomPotionEffects", list);
        return stack;
    }
}
