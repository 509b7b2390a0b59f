// Stand-in for Minecraft's KeyMapping: the host can't be had here; only what this mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private final String name;
    private boolean down;
    private int clicks;

    /**
     * Only the name is kept; Minecraft's KeyMapping also stores the key and category and registers
     * the mapping.
     */
    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
    }

    public void m_7249_(boolean down) {
        this.down = down;
    }

    public boolean m_90857_() {
        return down;
    }

    public boolean m_90859_() {
        if (clicks == 0) {
            return false;
        }
        clicks--;
        return true;
    }

    public void press() {
        clicks++;
        down = true;
    }

    public String getName() {
        return name;
    }
}
