// Stand-in for Minecraft's LootTable: the host can't be had here; only what this mod calls.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LootTable {
    private final List<LootPool> pools = new ArrayList<>();

    public void addPool(LootPool pool) {
        for (LootPool p : pools) {
            if (p == pool || p.getName() != null && p.getName().equals(pool.getName())) {
                throw new RuntimeException("Attempted to add a duplicate pool to loot table: " + pool.getName());
            }
        }
        pools.add(pool);
    }

    public List<LootPool> getPools() {
        return Collections.unmodifiableList(pools);
    }
}
