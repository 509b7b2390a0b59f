/*
 * Turns a qualifying player into a god when they move between two specific dimensions.
 * onTravelToDimension checks eligibility at departure and records the player's UUID in the shared
 * PENDING set. onDimensionChanged consumes that mark on arrival and calls transform. Logout and
 * respawn drop the mark. transform re-checks the heart and authorities, clears the worn
 * authorities, replaces heart slot 0 with a bound Heart of God, and grants every criterion of the
 * ascension advancement.
 */
package cn.ixvemex.eternalartifacts;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import top.theillusivec4.curios.api.CuriosApi;

@Mod.EventBusSubscriber(modid = EternalArtifactsMod.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class GodAscensionManager {
    /**
     * Threshold for the player field f_36078_ in isEligible; a value of 9,999 fails and 10,000
     * passes.
     */
    private static final int REQUIRED_LEVEL = 10_000;
    /**
     * If no advancement with this id is loaded, awardAscensionAdvancement does nothing and the
     * transformation still completes.
     */
    private static final ResourceLocation ASCENSION_ADVANCEMENT =
            ResourceLocation.fromNamespaceAndPath(EternalArtifactsMod.MOD_ID, "adventure/last_god");
    /**
     * Holds players who qualified when leaving for the End; the mark is used up on arrival.
     * Logout and respawn clear it, so a stale mark cannot trigger a later trip.
     */
    private static final Set<UUID> PENDING = new HashSet<>();

    private GodAscensionManager() {}

    @SubscribeEvent
    public static void onTravelToDimension(EntityTravelToDimensionEvent event) {
        // Only server players heading to the End are considered. Any other dimension or entity is
        // ignored.
        if (!(event.getEntity() instanceof ServerPlayer player) || !event.getDimension().equals(Level.f_46430_)) {
            return;
        }
        // Eligibility is checked at departure and only when the player leaves from the Overworld.
        if (player.m_9236_().m_46472_().equals(Level.f_46428_) && isEligible(player)) {
            // A repeat departure before arrival adds the same UUID again, which leaves the set
            // unchanged.
            PENDING.add(player.m_20148_());
        }
    }

    @SubscribeEvent
    public static void onDimensionChanged(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // The two dimension checks run first, so a non-matching change does not consume the mark;
        // it stays until a matching change, logout or respawn. remove returns true only if a mark
        // was present, so the mark is checked and used up in one step.
        if (event.getTo().equals(Level.f_46430_) && event.getFrom().equals(Level.f_46428_)
                && PENDING.remove(player.m_20148_())) {
            transform(player);
        }
    }

    @SubscribeEvent
    public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        PENDING.remove(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        PENDING.remove(event.getEntity().m_20148_());
    }

    /**
     * The checks short-circuit from cheapest to most expensive, so the scan over every advancement
     * runs only when all other conditions already hold. A player who already has a Heart of God
     * never qualifies.
     */
    private static boolean isEligible(ServerPlayer player) {
        return player.f_36078_ >= REQUIRED_LEVEL
                && PenaltyCurseManager.hasHeart(player)
                && !HeartOfGodManager.hasHeartOfGod(player)
                && hasAllNineAuthorities(player)
                && hasCompletedEveryVanillaAdvancement(player);
    }

    /**
     * Collects the distinct required items found in duo slots. Duplicates of one authority count
     * once, so eight different authorities plus a copy give a set of eight and fail. A missing
     * Curios inventory or duo handler returns false.
     */
    private static boolean hasAllNineAuthorities(ServerPlayer player) {
        var required = requiredAuthorities();
        var inventory = CuriosApi.getCuriosInventory(player).resolve();
        if (inventory.isEmpty()) {
            return false;
        }
        var handler = inventory.get().getStacksHandler(EternalArtifactsMod.DUO_SLOT_ID);
        if (handler.isEmpty()) {
            return false;
        }

        var stacks = handler.get().getStacks();
        var worn = new HashSet<Item>();
        for (int slot = 0; slot < stacks.getSlots(); slot++) {
            ItemStack stack = stacks.getStackInSlot(slot);
            if (!stack.m_41619_() && required.contains(stack.m_41720_())) {
                worn.add(stack.m_41720_());
            }
        }
        return worn.containsAll(required);
    }

    private static boolean hasCompletedEveryVanillaAdvancement(ServerPlayer player) {
        // Returns false at the first advancement that matches and is not done, so one unfinished
        // entry is enough to block ascension.
        for (Advancement advancement : player.f_8924_.m_129889_().m_136028_()) {
            // Only advancements in the "minecraft" namespace that have a display are required.
            // Those from other namespaces never block ascension.
            if ("minecraft".equals(advancement.m_138327_().m_135827_())
                    && advancement.m_138320_() != null
                    && !player.m_8960_().m_135996_(advancement).m_8193_()) {
                return false;
            }
        }
        return true;
    }

    private static void transform(ServerPlayer player) {
        // Re-checked on arrival because the inventory can change between departure and arrival.
        // Every failure returns silently, and the PENDING mark is already spent, so the player is
        // not retried without a new trip.
        if (!PenaltyCurseManager.hasHeart(player) || !hasAllNineAuthorities(player)) {
            return;
        }
        var inventory = CuriosApi.getCuriosInventory(player).resolve();
        if (inventory.isEmpty()) {
            return;
        }
        var heartHandler = inventory.get().getStacksHandler(EternalArtifactsMod.HEART_SLOT_ID);
        var authorityHandler = inventory.get().getStacksHandler(EternalArtifactsMod.DUO_SLOT_ID);
        if (heartHandler.isEmpty() || authorityHandler.isEmpty()) {
            return;
        }

        var hearts = heartHandler.get().getStacks();
        // Slot 0 must hold a Heart of Death specifically; an empty heart slot or any other item
        // stops the transformation here.
        if (hearts.getSlots() <= 0 || !hearts.getStackInSlot(0).m_150930_(EternalArtifactsMod.HEART_OF_DEATH.get())) {
            return;
        }

        var authorities = requiredAuthorities();
        var authorityStacks = authorityHandler.get().getStacks();
        // Every duo slot holding a required authority is cleared, duplicates included, while other
        // items in those slots stay.
        for (int slot = 0; slot < authorityStacks.getSlots(); slot++) {
            if (authorities.contains(authorityStacks.getStackInSlot(slot).m_41720_())) {
                authorityStacks.setStackInSlot(slot, ItemStack.f_41583_);
            }
        }

        // The binding is applied before the stack enters slot 0, so the heart never sits in the
        // slot unbound.
        var godHeart = new ItemStack(EternalArtifactsMod.HEART_OF_GOD.get());
        HeartOfGodItem.ensureBinding(godHeart);
        hearts.setStackInSlot(0, godHeart);
        // Both handlers are updated after their stacks change, then the same sync the tick handler
        // runs every 10 ticks is applied at once.
        authorityHandler.get().update();
        heartHandler.get().update();
        DuoSlotManager.sync(player);
        awardAscensionAdvancement(player);
    }

    private static void awardAscensionAdvancement(ServerPlayer player) {
        Advancement advancement = player.f_8924_.m_129889_().m_136041_(ASCENSION_ADVANCEMENT);
        if (advancement == null) {
            return;
        }
        // Granting every criterion completes the advancement whatever its criteria require.
        for (String criterion : advancement.m_138325_().keySet()) {
            player.m_8960_().m_135988_(advancement, criterion);
        }
    }

    /**
     * Builds a new immutable set on each call. Set.of throws on duplicate elements, so the nine
     * entries must remain distinct items. It calls get(), so it is only safe once registration is
     * done.
     */
    private static Set<Item> requiredAuthorities() {
        return Set.of(
                EternalArtifactsMod.AUTHORITY_OF_LIFE.get(),
                EternalArtifactsMod.AUTHORITY_OF_DEATH.get(),
                EternalArtifactsMod.AUTHORITY_OF_LOGIC.get(),
                EternalArtifactsMod.AUTHORITY_OF_TIME.get(),
                EternalArtifactsMod.AUTHORITY_OF_SKY.get(),
                EternalArtifactsMod.AUTHORITY_OF_VOID.get(),
                EternalArtifactsMod.AUTHORITY_OF_EARTH.get(),
                EternalArtifactsMod.AUTHORITY_OF_HEAVEN.get(),
                EternalArtifactsMod.AUTHORITY_OF_TOOL.get()
        );
    }
}
