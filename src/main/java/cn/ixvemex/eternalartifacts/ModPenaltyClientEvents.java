/*
 * Client-side Forge handlers that link the local player's curse state in PenaltyCurseManager to
 * movement input, opened screens, a key binding and item tooltips. The nine
 * localPlayerHasAuthorityOf helpers each read the LocalPlayer from Minecraft, return false when it
 * is null, and otherwise delegate to PenaltyCurseManager. While hasHeart is true, jumping is
 * cancelled unless the earth authority is held, and opening an inventory, crafting table or
 * furnace-type screen reports an operation to the server. Login sends the config snapshot, each
 * client tick forwards queued time-stasis presses, and HeartOfDeathItem tooltips gain two extra
 * lines.
 */
package cn.ixvemex.eternalartifacts;

import com.mojang.datafixers.util.Either;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractFurnaceScreen;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered on the Forge bus for the client distribution only, so these handlers are not
 * subscribed on a dedicated server.
 */
@Mod.EventBusSubscriber(modid = "eternal_artifacts", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ModPenaltyClientEvents {

    private ModPenaltyClientEvents() {
    }

    /**
     * Returns false instead of failing when no LocalPlayer is present; the eight helpers below
     * repeat this pattern, each with its own PenaltyCurseManager check.
     */
    public static boolean localPlayerHasAuthorityOfLife() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        return player != null && PenaltyCurseManager.hasAuthorityOfLife(player);
    }

    public static boolean localPlayerHasAuthorityOfDeath() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        return player != null && PenaltyCurseManager.hasAuthorityOfDeath(player);
    }

    public static boolean localPlayerHasAuthorityOfLogic() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        return player != null && PenaltyCurseManager.hasAuthorityOfLogic(player);
    }

    public static boolean localPlayerHasAuthorityOfTime() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        return player != null && PenaltyCurseManager.hasAuthorityOfTime(player);
    }

    public static boolean localPlayerHasAuthorityOfSky() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        return player != null && PenaltyCurseManager.hasAuthorityOfSky(player);
    }

    public static boolean localPlayerHasAuthorityOfVoid() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        return player != null && PenaltyCurseManager.hasAuthorityOfVoid(player);
    }

    public static boolean localPlayerHasAuthorityOfEarth() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        return player != null && PenaltyCurseManager.hasAuthorityOfEarth(player);
    }

    public static boolean localPlayerHasAuthorityOfHeaven() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        return player != null && PenaltyCurseManager.hasAuthorityOfHeaven(player);
    }

    public static boolean localPlayerHasAuthorityOfTool() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        return player != null && PenaltyCurseManager.hasAuthorityOfTool(player);
    }

    @SubscribeEvent
    public static void onMovementInput(MovementInputUpdateEvent event) {
        Player player = event.getEntity();
        // The early return leaves input untouched for players other than the local one and for
        // creative players.
        if (player == null || !player.m_7578_() || player.m_7500_()) {
            return;
        }
        // Jumping is blocked only while the heart is held and the earth authority is not; holding
        // both leaves jumping free.
        if (PenaltyCurseManager.hasHeart(player) && !PenaltyCurseManager.hasAuthorityOfEarth(player)) {
            // This tick's input already holds the jump, so it is cleared there; the jump key
            // mapping is released so later ticks don't read it either.
            event.getInput().f_108572_ = false;
            Minecraft.m_91087_().f_91066_.f_92089_.m_7249_(false);
        }
    }

    @SubscribeEvent
    public static void onClientLogin(ClientPlayerNetworkEvent.LoggingIn event) {
        // Sent on login so the server receives this client's config snapshot before any operation
        // reports arrive.
        ModNetwork.sendSnapshotToServer();
    }

    /**
     * Sends one time-stasis request to the server for each press of the key since the last tick.
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so the key is drained once per tick rather than in both
        // phases.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        while (ModKeyBindings.TIME_STASIS.m_90859_()) {
            ModNetwork.sendTimeStasisToServer();
        }
    }

    @SubscribeEvent
    public static void onScreenOpening(ScreenEvent.Opening event) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        // Returns early when either the LocalPlayer or mc.m_91403_() is null, before any packet is
        // attempted.
        if (player == null || mc.m_91403_() == null) {
            return;
        }
        // Screen openings are reported only while hasHeart is true; without it, opening screens
        // sends nothing.
        if (!PenaltyCurseManager.hasHeart(player)) {
            return;
        }
        Screen s = event.getScreen();
        // AbstractFurnaceScreen also covers its subclasses, so blast furnace and smoker screens
        // report OPEN_FURNACE too; any other screen sends nothing.
        if (s instanceof InventoryScreen) {
            ModNetwork.sendOperationToServer(PenaltyConfig.ReasonOp.OPEN_INVENTORY);
        } else if (s instanceof CraftingScreen) {
            ModNetwork.sendOperationToServer(PenaltyConfig.ReasonOp.OPEN_CRAFTING);
        } else if (s instanceof AbstractFurnaceScreen) {
            ModNetwork.sendOperationToServer(PenaltyConfig.ReasonOp.OPEN_FURNACE);
        }
    }

    @SubscribeEvent
    public static void onGatherTooltipComponents(RenderTooltipEvent.GatherComponents event) {
        // Every tooltip other than a HeartOfDeathItem stack passes through unchanged.
        if (!(event.getItemStack().m_41720_() instanceof HeartOfDeathItem)) {
            return;
        }

        List<Either<FormattedText, TooltipComponent>> elements = event.getTooltipElements();

        // When option f_92125_ is true, a line from Component.m_237119_() is appended before the
        // two heart lines; otherwise they follow the existing elements directly.
        if (Minecraft.m_91087_().f_91066_.f_92125_) {
            elements.add(Either.left(Component.m_237119_()));
        }

        // Appended at the end of the gathered list, so these lines show below what the item and
        // earlier handlers already added.
        elements.add(Either.left(LegacyText.fromLang("eternal_artifacts.tooltip.heart.slot_title")));
        elements.add(Either.left(LegacyText.fromLang("eternal_artifacts.tooltip.heart.slot.duo")));
    }
}
