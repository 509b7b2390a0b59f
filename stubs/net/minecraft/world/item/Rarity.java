// Stand-in for Minecraft's Rarity (Forge-extensible): the host can't be had here; only what this mod calls.
package net.minecraft.world.item;

import net.minecraft.ChatFormatting;

public final class Rarity {
    public static final Rarity COMMON = new Rarity("common", ChatFormatting.WHITE);
    public static final Rarity EPIC = new Rarity("epic", ChatFormatting.LIGHT_PURPLE);
    public final String name;
    public final ChatFormatting color;

    private Rarity(String name, ChatFormatting color) {
        this.name = name;
        this.color = color;
    }

    public static Rarity create(String name, ChatFormatting color) {
        return new Rarity(name, color);
    }

    @Override
    public String toString() {
        return name;
    }
}
