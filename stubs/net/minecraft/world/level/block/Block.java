// Stand-in for Minecraft's Block: the host can't be had here; only what this mod calls.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.Tags;

public class Block {
    public final BlockBehaviour.Properties properties;
    protected BlockState defaultState = new BlockState(this, Map.of());
    private Item dropItem;

    public Block(BlockBehaviour.Properties properties) {
        this.properties = properties;
    }

    public BlockState m_49966_() {
        return defaultState;
    }

    public Block dropItem(Item item) {
        dropItem = item;
        return this;
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        if (level.f_46443_ || stack.m_41619_()) {
            return;
        }
        ItemEntity entity = new ItemEntity(level, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, stack);
        entity.m_32061_();
        level.m_7967_(entity);
    }

    /**
     * Drops come from the item given to dropItem, not from a loot table as in Minecraft. That is
     * one item, plus the stack's fortune level when the block is tagged as an ore.
     */
    public static List<ItemStack> m_49874_(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity, Entity entity, ItemStack tool) {
        List<ItemStack> drops = new ArrayList<>();
        Block block = state.m_60734_();
        if (block.dropItem != null && !block.properties.noLootTable) {
            int fortune = state.m_204336_(Tags.Blocks.ORES) ? EnchantmentHelper.m_44843_(Enchantments.f_44987_, tool) : 0;
            drops.add(new ItemStack(block.dropItem, 1 + fortune));
        }
        return drops;
    }
}
