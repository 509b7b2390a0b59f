// Stand-in for Forge's IForgeRegistry: the host can't be had here; only what this mod calls.
package net.minecraftforge.registries;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class IForgeRegistry<T> implements Iterable<T> {
    final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new IdentityHashMap<>();

    IForgeRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public void register(ResourceLocation id, T value) {
        if (byId.containsKey(id) || ids.containsKey(value)) {
            throw new IllegalStateException("Duplicate registration " + id);
        }
        byId.put(id, value);
        ids.put(value, id);
    }

    public ResourceLocation getKey(T value) {
        return ids.get(value);
    }

    /**
     * Unknown ids give null here, while Forge's defaulted registries, such as blocks and items,
     * give their default entry.
     */
    public T getValue(ResourceLocation id) {
        return byId.get(id);
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
