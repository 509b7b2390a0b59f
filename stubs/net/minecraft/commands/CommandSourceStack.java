// Stand-in for Minecraft's CommandSourceStack: the host can't be had here; only what this mod calls.
package net.minecraft.commands;

import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;

    public CommandSourceStack(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer m_230896_() {
        return player;
    }
}
