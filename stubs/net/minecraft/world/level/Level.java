// Stand-in for Minecraft's Level: the host can't be had here; only what this mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

/**
 * Keeps blocks in a map and entities in a list, with no chunks behind them. A position with no
 * entry reads as air. Unlike Minecraft's Level, m_7702_ never returns a block entity here.
 */
public class Level implements BlockGetter {
    public static final ResourceKey<Level> f_46428_ = key("overworld");
    public static final ResourceKey<Level> f_46429_ = key("the_nether");
    public static final ResourceKey<Level> f_46430_ = key("the_end");
    public final boolean f_46443_;
    public RandomSource f_46441_ = RandomSource.create(0L);
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    private ResourceKey<Biome> biome = ResourceKey.m_135785_(Registries.BIOME, new ResourceLocation("plains"));
    private long gameTime;
    private long dayTime;

    public enum ExplosionInteraction { NONE }

    public Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.f_46443_ = isClientSide;
    }

    private static ResourceKey<Level> key(String path) {
        return ResourceKey.m_135785_(Registries.DIMENSION, new ResourceLocation(path));
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    public long m_46467_() {
        return gameTime;
    }

    public boolean m_46462_() {
        long t = dayTime % 24000L;
        return t >= 13000L && t < 23000L;
    }

    public void setGameTime(long time) {
        gameTime = time;
    }

    public void setDayTime(long time) {
        dayTime = time;
    }

    public void tickTime() {
        gameTime++;
        dayTime++;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state == null ? Blocks.f_50016_.m_49966_() : state;
    }

    /**
     * Always reports true, where Minecraft's Level can return false when no change is made. An air
     * state deletes the entry.
     */
    public boolean m_46597_(BlockPos pos, BlockState state) {
        BlockPos key = new BlockPos(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
        if (state.m_60795_()) {
            blocks.remove(key);
        } else {
            blocks.put(key, state);
        }
        return true;
    }

    public boolean m_7471_(BlockPos pos, boolean moving) {
        return blocks.remove(pos) != null;
    }

    public BlockEntity m_7702_(BlockPos pos) {
        return null;
    }

    public int m_141937_() {
        return -64;
    }

    /**
     * Ignores the heightmap type and looks only at blocks stored here. It gives one above the
     * highest stored block at that x and z, or -64 when that column is empty.
     */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        int top = m_141937_();
        for (BlockPos p : blocks.keySet()) {
            if (p.m_123341_() == x && p.m_123343_() == z) {
                top = Math.max(top, p.m_123342_() + 1);
            }
        }
        return top;
    }

    public BlockPos m_220360_() {
        return new BlockPos(0, 64, 0);
    }

    /**
     * Every position gets the one biome last passed to setBiome, unlike Minecraft, where the biome
     * depends on the position.
     */
    public Holder<Biome> m_204166_(BlockPos pos) {
        return Holder.direct(biome);
    }

    public void setBiome(ResourceKey<Biome> biome) {
        this.biome = biome;
    }

    /**
     * This and the next two void methods have empty bodies here, whereas Minecraft's Level plays
     * the sound or runs the explosion.
     */
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void m_254849_(Entity source, double x, double y, double z, float power, ExplosionInteraction interaction) {
    }

    public DamageSources m_269111_() {
        return damageSources;
    }

    public boolean m_7967_(Entity entity) {
        if (!entities.contains(entity)) {
            entities.add(entity);
        }
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
        MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity));
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (type.isInstance(e) && e.m_20191_().intersects(box) && filter.test(type.cast(e))) {
                out.add(type.cast(e));
            }
        }
        return out;
    }
}
