// Stand-in for Minecraft's Property: the host can't be had here; only what this mod calls.
package net.minecraft.world.level.block.state.properties;

public final class Property<T> {
    private final String name;

    public Property(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
