// Stand-in for Minecraft's LootItemRandomChanceCondition: the host can't be had here; only what this mod calls.
package net.minecraft.world.level.storage.loot.predicates;

public record LootItemRandomChanceCondition(float probability) {
    public static LootItemRandomChanceCondition m_81927_(float probability) {
        return new LootItemRandomChanceCondition(probability);
    }
}
