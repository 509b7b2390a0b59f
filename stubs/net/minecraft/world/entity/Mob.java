// Stand-in for Minecraft's Mob: the host can't be had here; only what this mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDropsEvent;

public class Mob extends LivingEntity {
    public final List<ItemStack> deathLoot = new ArrayList<>();
    private final PathNavigation navigation = new PathNavigation();
    private boolean noAi;
    public LivingEntity target;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public void m_21557_(boolean noAi) {
        this.noAi = noAi;
    }

    public boolean m_21525_() {
        return noAi;
    }

    public void m_6710_(LivingEntity target) {
        this.target = target;
    }

    public PathNavigation m_21573_() {
        return navigation;
    }

    @Override
    protected void dropLoot(DamageSource source) {
        List<ItemEntity> drops = new ArrayList<>();
        for (ItemStack stack : deathLoot) {
            drops.add(new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack.m_41777_()));
        }
        // Looting is always 0 here, and recently hit means only that the causing entity is a
        // player, while Minecraft uses looting and recent player hits.
        LivingDropsEvent event = new LivingDropsEvent(this, source, drops, 0, source.m_7639_() instanceof Player);
        if (!MinecraftForge.EVENT_BUS.post(event)) {
            for (ItemEntity drop : event.getDrops()) {
                m_9236_().m_7967_(drop);
            }
        }
    }
}
