// Stand-in for Minecraft's BlockEntity: the host can't be had here; only what this mod calls.
package net.minecraft.world.level.block.entity;

public class BlockEntity {
}
