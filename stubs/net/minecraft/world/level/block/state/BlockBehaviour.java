// Stand-in for Minecraft's BlockBehaviour: the host can't be had here; only what this mod calls.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import net.minecraft.world.level.block.SoundType;

public abstract class BlockBehaviour {
    public static class Properties {
        public boolean noCollission;
        public boolean instabreak;
        public boolean noLootTable;
        public SoundType sound;
        public ToIntFunction<BlockState> lightLevel = state -> 0;

        public static Properties m_284310_() {
            return new Properties();
        }

        public Properties m_60910_() {
            noCollission = true;
            return this;
        }

        public Properties m_60966_() {
            instabreak = true;
            return this;
        }

        public Properties m_60918_(SoundType sound) {
            this.sound = sound;
            return this;
        }

        public Properties m_222994_() {
            noLootTable = true;
            return this;
        }

        public Properties m_60953_(ToIntFunction<BlockState> lightLevel) {
            this.lightLevel = lightLevel;
            return this;
        }
    }
}
