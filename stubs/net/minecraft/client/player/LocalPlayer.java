// Stand-in for Minecraft's LocalPlayer: the host can't be had here; only what this mod calls.
package net.minecraft.client.player;

import java.util.UUID;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {

    public LocalPlayer(Level level, UUID uuid) {
        super(level, uuid);
    }

    @Override
    public boolean m_7578_() {
        return true;
    }
}
