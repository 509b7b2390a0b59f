// Stand-in for Minecraft's TagKey (it holds its members; the host fills them): the host can't be had here; only what this mod calls.
package net.minecraft.tags;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class TagKey<T> {
    private static final Map<String, TagKey<?>> TAGS = new ConcurrentHashMap<>();
    private final Set<T> members = ConcurrentHashMap.newKeySet();

    @SuppressWarnings("unchecked")
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return (TagKey<T>) TAGS.computeIfAbsent(registry.m_135782_() + " / " + location, k -> new TagKey<>());
    }

    @SafeVarargs
    public final TagKey<T> add(T... values) {
        Collections.addAll(members, values);
        return this;
    }

    public boolean contains(T value) {
        return members.contains(value);
    }
}
