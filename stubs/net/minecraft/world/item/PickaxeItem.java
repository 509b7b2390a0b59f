// Stand-in for Minecraft's PickaxeItem (a plain Item subclass here): the host can't be had here; only what this mod calls.
package net.minecraft.world.item;

public class PickaxeItem extends Item {
    public PickaxeItem(Properties properties) {
        super(properties);
    }
}
