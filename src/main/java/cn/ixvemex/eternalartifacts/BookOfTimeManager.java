/*
 * Server-side handler that starts a timed recording on a plain Items.f_42614_ stack once its
 * holder has the kill_dragon advancement. It counts the TAG_REMAIN value down every STEP_TICKS
 * player ticks and replaces the slot with a BOOK_OF_TIME stack when the count runs out. The
 * tooltip handler reads the same tag to show a countdown clock.
 */
package cn.ixvemex.eternalartifacts;

import java.util.function.Predicate;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.Advancement;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "eternal_artifacts", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BookOfTimeManager {
    /**
     * Tag key holding the remaining ticks; its presence is what marks a stack as recording.
     */
    static final String TAG_REMAIN = "eternal_artifacts_book_remain_ticks";

    /**
     * 72000 ticks, which is one hour at 20 ticks per second.
     */
    private static final int TOTAL_TICKS = 20 * 60 * 60;
    /**
     * The handler runs once every STEP_TICKS ticks and subtracts the same amount each time, so the
     * stored count follows elapsed ticks.
     */
    private static final int STEP_TICKS = 20;
    private static final ResourceLocation FREE_THE_END = ResourceLocation.fromNamespaceAndPath("minecraft", "end/kill_dragon");

    private BookOfTimeManager() {
    }

    /**
     * Points at one index of an inventory list, so the stack found there can be read or
     * overwritten in place.
     */
    private record SlotRef(NonNullList<ItemStack> list, int index) {
        ItemStack stack() {
            return list.get(index);
        }

        void set(ItemStack stack) {
            list.set(index, stack);
        }
    }

    static boolean isRecording(ItemStack stack) {
        if (!stack.m_150930_(Items.f_42614_)) {
            return false;
        }
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_(TAG_REMAIN);
    }

    @SubscribeEvent
    public static void onTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        if (player.f_19797_ % STEP_TICKS != 0) {
            return;
        }

        Inventory inventory = player.m_150109_();
        SlotRef recording = find(inventory, BookOfTimeManager::isRecording);
        // An existing recording takes precedence, and returning here stops a second book from
        // starting in the same step; one book per player advances at a time.
        if (recording != null) {
            advance(player, recording);
            return;
        }

        if (!hasFreedTheEnd(player)) {
            return;
        }
        // No recording book exists at this point, so the first f_42614_ stack found is one that
        // has not started.
        SlotRef plain = find(inventory, stack -> stack.m_150930_(Items.f_42614_));
        if (plain == null) {
            return;
        }
        CompoundTag tag = plain.stack().m_41784_();
        tag.m_128405_(TAG_REMAIN, TOTAL_TICKS);
        player.m_5661_(Component.m_237115_("eternal_artifacts.message.book_time_started").m_130940_(ChatFormatting.GOLD), true);
    }

    private static void advance(ServerPlayer player, SlotRef ref) {
        ItemStack stack = ref.stack();
        CompoundTag tag = stack.m_41784_();
        // Example: a fresh book at 72000 reaches 20 after 3599 steps, and the next step gives 0,
        // so it condenses. Any result at or below zero condenses instead of storing a negative
        // value.
        int remain = tag.m_128451_(TAG_REMAIN) - STEP_TICKS;
        if (remain <= 0) {
            condense(player, ref);
            return;
        }
        tag.m_128405_(TAG_REMAIN, remain);
    }

    private static void condense(ServerPlayer player, SlotRef ref) {
        // The whole slot is overwritten with a new single BOOK_OF_TIME stack, whatever the old
        // stack held.
        ref.set(new ItemStack(EternalArtifactsMod.BOOK_OF_TIME.get()));
        player.f_36095_.m_38946_();
        player.m_5661_(Component.m_237115_("message.eternal_artifacts.book_of_time_formed"), false);
        // Particles and sound play only when the player's level is a ServerLevel.
        if (player.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123789_,
                    player.m_20185_(), player.m_20186_() + 1.2D, player.m_20189_(),
                    60, 0.5D, 0.7D, 0.5D, 0.05D);
            level.m_8767_(ParticleTypes.f_123809_,
                    player.m_20185_(), player.m_20186_() + 1.0D, player.m_20189_(),
                    30, 0.4D, 0.5D, 0.4D, 0.15D);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11713_, SoundSource.PLAYERS, 0.9F, 0.7F);
        }
    }

    /**
     * Scans f_35974_ first and then f_35976_, returning the first match, or null when neither list
     * has one.
     */
    private static SlotRef find(Inventory inventory, Predicate<ItemStack> test) {
        for (int i = 0; i < inventory.f_35974_.size(); i++) {
            if (test.test(inventory.f_35974_.get(i))) {
                return new SlotRef(inventory.f_35974_, i);
            }
        }
        for (int i = 0; i < inventory.f_35976_.size(); i++) {
            if (test.test(inventory.f_35976_.get(i))) {
                return new SlotRef(inventory.f_35976_, i);
            }
        }
        return null;
    }

    private static boolean hasFreedTheEnd(ServerPlayer player) {
        // Looked up by id through the server; a null result counts as not earned.
        Advancement advancement = player.f_8924_.m_129889_().m_136041_(FREE_THE_END);
        if (advancement == null) {
            return false;
        }
        return player.m_8960_().m_135996_(advancement).m_8193_();
    }

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (!isRecording(stack)) {
            return;
        }
        // Negative values show as zero, and ticks round up to whole seconds. For example, 1210
        // ticks gives (1210+19)/20 = 61 seconds, shown as "01:01". A fresh 72000 shows "60:00"
        // because minutes are not capped.
        int remain = Math.max(0, stack.m_41784_().m_128451_(TAG_REMAIN));
        int seconds = (remain + STEP_TICKS - 1) / STEP_TICKS;
        String clock = String.format("%02d:%02d", seconds / 60, seconds % 60);
        event.getToolTip().add(LegacyText.fromLang("eternal_artifacts.tooltip.recording_book").m_130946_(clock));
    }

    /**
     * True when the dropped entity's stack is the BOOK_OF_TIME item.
     */
    static boolean isTimeBook(ItemEntity entity) {
        return entity.m_32055_().m_150930_(EternalArtifactsMod.BOOK_OF_TIME.get());
    }
}
