// Stand-in for Forge's ClientPlayerNetworkEvent: the host can't be had here; only what this mod calls.
package net.minecraftforge.client.event;

import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.eventbus.api.Event;

public class ClientPlayerNetworkEvent extends Event {
    /**
     * The player is ignored; Forge keeps it.
     */
    public ClientPlayerNetworkEvent(LocalPlayer player) {
    }

    public static class LoggingIn extends ClientPlayerNetworkEvent {

        public LoggingIn(LocalPlayer player) {
            super(player);
        }
    }
}
