// Stand-in for Forge's ArrowLooseEvent: the host can't be had here; only what this mod calls.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ArrowLooseEvent extends PlayerEvent {
    private final boolean hasAmmo;

    /**
     * Forge also exposes getCharge().
     */
    public ArrowLooseEvent(Player player, ItemStack bow, Level level, int charge, boolean hasAmmo) {
        super(player);
        this.hasAmmo = hasAmmo;
    }

    public boolean hasAmmo() {
        return hasAmmo;
    }
}
