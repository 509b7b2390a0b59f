/*
 * Static helpers shared by the server-side tests. Each server() call loads the mod and builds a
 * new MinecraftServer, and login uses a random UUID so every player is new. The Curios helpers
 * reach the stack handler for a named slot id.
 */
package cn.ixvemex.eternalartifacts;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoader;
import top.theillusivec4.curios.Curios;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

final class Host {
    private Host() {
    }

    static MinecraftServer server() {
        ModLoader.load(EternalArtifactsMod.class);
        return new MinecraftServer();
    }

    static ServerPlayer login(MinecraftServer server) {
        return server.login(UUID.randomUUID());
    }

    /**
     * Runs exactly ticks server ticks; zero or a negative count does nothing.
     */
    static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    /**
     * Sums m_41613_ over every stack in f_35974_ for which m_150930_(item) holds, so two matching
     * stacks of 1 report 2.
     */
    static int count(ServerPlayer player, Item item) {
        return player.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(item)).mapToInt(ItemStack::m_41613_).sum();
    }

    static IDynamicStackHandler stacks(LivingEntity entity, String slot) {
        return Curios.inventory(entity).getCurios().get(slot).getStacks();
    }

    /**
     * Unlike ClientTest.wear, nothing grows the slot count first; the index is written as given.
     */
    static void wear(ServerPlayer player, String slot, int index, Item item) {
        stacks(player, slot).setStackInSlot(index, new ItemStack(item));
    }

    /**
     * Fixed random source: float and double draws both return value, and every bounded int draw
     * returns 0, so chance checks give repeatable results.
     */
    static RandomSource roll(float value) {
        return new RandomSource() {
            public float m_188501_() {
                return value;
            }

            public double m_188500_() {
                return value;
            }

            public int m_188503_(int bound) {
                return 0;
            }
        };
    }
}
