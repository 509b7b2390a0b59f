/*
 * Two server-side handlers share one boolean in the player's persistent NBT. Login checks the
 * flag, sets it and gives the item, and Clone copies the flag from the old entity to the new one
 * so a later login still sees it.
 */
package cn.ixvemex.eternalartifacts;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.ItemHandlerHelper;

/**
 * 新玩家初始赠送：玩家首次登录时获得一个 HEART_OF_DEATH。
 * 以玩家持久数据中的标记 {@code eternal_artifacts:received_heart_of_death} 判定，只赠送一次；
 * {@code Clone} 事件（死亡重生/跨维度）时把标记带到新的玩家实体上。
 */
@Mod.EventBusSubscriber(modid = "eternal_artifacts", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class StarterGiftManager {
    private static final String TAG_RECEIVED_HEART_OF_DEATH = "eternal_artifacts:received_heart_of_death";

    private StarterGiftManager() {
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        CompoundTag persistedData = player.getPersistentData();
        // Any player who already has the flag gets nothing, so logging in again repeats no gift.
        if (persistedData.m_128471_(TAG_RECEIVED_HEART_OF_DEATH)) {
            return;
        }
        // The flag is written before the stack is handed over, so the gift counts as done wherever
        // the stack ends up.
        persistedData.m_128379_(TAG_RECEIVED_HEART_OF_DEATH, true);
        // giveItemToPlayer：能进背包进背包，满了则掉在玩家脚边
        ItemHandlerHelper.giveItemToPlayer(player, new ItemStack(EternalArtifactsMod.HEART_OF_DEATH.get()));
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (!(event.getEntity() instanceof ServerPlayer newPlayer)) {
            return;
        }
        // Only a true flag is copied; when the original lacks it, nothing is written to the new
        // entity's data.
        CompoundTag sourceData = event.getOriginal().getPersistentData();
        if (sourceData.m_128471_(TAG_RECEIVED_HEART_OF_DEATH)) {
            newPlayer.getPersistentData().m_128379_(TAG_RECEIVED_HEART_OF_DEATH, true);
        }
    }
}
