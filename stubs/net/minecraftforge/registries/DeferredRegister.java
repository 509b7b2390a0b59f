// Stand-in for Forge's DeferredRegister: the host can't be had here; only what this mod calls.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Unlike Forge, which creates entries when the bus fires its registry event, this stub creates
 * them only when registerAll is called with the same bus, going registry by registry in
 * ForgeRegistries.ORDER.
 */
public class DeferredRegister<T> {
    private static final List<DeferredRegister<?>> ATTACHED = new ArrayList<>();
    private final IForgeRegistry<T> registry;
    private final String modId;
    private final Map<RegistryObject<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private IEventBus bus;

    private DeferredRegister(IForgeRegistry<T> registry, String modId) {
        this.registry = registry;
        this.modId = modId;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modId) {
        return new DeferredRegister<>(registry, modId);
    }

    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modId) {
        return new DeferredRegister<>(ForgeRegistries.byKey(key), modId);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        RegistryObject<I> o = new RegistryObject<>(name);
        entries.put(o, sup);
        return o;
    }

    public void register(IEventBus bus) {
        this.bus = bus;
        ATTACHED.add(this);
    }

    public static void registerAll(IEventBus bus) {
        for (IForgeRegistry<?> r : ForgeRegistries.ORDER) {
            for (DeferredRegister<?> d : ATTACHED) {
                if (d.bus == bus && d.registry == r) {
                    d.createEntries();
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void createEntries() {
        entries.forEach((o, sup) -> {
            T value = sup.get();
            registry.register(new ResourceLocation(modId, o.name), value);
            ((RegistryObject<T>) o).value = value;
        });
    }
}
