// Stand-in for Minecraft's HoeItem (a plain Item subclass here): the host can't be had here; only what this mod calls.
package net.minecraft.world.item;

public class HoeItem extends Item {
    public HoeItem(Properties properties) {
        super(properties);
    }
}
