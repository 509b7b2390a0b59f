// Stand-in for Minecraft's ServerPlayer: the host can't be had here; only what this mod calls.
package net.minecraft.server.level;

import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid) {
        super(level, uuid);
        this.f_8924_ = server;
    }

    public PlayerAdvancements m_8960_() {
        return f_8924_.getPlayerAdvancements(this);
    }
}
