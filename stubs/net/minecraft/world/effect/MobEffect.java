// Stand-in for Minecraft's MobEffect: the host can't be had here; only what this mod calls.
package net.minecraft.world.effect;

public class MobEffect {
    private final MobEffectCategory category;

    /**
     * Takes no colour here; Minecraft's constructor also takes one.
     */
    public MobEffect(MobEffectCategory category) {
        this.category = category;
    }

    public MobEffectCategory m_19483_() {
        return category;
    }
}
