// Stand-in for Minecraft's Criterion: the host can't be had here; only what this mod calls.
package net.minecraft.advancements;

public final class Criterion {
}
