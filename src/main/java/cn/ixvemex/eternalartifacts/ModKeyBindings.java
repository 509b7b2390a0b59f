/*
 * On the client only, declares the time stasis key mapping and registers it when the key mapping
 * registration event fires on the mod bus.
 */
package cn.ixvemex.eternalartifacts;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "eternal_artifacts", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ModKeyBindings {
    /**
     * IN_GAME conflict context makes the key active only while no screen is open, and it is only
     * checked for conflicts against other in-game bindings.
     */
    public static final KeyMapping TIME_STASIS = new KeyMapping(
            "key.eternal_artifacts.time_stasis",
            KeyConflictContext.IN_GAME,
            InputConstants.Type.KEYSYM,
            74, // GLFW key code for J
            "key.categories.gameplay"
    );

    private ModKeyBindings() {
    }

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // Without this registration the mapping never appears in the controls menu and is never
        // updated.
        event.register(TIME_STASIS);
    }
}
