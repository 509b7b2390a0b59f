// Stand-in for Minecraft's Rarity (Forge-extensible): the host can't be had here; only what this mod calls.
package net.minecraft.world.item;

import net.minecraft.ChatFormatting;

public final class Rarity {
    public static final Rarity COMMON = new Rarity(ChatFormatting.WHITE);
    public static final Rarity EPIC = new Rarity(ChatFormatting.LIGHT_PURPLE);
    public final ChatFormatting color;

    private Rarity(ChatFormatting color) {
        this.color = color;
    }

    /**
     * The name is dropped, unlike Forge.
     */
    public static Rarity create(String name, ChatFormatting color) {
        return new Rarity(color);
    }
}
