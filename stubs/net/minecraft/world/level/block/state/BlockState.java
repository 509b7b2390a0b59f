// Stand-in for Minecraft's BlockState: the host can't be had here; only what this mod calls.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;

public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Object> values;

    public BlockState(Block block, Map<Property<?>, Object> values) {
        this.block = block;
        this.values = Map.copyOf(values);
    }

    public Block m_60734_() {
        return block;
    }

    public boolean m_60713_(Block other) {
        return block == other;
    }

    public boolean m_204336_(TagKey<Block> tag) {
        return tag.contains(block);
    }

    public boolean m_60795_() {
        return block == Blocks.f_50016_;
    }

    public boolean m_247087_() {
        return m_60795_();
    }

    public boolean m_155947_() {
        return false;
    }

    @SuppressWarnings("unchecked")
    public <T> T m_61143_(Property<T> property) {
        Object value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        }
        return (T) value;
    }

    /**
     * Makes a new state on every call, and equals is not overridden, so equal values still give
     * unequal states. Minecraft returns a shared state instead.
     */
    public <T> BlockState setValue(Property<T> property, T value) {
        Map<Property<?>, Object> copy = new HashMap<>(values);
        copy.put(property, value);
        return new BlockState(block, copy);
    }
}
