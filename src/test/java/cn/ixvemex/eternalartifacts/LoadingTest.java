/*
 * Verifies what mod loading registers and how the starter gift is handed out. The first test
 * counts entries under the mod's namespace in several Forge registries and checks the recipe
 * serializer, the Curios slot sizes, the network message count and the key mapping. The second
 * checks that only the first login receives a Heart of Death.
 */
package cn.ixvemex.eternalartifacts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.stream.StreamSupport;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.Curios;

class LoadingTest {
    /**
     * Counts keys whose m_135827_ equals MOD_ID; the cast to an Object registry lets getKey accept
     * values from a wildcard registry.
     */
    private static long modEntries(IForgeRegistry<?> registry) {
        return StreamSupport.stream(registry.spliterator(), false)
                .map(v -> ((IForgeRegistry<Object>) registry).getKey(v))
                .filter(id -> EternalArtifactsMod.MOD_ID.equals(id.m_135827_())).count();
    }

    @Test
    void loadingRegistersEverything() {
        Host.server();
        assertEquals(19, modEntries(ForgeRegistries.ITEMS));
        assertEquals(2, modEntries(ForgeRegistries.BLOCKS));
        assertEquals(1, modEntries(ForgeRegistries.ENCHANTMENTS));
        assertEquals(2, modEntries(ForgeRegistries.CREATIVE_MODE_TABS));
        assertNotNull(ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation(EternalArtifactsMod.MOD_ID, "godsmith_smithing")));
        // duo_slot starts at 0 and grows only once a heart is worn; heart_slot has one slot.
        assertEquals(Map.of("duo_slot", 0, "heart_slot", 1), Curios.slotSizes());
        assertEquals(3, ModNetwork.CHANNEL.messageTypes().size());
        assertTrue(Minecraft.m_91087_().f_91066_.keyMappings.contains(ModKeyBindings.TIME_STASIS));
    }

    @Test
    void starterGiftOnlyOnFirstLogin() {
        MinecraftServer server = Host.server();
        ServerPlayer player = Host.login(server);
        assertEquals(1, Host.count(player, EternalArtifactsMod.HEART_OF_DEATH.get()));
        server.logout(player);
        // Logging back in with the same UUID and then respawning must not hand out a second heart:
        // the returning player keeps one and the respawned one has none.
        ServerPlayer again = server.login(player.m_20148_());
        ServerPlayer respawned = server.respawn(again, true);
        Host.tick(server, 1);
        assertEquals(1, Host.count(again, EternalArtifactsMod.HEART_OF_DEATH.get()));
        assertEquals(0, Host.count(respawned, EternalArtifactsMod.HEART_OF_DEATH.get()));
    }
}
