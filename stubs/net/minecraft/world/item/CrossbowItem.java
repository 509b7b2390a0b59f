// Stand-in for Minecraft's CrossbowItem: the host can't be had here; only what this mod calls.
package net.minecraft.world.item;

public class CrossbowItem extends Item {
    public CrossbowItem(Properties properties) {
        super(properties);
    }

    public static boolean m_40932_(ItemStack stack) {
        return stack.m_41783_() != null && stack.m_41783_().m_128471_("Charged");
    }
}
