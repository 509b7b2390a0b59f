// Stand-in for Forge's ServerStoppingEvent: the host can't be had here; only what this mod calls.
package net.minecraftforge.event.server;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.Event;

public class ServerStoppingEvent extends Event {
    /**
     * Forge keeps getServer().
     */
    public ServerStoppingEvent(MinecraftServer server) {
    }
}
