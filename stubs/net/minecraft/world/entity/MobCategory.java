// Stand-in for Minecraft's MobCategory: the host can't be had here; only what this mod calls.
package net.minecraft.world.entity;

/**
 * Only three of Minecraft's mob categories exist here.
 */
public enum MobCategory { MONSTER, CREATURE, MISC }
