/*
 * Runs a two-step ritual. An Ender Dragon killed by a server player has a chance of one in five to
 * add a Void Dragon Heart to its drops. Finishing eating that heart in the End, at or below y =
 * -100, while holding the Heart gives the Authority of Void. The reward goes to the player through
 * the Forge item helper, followed by particles and a sound at the player.
 */
package cn.ixvemex.eternalartifacts;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.ItemHandlerHelper;

@Mod.EventBusSubscriber(modid = "eternal_artifacts", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VoidAuthorityRitual {
    /**
     * Eating only counts in the End at or below y = -100, which there means falling through the
     * void.
     */
    private static final double RITUAL_MAX_Y = -100.0D;
    /**
     * The drop happens only when the dragon's random value falls below 0.2, so about one kill in
     * five yields a heart.
     */
    private static final float DRAGON_DROP_CHANCE = 0.2F;

    private VoidAuthorityRitual() {
    }

    @SubscribeEvent
    public static void onDragonDrops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof EnderDragon dragon)) {
            return;
        }
        // Only kills whose damage source points to a server player qualify, so other causes of
        // death never add the heart.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer)) {
            return;
        }
        if (dragon.m_217043_().m_188501_() >= DRAGON_DROP_CHANCE) {
            return;
        }
        event.getDrops().add(new ItemEntity(dragon.m_9236_(), dragon.m_20185_(), dragon.m_20186_(), dragon.m_20189_(),
                new ItemStack(EternalArtifactsMod.VOID_DRAGON_HEART.get())));
    }

    @SubscribeEvent
    public static void onFinishEating(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!event.getItem().m_150930_(EternalArtifactsMod.VOID_DRAGON_HEART.get())) {
            return;
        }
        // Because the test uses >, a player at exactly y = -100 still qualifies.
        if (player.m_9236_().m_46472_() != Level.f_46430_ || player.m_20186_() > RITUAL_MAX_Y) {
            return;
        }
        if (!PenaltyCurseManager.hasHeart(player)) {
            return;
        }
        grantVoidAuthority(player);
    }

    private static void grantVoidAuthority(ServerPlayer player) {
        // The Forge helper puts the stack into the inventory and drops at the player whatever does
        // not fit.
        ItemHandlerHelper.giveItemToPlayer(player, new ItemStack(EternalArtifactsMod.AUTHORITY_OF_VOID.get()));
        // The item is granted before this check, so a level that is not a ServerLevel only skips
        // the particles and sound.
        if (!(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        double x = player.m_20185_();
        double y = player.m_20186_() + 1.0D;
        double z = player.m_20189_();
        level.m_8767_(ParticleTypes.f_123789_, x, y, z, 200, 0.6D, 1.0D, 0.6D, 0.08D);
        level.m_8767_(ParticleTypes.f_123746_, x, y, z, 60, 0.4D, 0.8D, 0.4D, 0.02D);
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11894_, SoundSource.PLAYERS, 1.0F, 0.7F);
    }
}
