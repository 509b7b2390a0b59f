// Stand-in for Minecraft's AxeItem (a plain Item subclass here): the host can't be had here; only what this mod calls.
package net.minecraft.world.item;

public class AxeItem extends Item {
    public AxeItem(Properties properties) {
        super(properties);
    }
}
