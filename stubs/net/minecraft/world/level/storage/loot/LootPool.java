// Stand-in for Minecraft's LootPool: the host can't be had here; only what this mod calls.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;

public class LootPool {
    private final String name;
    private final List<LootItem> entries;

    private LootPool(String name, List<LootItem> entries) {
        this.name = name;
        this.entries = entries;
    }

    public static Builder m_79043_() {
        return new Builder();
    }

    public String getName() {
        return name;
    }

    public List<LootItem> getEntries() {
        return entries;
    }

    public static class Builder {
        private final List<LootItem> entries = new ArrayList<>();
        private String name;

        /**
         * The rolls value is dropped here, whereas Minecraft's builder keeps it for the pool it
         * builds.
         */
        public Builder m_165133_(ConstantValue rolls) {
                return this;
        }

        public Builder m_79076_(LootItem entry) {
            entries.add(entry);
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public LootPool m_79082_() {
            return new LootPool(name, List.copyOf(entries));
        }
    }
}
