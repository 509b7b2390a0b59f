// Stand-in for Minecraft's AdvancementProgress: the host can't be had here; only what this mod calls.
package net.minecraft.advancements;

import java.util.HashSet;
import java.util.Set;

public class AdvancementProgress {
    private final Set<String> criteria;
    private final Set<String> done = new HashSet<>();

    public AdvancementProgress(Advancement advancement) {
        criteria = advancement.m_138325_().keySet();
    }

    public boolean m_8193_() {
        return !criteria.isEmpty() && done.containsAll(criteria);
    }

    public boolean grantProgress(String criterion) {
        return criteria.contains(criterion) && done.add(criterion);
    }
}
