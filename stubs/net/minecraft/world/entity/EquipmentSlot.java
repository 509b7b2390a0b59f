// Stand-in for Minecraft's EquipmentSlot: the host can't be had here; only what this mod calls.
package net.minecraft.world.entity;

public enum EquipmentSlot { MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD }
