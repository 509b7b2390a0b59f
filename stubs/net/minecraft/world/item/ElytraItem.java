// Stand-in for Minecraft's ElytraItem (a plain Item subclass here): the host can't be had here; only what this mod calls.
package net.minecraft.world.item;

public class ElytraItem extends Item {
    public ElytraItem(Properties properties) {
        super(properties);
    }
}
