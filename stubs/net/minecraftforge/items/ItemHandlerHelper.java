// Stand-in for Forge's ItemHandlerHelper: the host can't be had here; only what this mod calls.
package net.minecraftforge.items;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ItemHandlerHelper {
    /**
     * Unlike Forge, plays no pickup sound.
     */
    public static void giveItemToPlayer(Player player, ItemStack stack) {
        if (stack.m_41619_()) {
            return;
        }
        ItemStack rest = stack.m_41777_();
        if (!player.m_150109_().m_36054_(rest) && !rest.m_41619_() && !player.m_9236_().f_46443_) {
            player.m_9236_().m_7967_(new ItemEntity(player.m_9236_(), player.m_20185_(), player.m_20186_() + 0.5, player.m_20189_(), rest));
        }
    }
}
