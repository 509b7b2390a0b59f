/*
 * Listens on the Forge bus for living-entity drops. When a Warden dies to a server-side player, it
 * adds one extra item entity at the Warden's position with a 10% chance.
 */
package cn.ixvemex.eternalartifacts;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "eternal_artifacts", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class LogicAuthorityRitual {
    private static final float WARDEN_ECHO_CHANCE = 0.10F;

    private LogicAuthorityRitual() {
    }

    @SubscribeEvent
    public static void onWardenDrops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof Warden warden)) {
            return;
        }
        // Deaths not credited to a player, such as fall or mob kills, never roll the chance.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer)) {
            return;
        }
        // The roll is a float in [0,1), so only values below 0.10 pass, for example 0.07 passes
        // and 0.10 does not.
        if (warden.m_217043_().m_188501_() >= WARDEN_ECHO_CHANCE) {
            return;
        }

        event.getDrops().add(new ItemEntity(warden.m_9236_(), warden.m_20185_(), warden.m_20186_(), warden.m_20189_(),
                new ItemStack(EternalArtifactsMod.ECHO_OF_SCULK.get())));
    }
}
