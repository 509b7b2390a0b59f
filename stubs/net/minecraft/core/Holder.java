// Stand-in for Minecraft's Holder: the host can't be had here; only what this mod calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    boolean m_203565_(ResourceKey<T> key);

    /**
     * Takes a key and matches it by identity; Minecraft's direct holder wraps a value and matches
     * no key.
     */
    static <T> Holder<T> direct(ResourceKey<T> key) {
        return k -> k == key;
    }
}
