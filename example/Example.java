/*
 * Loads the mod, then prints the ids the mod registered as items, blocks and enchantments, the
 * Curios slot sizes and the simple class names of the network message types. It then starts a
 * server, logs in a player and runs twenty ticks. Next it prints the count and m_7626_ text of
 * each stack in the player's f_35974_ list for which m_41619_ is false, and finally stops the
 * server.
 */
import java.util.UUID;

import cn.ixvemex.eternalartifacts.EternalArtifactsMod;
import cn.ixvemex.eternalartifacts.ModNetwork;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import top.theillusivec4.curios.Curios;

public final class Example {
    private Example() {
    }

    public static void main(String[] args) {
        ModLoader.load(EternalArtifactsMod.class);
        print("items", ForgeRegistries.ITEMS);
        print("blocks", ForgeRegistries.BLOCKS);
        print("enchantments", ForgeRegistries.ENCHANTMENTS);
        System.out.println("slot types: " + Curios.slotSizes());
        System.out.println("network messages: " + ModNetwork.CHANNEL.messageTypes().stream().map(Class::getSimpleName).toList());

        MinecraftServer server = new MinecraftServer();
        // nameUUIDFromBytes is deterministic, so the same name gives the same player UUID on every
        // run.
        ServerPlayer player = server.login(UUID.nameUUIDFromBytes("Steve".getBytes()));
        for (int i = 0; i < 20; i++) {
            server.tick();
        }
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (!stack.m_41619_()) {
                System.out.println("player holds: " + stack.m_41613_() + " x " + stack.m_41720_().m_7626_(stack).getString());
            }
        }
        server.stop();
    }

    private static <T> void print(String what, IForgeRegistry<T> registry) {
        // Keeps only keys whose m_135827_ equals MOD_ID; the type parameter lets one helper print
        // any Forge registry.
        var ids = java.util.stream.StreamSupport.stream(registry.spliterator(), false)
                .map(registry::getKey)
                .filter(id -> EternalArtifactsMod.MOD_ID.equals(id.m_135827_()))
                .toList();
        System.out.println(ids.size() + " " + what + ": " + ids);
    }
}
