/*
 * Turns right-clicking a beacon with a specific held item into a ritual that grants the Authority
 * of Heaven item. The click handler checks side, item, block and dimension, ignores a repeat from
 * the same player within one game tick, then asks checkAltar for the missing requirement keys. A
 * non-empty list is shown to the player as a translated message; an empty one cancels the beacon
 * interaction, consumes one item unless an ability flag is set, and gives the reward with
 * particles and sounds. CONVERTED_AT holds one tick per player and is cleared on logout.
 */
package cn.ixvemex.eternalartifacts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.ItemHandlerHelper;

@Mod.EventBusSubscriber(modid = "eternal_artifacts", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HeavenAuthorityRitual {
    /**
     * checkAltar requires the beacon's Y coordinate to be at least this.
     */
    private static final int HEAVEN_MIN_Y = 300;
    /**
     * Offsets -4..4 on each axis form a 9x9x9 cube around the beacon, 728 blocks once the beacon
     * itself is skipped.
     */
    private static final int SCAN_RADIUS = 4;
    private static final int BOOKSHELF_REQUIRED = 16;
    private static final int LANTERN_REQUIRED = 4;
    // 在信标下方查找底座时最多向下扫描的层数。
    private static final int BEACON_BASE_SCAN_DEPTH = 4;
    // 按玩家记录最近一次转化时的游戏刻，避免同一刻内重复触发。
    private static final Map<UUID, Long> CONVERTED_AT = new HashMap<>();

    private HeavenAuthorityRitual() {
    }

    @SubscribeEvent
    public static void onRightClickBeacon(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        if (level.f_46443_ || !(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!event.getItemStack().m_150930_(Items.f_42686_)
            || !level.m_8055_(event.getPos()).m_60713_(Blocks.f_50273_)) {
            return;
        }
        // 仅限主世界。
        if (level.m_46472_() != Level.f_46428_) {
            return;
        }
        BlockPos beaconPos = event.getPos();
        long currentGameTime = level.m_46467_();
        // Only a success records the tick, so a second RightClickBlock in the same tick cannot
        // grant the reward twice; equals also handles a player with no entry.
        if (Long.valueOf(currentGameTime).equals(CONVERTED_AT.get(player.m_20148_()))) {
            return;
        }

        List<String> missing = checkAltar(level, beaconPos);
        if (!missing.isEmpty()) {
            // Each missing key's translated label is joined with 、 and the formatted message goes
            // through LegacyText.parse.
            String listStr = String.join("、", missing.stream()
                .map(key -> Component.m_237115_("eternal_artifacts.heaven_ritual.missing." + key).getString())
                .toList());
            player.m_5661_(LegacyText.parse(
                Component.m_237110_("eternal_artifacts.message.heaven_ritual_incomplete", listStr).getString()), true);
            return;
        }

        event.setCanceled(true); // 仅在祭坛完整时拦截原版信标交互。
        CONVERTED_AT.put(player.m_20148_(), currentGameTime);

        // One item is consumed unless the Abilities flag f_35937_ is set.
        if (!player.m_150110_().f_35937_) {
            event.getItemStack().m_41774_(1);
        }

        grantHeavenAuthority(player, (ServerLevel) level, beaconPos);
    }

    // 清理登出玩家的交互记录。
    @SubscribeEvent
    public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Drops the player's entry so the map does not keep one for every player ever seen.
        CONVERTED_AT.remove(event.getEntity().m_20148_());
    }

    /**
     * Returns the keys of unmet requirements in a fixed order: height, active, rod, bookshelf,
     * crafting, furnace, enchanting, anvil, lantern. Every check runs, so the player sees all
     * problems at once; an empty list means the altar is complete.
     */
    private static List<String> checkAltar(Level level, BlockPos beaconPos) {
        List<String> missing = new ArrayList<>();

        if (beaconPos.m_123342_() < HEAVEN_MIN_Y) {
            missing.add("height");
        }

        if (!isBeaconBeamActive(level, beaconPos)) {
            missing.add("active");
        }

        int bookshelves = 0;
        int crafting = 0;
        int furnace = 0;
        int enchanting = 0;
        int anvil = 0;
        int lanterns = 0;
        int rods = 0;

        // The else-if chain counts each block toward one type at most; any AbstractFurnaceBlock
        // subclass counts as a furnace, and three anvil constants share one count.
        for (int x = -SCAN_RADIUS; x <= SCAN_RADIUS; x++) {
            for (int y = -SCAN_RADIUS; y <= SCAN_RADIUS; y++) {
                for (int z = -SCAN_RADIUS; z <= SCAN_RADIUS; z++) {
                    if (x == 0 && y == 0 && z == 0) {
                        continue;
                    }
                    BlockState state = level.m_8055_(beaconPos.m_7918_(x, y, z));
                    Block block = state.m_60734_();
                    if (block == Blocks.f_50078_) bookshelves++;
                    else if (block == Blocks.f_50091_) crafting++;
                    else if (block instanceof AbstractFurnaceBlock) furnace++;
                    else if (block == Blocks.f_50201_) enchanting++;
                    else if (block == Blocks.f_50322_ || block == Blocks.f_50323_ || block == Blocks.f_50324_) anvil++;
                    else if (block == Blocks.f_50682_) lanterns++;
                    else if (block == Blocks.f_152587_) rods++;
                }
            }
        }

        if (rods < 1) {
            missing.add("rod");
        }
        if (bookshelves < BOOKSHELF_REQUIRED) {
            missing.add("bookshelf");
        }
        if (crafting < 1) {
            missing.add("crafting");
        }
        if (furnace < 1) {
            missing.add("furnace");
        }
        if (enchanting < 1) {
            missing.add("enchanting");
        }
        if (anvil < 1) {
            missing.add("anvil");
        }
        if (lanterns < LANTERN_REQUIRED) {
            missing.add("lantern");
        }

        return missing;
    }

    /**
     * Skips layers whose block straight below the beacon satisfies m_60795_, for up to 4 layers;
     * the first other layer must be a full 3x3 of base blocks. A beacon at y=310 with an empty 309
     * and a base at 308 passes; nothing within 4 layers fails.
     */
    private static boolean isBeaconBeamActive(Level level, BlockPos beaconPos) {
        // 向下跳过空气层，遇到的第一层非空气必须是完整的 3x3 底座。
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int dy = 1; dy <= BEACON_BASE_SCAN_DEPTH; dy++) {
            int baseY = beaconPos.m_123342_() - dy;
            BlockState below = level.m_8055_(pos.m_122178_(beaconPos.m_123341_(), baseY, beaconPos.m_123343_()));
            if (below.m_60795_()) {
                continue;
            }
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    BlockState base = level.m_8055_(pos.m_122178_(
                        beaconPos.m_123341_() + dx, baseY, beaconPos.m_123343_() + dz));
                    if (!isBeaconBase(base)) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * True for any of the seven accepted base block constants.
     */
    private static boolean isBeaconBase(BlockState state) {
        return state.m_60713_(Blocks.f_50752_) || state.m_60713_(Blocks.f_50080_)
            || state.m_60713_(Blocks.f_50721_) || state.m_60713_(Blocks.f_50075_)
            || state.m_60713_(Blocks.f_50074_) || state.m_60713_(Blocks.f_50090_)
            || state.m_60713_(Blocks.f_50268_);
    }

    /**
     * ItemHandlerHelper drops the item at the player if it does not fit. The loop builds a column
     * of 24 puffs rising 0.8 blocks apart, from 1.8 to 20.2 blocks above the beacon, followed by
     * two bursts near it, one around the player and two sounds at the beacon.
     */
    private static void grantHeavenAuthority(ServerPlayer player, ServerLevel level, BlockPos beaconPos) {
        ItemHandlerHelper.giveItemToPlayer(player, new ItemStack(EternalArtifactsMod.AUTHORITY_OF_HEAVEN.get()));

        double cx = beaconPos.m_123341_() + 0.5;
        double cz = beaconPos.m_123343_() + 0.5;
        for (int i = 1; i <= 24; i++) {
            level.m_8767_(ParticleTypes.f_123810_, cx, beaconPos.m_123342_() + 1.0 + i * 0.8, cz, 2, 0.12, 0.3, 0.12, 0.0);
        }
        level.m_8767_(ParticleTypes.f_175830_, cx, beaconPos.m_123342_() + 2.2, cz, 40, 0.5, 0.5, 0.5, 0.1);
        level.m_8767_(ParticleTypes.f_175830_, cx, beaconPos.m_123342_() + 1.6, cz, 30, 0.4, 0.6, 0.4, 0.05);
        level.m_8767_(ParticleTypes.f_123796_, player.m_20185_(), player.m_20186_() + 1.2, player.m_20189_(), 60, 0.6, 0.8, 0.6, 0.02);

        level.m_5594_(null, beaconPos, SoundEvents.f_11736_, SoundSource.BLOCKS, 1.2F, 1.0F);
        level.m_5594_(null, beaconPos, SoundEvents.f_12090_, SoundSource.WEATHER, 0.8F, 1.4F);
    }
}
