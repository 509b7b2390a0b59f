// Stand-in for Minecraft's DamageType: the host can't be had here; only what this mod calls.
package net.minecraft.world.damagesource;

/**
 * Empty here; Minecraft's damage type holds a message id, scaling and exhaustion.
 */
public class DamageType {
}
