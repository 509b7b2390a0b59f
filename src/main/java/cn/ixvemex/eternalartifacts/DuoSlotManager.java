/*
 * Keeps the Curios duo_slot size tied to whether PenaltyCurseManager.hasHeart is true for a server
 * player. All triggers funnel into sync, which compares that answer with whether one permanent
 * modifier under the fixed DUO_SLOT_MODIFIER UUID is present. It adds or removes that modifier and
 * calls update only on an actual change. Because the UUID never varies, repeated syncs find the
 * same key and cannot stack copies. rescueOverflow must run before the removal so the stacks are
 * still reachable while they are emptied.
 */
package cn.ixvemex.eternalartifacts;

import java.nio.charset.StandardCharsets;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.ItemHandlerHelper;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.event.CurioChangeEvent;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * 二重之域（Duo-Slot）管理器。
 *
 * <p>佩戴命之心时为 duo_slot 饰品栏追加 9 格；未佩戴时移除追加的格子，
 * 并先把槽位中的物品返还玩家。同步在玩家 tick 末尾每 40 tick 进行一次，
 * 并在登录、重生、切换维度及命之心饰品变化时立即进行。</p>
 */
@Mod.EventBusSubscriber(modid = "eternal_artifacts", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class DuoSlotManager {

    /** 追加饰品栏的永久属性修饰符 ID（固定以便幂等增删）。 */
    public static final UUID DUO_SLOT_MODIFIER =
            UUID.nameUUIDFromBytes("eternal_artifacts:heart_of_death_duo_slot"
                    .getBytes(StandardCharsets.UTF_8));

    /** 每隔多少 tick 重新校验一次（事件触发之外的兜底轮询）。 */
    private static final int RESYNC_INTERVAL = 40;

    private DuoSlotManager() {}

    // ---------------- 事件触发 ----------------

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // 在 END 阶段每隔 RESYNC_INTERVAL tick 轮询一次。
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        // Only server-side players are synced; client tick events stop here.
        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }
        // With f_19797_ at 0, 40, 80 and so on the remainder is zero and sync runs. Any state
        // change the events below miss is caught by the next multiple of 40.
        if (player.f_19797_ % RESYNC_INTERVAL == 0) {
            sync(player);
        }
    }

    /**
     * Login, respawn and dimension change pass the event entity straight to sync, which itself
     * drops anything that is not a ServerPlayer.
     */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        sync(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        sync(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        sync(event.getEntity());
    }

    /** 精确的饰品变化事件：装备/卸下命之心时立即更新。 */
    @SubscribeEvent
    public static void onCurioChange(CurioChangeEvent event) {
        // Either heart item appearing on either side of the change triggers a sync, so both
        // equipping and removing count. sync then re-reads the real state through hasHeart instead
        // of trusting the event.
        if (event.getFrom().m_150930_(EternalArtifactsMod.HEART_OF_DEATH.get())
                || event.getTo().m_150930_(EternalArtifactsMod.HEART_OF_DEATH.get())
                || event.getFrom().m_150930_(EternalArtifactsMod.HEART_OF_GOD.get())
                || event.getTo().m_150930_(EternalArtifactsMod.HEART_OF_GOD.get())) {
            sync(event.getEntity());
        }
    }

    // ---------------- 同步 ----------------

    /** 幂等地按佩戴状态增删追加饰品栏的修饰符。 */
    public static void sync(LivingEntity living) {
        if (!(living instanceof ServerPlayer player)) {
            return;
        }
        // A player with no Curios inventory or no duo_slot handler is left untouched, and no
        // modifier is added or removed.
        Optional<ICuriosItemHandler> invOpt = CuriosApi.getCuriosInventory(player).resolve();
        if (invOpt.isEmpty()) {
            return;
        }
        Optional<ICurioStacksHandler> duoOpt = invOpt.get().getStacksHandler("duo_slot");
        if (duoOpt.isEmpty()) {
            return;
        }
        ICurioStacksHandler duo = duoOpt.get();

        boolean hasHeart = PenaltyCurseManager.hasHeart(player);

        boolean changed = false;

        // The containsKey checks make sync idempotent: while the heart state is unchanged neither
        // branch runs, so the 40-tick polling costs only these lookups.
        if (hasHeart && !duo.getModifiers().containsKey(DUO_SLOT_MODIFIER)) {
            // 佩戴命之心时追加 9 格永久饰品栏。
            duo.addPermanentModifier(new AttributeModifier(DUO_SLOT_MODIFIER,
                    "eternal_artifacts:heart_of_death_duo_slot", HeartOfDeathItem.DUO_SLOTS,
                    AttributeModifier.Operation.ADDITION));
            changed = true;
        } else if (!hasHeart && duo.getModifiers().containsKey(DUO_SLOT_MODIFIER)) {
            // 移除前把二重之域所有槽位中的物品转给玩家，避免收缩吞物。
            rescueOverflow(player, duo, 0);
            // The modifier is removed only after rescueOverflow has run with keepSlots 0. That
            // empties every slot, including the base slots that remain after shrinking, not just
            // the nine being removed.
            duo.removeModifier(DUO_SLOT_MODIFIER);
            changed = true;
        }

        // Syncs that change nothing skip update entirely.
        if (changed) {
            duo.update();
        }
    }

    /**
     * 将索引不小于 keepSlots 的槽位中的物品取出并返还玩家。
     * 在移除修饰符前调用，避免饰品槽缩小时物品消失。
     */
    private static void rescueOverflow(ServerPlayer player, ICurioStacksHandler duo, int keepSlots) {
        IDynamicStackHandler stacks = duo.getStacks();
        // Walks from the last index down to keepSlots; with 12 slots and keepSlots 0 that is
        // indices 11 to 0.
        for (int i = stacks.getSlots() - 1; i >= keepSlots; i--) {
            // Extracts the slot's full current count with simulate set to false, so the slot is
            // actually emptied. An empty slot yields an empty stack, which the check below skips.
            ItemStack stack = stacks.extractItem(i, stacks.getStackInSlot(i).m_41613_(), false);
            if (!stack.m_41619_()) {
                ItemHandlerHelper.giveItemToPlayer(player, stack);
            }
        }
    }
}
