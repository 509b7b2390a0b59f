// Stand-in for Minecraft's BlockBehaviour: the host can't be had here; only what this mod calls.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import net.minecraft.world.level.block.SoundType;

public abstract class BlockBehaviour {
    public static class Properties {
        public boolean noLootTable;

        public static Properties m_284310_() {
            return new Properties();
        }

        /**
         * These setters return the builder but keep nothing, unlike Minecraft's, which stores each
         * setting. Only m_222994_ records a flag.
         */
        public Properties m_60910_() {
            return this;
        }

        public Properties m_60966_() {
            return this;
        }

        public Properties m_60918_(SoundType sound) {
            return this;
        }

        public Properties m_222994_() {
            noLootTable = true;
            return this;
        }

        public Properties m_60953_(ToIntFunction<BlockState> lightLevel) {
            return this;
        }
    }
}
