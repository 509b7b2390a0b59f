// Stand-in for Minecraft's Advancement: the host can't be had here; only what this mod calls.
package net.minecraft.advancements;

import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    private final DisplayInfo display;
    private final Map<String, Criterion> criteria;

    public Advancement(ResourceLocation id, DisplayInfo display, Map<String, Criterion> criteria) {
        this.id = id;
        this.display = display;
        this.criteria = criteria;
    }

    public ResourceLocation m_138327_() {
        return id;
    }

    public DisplayInfo m_138320_() {
        return display;
    }

    public Map<String, Criterion> m_138325_() {
        return criteria;
    }
}
