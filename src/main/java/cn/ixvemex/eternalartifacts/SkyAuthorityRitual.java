/*
 * Keeps a server-side per-player counter in persistent NBT that turns the elytra in the chest slot
 * into a CELESTIAL_WING after enough uninterrupted gliding. Each END-phase player tick either
 * resets the counter or advances it, sending a progress message every 20 ticks. On reaching the
 * threshold it resets the counter and calls convertElytra, which swaps the item, plays effects and
 * announces completion.
 */
package cn.ixvemex.eternalartifacts;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 天之权柄仪式：玩家身穿鞘翅连续滑翔满 12000 tick（10 分钟）后，
 * 胸甲栏的鞘翅转化为 CELESTIAL_WING。
 * <p>
 * 停止滑翔或胸甲栏不是鞘翅时立即清零，仅在滑翔过程中累计。
 * 计数保存在 {@code ServerPlayer.getPersistentData()} 中。
 */
@Mod.EventBusSubscriber(modid = "eternal_artifacts", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class SkyAuthorityRitual {
    /**
     * 1200 * 10 = 12000 ticks, which at 20 ticks per second is 600 seconds.
     */
    private static final int FLIGHT_REQUIRED_TICKS = 1200 * 10;
    private static final String TAG_FLIGHT_TICKS = "eternal_artifacts_sky_flight_ticks";

    private SkyAuthorityRitual() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Client-side player instances are skipped, so counting and conversion only happen on the
        // server copy.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        CompoundTag data = player.getPersistentData();
        boolean gliding = player.m_21255_() && player.m_6844_(EquipmentSlot.CHEST).m_150930_(Items.f_42741_);

        if (!gliding) {
            // Writes only when the stored value is non-zero, so idle ticks do not rewrite the tag.
            if (data.m_128451_(TAG_FLIGHT_TICKS) != 0) {
                data.m_128405_(TAG_FLIGHT_TICKS, 0);
            }
            return;
        }

        int ticks = data.m_128451_(TAG_FLIGHT_TICKS) + 1;
        // The tick that reaches 12000 converts without ever storing 12000, and the counter is
        // reset so a later glide starts from zero.
        if (ticks >= FLIGHT_REQUIRED_TICKS) {
            data.m_128405_(TAG_FLIGHT_TICKS, 0);
            convertElytra(player);
            return;
        }
        data.m_128405_(TAG_FLIGHT_TICKS, ticks);

        if (ticks % 20 == 0) {
            // 剩余秒数向上取整
            int remainingSeconds = (FLIGHT_REQUIRED_TICKS - ticks + 19) / 20;
            player.m_5661_(Component.m_237110_("eternal_artifacts.message.sky_ritual_progress",
                    remainingSeconds), true);
        }
    }

    private static void convertElytra(ServerPlayer player) {
        // Puts a fresh stack in the chest slot, so nothing stored on the old elytra stack carries
        // over.
        player.m_8061_(EquipmentSlot.CHEST, new ItemStack(EternalArtifactsMod.CELESTIAL_WING.get()));

        // The ServerLevel check guards only the particles and sound; the item swap and the message
        // happen either way.
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            double x = player.m_20185_();
            double y = player.m_20186_() + 1.0;
            double z = player.m_20189_();
            serverLevel.m_8767_(ParticleTypes.f_123810_, x, y, z, 120, 0.4, 0.8, 0.4, 0.02);
            serverLevel.m_8767_(ParticleTypes.f_123760_, x, y, z, 80, 0.5, 0.9, 0.5, 0.05);
            serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_11930_,
                    SoundSource.PLAYERS, 1.0F, 1.3F);
        }

        player.m_5661_(Component.m_237115_("eternal_artifacts.message.sky_ritual_complete"), false);
    }
}
