// Stand-in for Minecraft's MobEffects: the host can't be had here; only what this mod calls.
package net.minecraft.world.effect;

import static net.minecraft.world.effect.MobEffectCategory.BENEFICIAL;
import static net.minecraft.world.effect.MobEffectCategory.HARMFUL;

/**
 * Each effect here has only a category, with no colour, attribute modifiers or per-tick behaviour
 * as in Minecraft.
 */
public class MobEffects {
    public static final MobEffect f_19596_ = new MobEffect(BENEFICIAL);
    public static final MobEffect f_19597_ = new MobEffect(HARMFUL);
    public static final MobEffect f_19598_ = new MobEffect(BENEFICIAL);
    public static final MobEffect f_19599_ = new MobEffect(HARMFUL);
    public static final MobEffect f_19600_ = new MobEffect(BENEFICIAL);
    public static final MobEffect f_19604_ = new MobEffect(HARMFUL);
    public static final MobEffect f_19605_ = new MobEffect(BENEFICIAL);
    public static final MobEffect f_19610_ = new MobEffect(HARMFUL);
    public static final MobEffect f_19611_ = new MobEffect(BENEFICIAL);
    public static final MobEffect f_19612_ = new MobEffect(HARMFUL);
    public static final MobEffect f_19613_ = new MobEffect(HARMFUL);
    public static final MobEffect f_19614_ = new MobEffect(HARMFUL);
    public static final MobEffect f_19615_ = new MobEffect(HARMFUL);
    public static final MobEffect f_19620_ = new MobEffect(HARMFUL);
    public static final MobEffect f_19590_ = new MobEffect(HARMFUL);
    public static final MobEffect f_19591_ = new MobEffect(BENEFICIAL);
    public static final MobEffect f_216964_ = new MobEffect(HARMFUL);
}
