// Stand-in for Minecraft's LootItem (serves as its own builder here): the host can't be had here; only what this mod calls.
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;

public class LootItem {
    private final Item item;
    private final List<LootItemRandomChanceCondition> conditions = new ArrayList<>();

    private LootItem(Item item) {
        this.item = item;
    }

    public static LootItem m_79579_(ItemLike item) {
        return new LootItem(item.m_5456_());
    }

    public LootItem m_79080_(LootItemRandomChanceCondition condition) {
        conditions.add(condition);
        return this;
    }

    public Item getItem() {
        return item;
    }

    public List<LootItemRandomChanceCondition> getConditions() {
        return conditions;
    }
}
