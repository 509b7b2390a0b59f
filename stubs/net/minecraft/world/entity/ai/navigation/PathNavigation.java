// Stand-in for Minecraft's PathNavigation: the host can't be had here; only what this mod calls.
package net.minecraft.world.entity.ai.navigation;

public class PathNavigation {
    public void m_26573_() {
    }
}
