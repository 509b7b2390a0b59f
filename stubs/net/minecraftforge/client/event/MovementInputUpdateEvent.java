// Stand-in for Forge's MovementInputUpdateEvent: the host can't be had here; only what this mod calls.
package net.minecraftforge.client.event;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class MovementInputUpdateEvent extends Event {
    private final Player player;

    public MovementInputUpdateEvent(Player player) {
        this.player = player;
    }

    public Player getEntity() {
        return player;
    }
}
