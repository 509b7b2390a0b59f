// Stand-in for Minecraft's Attributes: the host can't be had here; only what this mod calls.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    /**
     * Plain attributes without bounds; Minecraft's max health is limited to 1 to 1024.
     */
    public static final Attribute f_22276_ = new Attribute("attribute.name.generic.max_health", 20.0);
    public static final Attribute f_22278_ = new Attribute("attribute.name.generic.knockback_resistance", 0.0);
    public static final Attribute f_22284_ = new Attribute("attribute.name.generic.armor", 0.0);
}
