// Stand-in for Forge's RegistryObject: the host can't be had here; only what this mod calls.
package net.minecraftforge.registries;

import java.util.function.Supplier;

public final class RegistryObject<T> implements Supplier<T> {
    final String name;
    T value;

    RegistryObject(String name) {
        this.name = name;
    }

    public static <T> RegistryObject<T> of(T value) {
        RegistryObject<T> o = new RegistryObject<>(null);
        o.value = value;
        return o;
    }

    @Override
    public T get() {
        if (value == null) {
            throw new NullPointerException("Registry Object not present: " + name);
        }
        return value;
    }

    public boolean isPresent() {
        return value != null;
    }
}
