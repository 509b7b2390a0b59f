// Stand-in for Minecraft's MobEffectCategory: the host can't be had here; only what this mod calls.
package net.minecraft.world.effect;

/**
 * Lacks Minecraft's NEUTRAL category.
 */
public enum MobEffectCategory { BENEFICIAL, HARMFUL }
