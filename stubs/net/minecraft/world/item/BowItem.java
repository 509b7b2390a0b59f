// Stand-in for Minecraft's BowItem (a plain Item subclass here): the host can't be had here; only what this mod calls.
package net.minecraft.world.item;

public class BowItem extends Item {
    public BowItem(Properties properties) {
        super(properties);
    }
}
