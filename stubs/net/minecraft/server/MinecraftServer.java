// Stand-in for Minecraft's MinecraftServer: the host can't be had here; only what this mod calls, plus the host actions.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.fml.ModLoader;
import top.theillusivec4.curios.Curios;

public class MinecraftServer {
    private static final EquipmentSlot[] ARMOR = {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD};
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<UUID, ServerPlayer> loggedOut = new HashMap<>();
    private final Map<UUID, PlayerAdvancements> playerAdvancements = new HashMap<>();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final RecipeManager recipes = new RecipeManager();

    public MinecraftServer() {
        for (ResourceKey<Level> key : List.of(Level.f_46428_, Level.f_46429_, Level.f_46430_)) {
            levels.put(key, new ServerLevel(this, key));
        }
        for (String modId : ModLoader.modIds()) {
            advancements.load(modId);
            recipes.load(modId);
        }
    }

    public ServerAdvancementManager m_129889_() {
        return advancements;
    }

    public RecipeManager getRecipeManager() {
        return recipes;
    }

    public PlayerAdvancements getPlayerAdvancements(ServerPlayer player) {
        return playerAdvancements.computeIfAbsent(player.m_20148_(), id -> new PlayerAdvancements());
    }

    public ServerLevel overworld() {
        return levels.get(Level.f_46428_);
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public ServerPlayer login(UUID uuid) {
        // A player who logged out earlier gets the same object back from memory, whereas Minecraft
        // creates a new player and loads its saved data.
        ServerPlayer player = loggedOut.remove(uuid);
        if (player == null) {
            player = new ServerPlayer(this, overworld(), uuid);
            Curios.equip(player);
            BlockPos spawn = overworld().m_220360_();
            player.m_6034_(spawn.m_123341_(), spawn.m_123342_(), spawn.m_123343_());
        }
        player.m_9236_().m_7967_(player);
        players.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void logout(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        players.remove(player);
        player.m_9236_().removeEntity(player);
        loggedOut.put(player.m_20148_(), player);
    }

    public ServerPlayer respawn(ServerPlayer old, boolean wasDeath) {
        ServerPlayer player = new ServerPlayer(this, overworld(), old.m_20148_());
        Curios.equip(player);
        Curios.respawn(old, player);
        old.m_9236_().removeEntity(old);
        int index = players.indexOf(old);
        if (index >= 0) {
            players.set(index, player);
        } else {
            players.add(player);
        }
        // Respawn always uses the overworld's shared spawn, whereas Minecraft uses the player's
        // own respawn point and dimension when one is set.
        BlockPos spawn = overworld().m_220360_();
        player.m_6034_(spawn.m_123341_(), spawn.m_123342_(), spawn.m_123343_());
        overworld().m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, wasDeath));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, !wasDeath));
        return player;
    }

    public boolean changeDimension(Entity entity, ResourceKey<Level> to) {
        if (MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(entity, to))) {
            return false;
        }
        // The same entity object moves with its position unchanged, whereas in Minecraft a
        // non-player entity is recreated in the destination and portal placement sets its
        // position.
        Level from = entity.m_9236_();
        ServerLevel dest = getLevel(to);
        from.removeEntity(entity);
        entity.setLevel(dest);
        dest.m_7967_(entity);
        if (entity instanceof ServerPlayer player) {
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player, from.m_46472_(), to));
        }
        return true;
    }

    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
    }

    /**
     * Level time and invulnerability counters advance before the start event here, whereas
     * Minecraft posts the start event before it ticks any level.
     */
    public void tick() {
        for (ServerLevel level : levels.values()) {
            level.tickTime();
            for (Entity entity : List.copyOf(level.getEntities())) {
                if (entity instanceof LivingEntity living && !(entity instanceof ServerPlayer)) {
                    living.tickInvulnerableTime();
                }
            }
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerPlayer player : List.copyOf(players)) {
            if (!players.contains(player)) {
                continue;
            }
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            player.f_19797_++;
            player.tickInvulnerableTime();
            player.tickEffects();
            Inventory inventory = player.m_150109_();
            int selected = inventory.f_35977_;
            for (int i = 0; i < inventory.f_35974_.size(); i++) {
                tickStack(player, inventory.f_35974_.get(i), i, selected == i);
            }
            for (int i = 0; i < ARMOR.length; i++) {
                tickStack(player, player.m_6844_(ARMOR[i]), i, selected == i);
            }
            for (int i = 0; i < inventory.f_35976_.size(); i++) {
                tickStack(player, inventory.f_35976_.get(i), i, selected == i);
            }
            Curios.tick(player);
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    private static void tickStack(ServerPlayer player, ItemStack stack, int slot, boolean selected) {
        if (!stack.m_41619_()) {
            stack.m_41720_().m_6883_(stack, player.m_9236_(), player, slot, selected);
        }
    }
}
