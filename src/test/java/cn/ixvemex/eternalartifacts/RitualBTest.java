/*
 * Exercises four of the mod's authority rituals on a Host server, posting the same Forge events
 * the host would and then checking dropped entities, held stack counts and authority items. A
 * killed Ender Dragon may drop a void dragon heart, and eating it low in the End while Heart of
 * Death is worn gives Authority of Void. Deep block breaks may drop earth vein stones, and using
 * one on bedrock gives Authority of Earth. A held item used on a complete high beacon altar gives
 * Authority of Heaven. A godsmith template from dungeon loot drives a smithing recipe that blesses
 * a tool with a wear pool, which can end in Authority of Tool.
 */
package cn.ixvemex.eternalartifacts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.PlayerDestroyItemEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import org.junit.jupiter.api.Test;

class RitualBTest {
    /**
     * Counts ItemEntity instances in the whole level, not the items they carry, so one entity
     * holding a stack of three counts as 1.
     */
    static long drops(Level level, Item item) {
        return level.getEntities().stream().filter(e -> e instanceof ItemEntity i && i.m_32055_().m_150930_(item)).count();
    }

    /**
     * Gives p a fresh stack of n in the main hand slot; tests read the held count back afterwards
     * to see whether a use took one.
     */
    static void hold(ServerPlayer p, Item item, int n) {
        p.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(item, n));
    }

    // host right-click on a block: the Forge event, then the held item's useOn unless canceled
    static boolean useOn(ServerPlayer p, BlockPos pos) {
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()), Direction.UP, pos, false);
        // A true result from post means a handler canceled the event, so the item's own use is
        // skipped and true tells the caller that a handler consumed the click.
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(p, InteractionHand.MAIN_HAND, pos, hit))) {
            return true;
        }
        ItemStack s = p.m_21205_();
        // The item's own result is dropped; false only says that no handler canceled.
        s.m_41720_().m_6225_(new UseOnContext(p.m_9236_(), p, InteractionHand.MAIN_HAND, s, hit));
        return false;
    }

    @Test
    void voidDragonHeartEatenInTheEndGivesVoidAuthority() {
        MinecraftServer server = Host.server();
        ServerPlayer p = Host.login(server);
        ServerLevel end = server.getLevel(Level.f_46430_);
        Item heart = EternalArtifactsMod.VOID_DRAGON_HEART.get();
        // Together with the damage source below, these pin the drop: roll 0.2 by the player gives
        // nothing, roll 0.0 from the source without a player gives nothing, and roll 0.19 by the
        // player gives one heart.
        float[] rolls = {0.2F, 0.0F, 0.19F};
        for (int i = 0; i < 3; i++) {
            EnderDragon dragon = new EnderDragon(end);
            end.m_7967_(dragon);
            // The roll is set after spawning and before the lethal hit, so the drop check that
            // runs on death sees it.
            dragon.random = Host.roll(rolls[i]);
            // Only the second dragon (i == 1) dies to the source that names no player; 1000 damage
            // must kill outright, as the next line asserts.
            dragon.m_6469_(i == 1 ? end.m_269111_().m_269425_() : end.m_269111_().m_269374_(p), 1000F);
            assertFalse(dragon.m_6084_());
            // drops scans the whole End, so counts add up across passes; the 1 on the last pass
            // also proves that the first two passes dropped nothing.
            assertEquals(i == 2 ? 1 : 0, drops(end, heart), "roll " + rolls[i]);
        }
        Item auth = EternalArtifactsMod.AUTHORITY_OF_VOID.get();
        server.changeDimension(p, Level.f_46430_);
        // Eating at Y -120 in the End without the heart worn gives nothing; once it is worn, Y 0
        // gives nothing and Y -120 gives one; the same height in the overworld adds none.
        p.m_6034_(0, -120, 0);
        eat(p, heart);
        assertEquals(0, Host.count(p, auth), "not wearing the heart");
        Host.wear(p, "heart_slot", 0, EternalArtifactsMod.HEART_OF_DEATH.get());
        Host.tick(server, 1);
        p.m_6034_(0, 0, 0);
        eat(p, heart);
        assertEquals(0, Host.count(p, auth), "Y 0");
        p.m_6034_(0, -120, 0);
        eat(p, heart);
        assertEquals(1, Host.count(p, auth));
        server.changeDimension(p, Level.f_46428_);
        p.m_6034_(0, -120, 0);
        eat(p, heart);
        assertEquals(1, Host.count(p, auth), "overworld");
    }

    /**
     * Each call posts a fresh stack of the item with a duration of 32, so nothing leaves the
     * player's inventory and the heart can be eaten again and again.
     */
    static void eat(ServerPlayer p, Item item) {
        MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(p, new ItemStack(item), 32, ItemStack.f_41583_));
    }

    @Test
    void deepNaturalBlockDropsEarthVeinStoneUsedOnBedrock() {
        MinecraftServer server = Host.server();
        ServerPlayer p = Host.login(server);
        ServerLevel ow = server.overworld();
        Item stone = EternalArtifactsMod.EARTH_VEIN_STONE.get();
        // The cases bound the drop: Y -49 fails even at roll 0.0099, Y -50 passes at 0.0099 but
        // not at 0.01, the other block fails even at roll 0, and the nether fails at Y -60.
        assertEquals(0, breakAt(ow, p, Blocks.f_152496_, -49, 0.0099F), "Y -49");
        assertEquals(0, breakAt(ow, p, Blocks.f_50091_, -50, 0.0F), "not natural");
        assertEquals(0, breakAt(ow, p, Blocks.f_152496_, -50, 0.01F), "roll 0.01");
        assertEquals(0, breakAt(server.getLevel(Level.f_46429_), p, Blocks.f_152496_, -60, 0.0F), "nether");
        assertEquals(1, breakAt(ow, p, Blocks.f_152496_, -50, 0.0099F));

        Item auth = EternalArtifactsMod.AUTHORITY_OF_EARTH.get();
        // Stone sits directly on the bedrock so that the first use targets a block that is not
        // bedrock and must leave both stones in hand.
        BlockPos bedrock = new BlockPos(5, -64, 5);
        ow.m_46597_(bedrock, Blocks.f_50752_.m_49966_());
        ow.m_46597_(bedrock.m_7494_(), Blocks.STONE.m_49966_());
        hold(p, stone, 2);
        useOn(p, bedrock.m_7494_());
        assertEquals(2, p.m_21205_().m_41613_(), "stone block");
        useOn(p, bedrock);
        assertEquals(1, p.m_21205_().m_41613_());
        assertEquals(1, Host.count(p, auth));
        // Creative is switched off right after the use, so the nether check below runs in
        // survival.
        p.setCreative(true);
        useOn(p, bedrock);
        p.setCreative(false);
        assertEquals(1, p.m_21205_().m_41613_(), "creative keeps the stone");
        ServerLevel nether = server.getLevel(Level.f_46429_);
        nether.m_46597_(bedrock, Blocks.f_50752_.m_49966_());
        server.changeDimension(p, Level.f_46429_);
        useOn(p, bedrock);
        assertEquals(1, p.m_21205_().m_41613_(), "nether bedrock");
        // The authority count reaches two while the stone count fell only once, so one of the
        // later uses gave an authority without taking a stone.
        assertEquals(2, Host.count(p, auth));
    }

    static long breakAt(ServerLevel level, ServerPlayer p, Block block, int y, float r) {
        // x and y both equal y, so each height gets its own spot; a repeated height reuses the
        // spot and the new block state replaces the old one.
        BlockPos pos = new BlockPos(y, y, 0);
        level.m_46597_(pos, block.m_49966_());
        // The level's random is replaced before the break event, so the drop roll inside the
        // handler uses r.
        level.f_46441_ = Host.roll(r);
        // When a handler cancels the break, the block is left in place.
        if (!MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, block.m_49966_(), p))) {
            level.m_7471_(pos, false);
        }
        // Returns the running total of stones in the whole level, not only the drops from this
        // break.
        return drops(level, EternalArtifactsMod.EARTH_VEIN_STONE.get());
    }

    @Test
    void netherStarOnHighBeaconWithFullAltarGivesHeavenAuthority() {
        MinecraftServer server = Host.server();
        ServerPlayer p = Host.login(server);
        ServerLevel ow = server.overworld();
        Item auth = EternalArtifactsMod.AUTHORITY_OF_HEAVEN.get();
        BlockPos low = altar(ow, 299, 16, 4);
        hold(p, Items.f_42686_, 2);
        assertFalse(useOn(p, low));
        // Messages are read by index, so each failed attempt must add exactly one message; any
        // earlier message would shift these checks.
        assertEquals("The altar is incomplete: a height of Y 300", p.messages.get(0).text().getString());
        BlockPos short_ = altar(ow, 350, 15, 3);
        assertFalse(useOn(p, short_));
        // At Y 350 the height passes; one missing bookshelf and one missing lantern are both
        // named, joined by the "、" separator.
        assertEquals("The altar is incomplete: bookshelves、lanterns", p.messages.get(1).text().getString());
        assertEquals(2, p.m_21205_().m_41613_());
        assertEquals(0, Host.count(p, auth));

        // Y 300 with 16 shelves and 4 lanterns is the first layout that passes, so 300 is the
        // lowest height accepted.
        BlockPos beacon = altar(ow, 300, 16, 4);
        assertTrue(useOn(p, beacon));
        assertEquals(1, p.m_21205_().m_41613_());
        assertEquals(1, Host.count(p, auth));
        // Another use in the same tick, on a complete altar with one item still held, is not
        // canceled.
        assertFalse(useOn(p, beacon), "same tick");
        Host.tick(server, 1);
        server.changeDimension(p, Level.f_46429_);
        altar(server.getLevel(Level.f_46429_), 300, 16, 4);
        // The same complete altar at the same coordinates in the nether gives no second authority.
        assertFalse(useOn(p, beacon), "nether");
        assertEquals(1, Host.count(p, auth));
    }

    static BlockPos altar(Level level, int y, int shelves, int lanterns) {
        // Spreading altars along x by 20 per height keeps them from overlapping: Y 299, 300 and
        // 350 sit at x 5980, 6000 and 7000.
        int x = y * 20;
        BlockPos b = new BlockPos(x, y, 0);
        level.m_46597_(b, Blocks.f_50273_.m_49966_());
        for (int i = 0; i < 9; i++) {
            // i % 3 - 1 and i / 3 - 1 walk a 3 by 3 square below b: i 0 gives (-1, -1), i 8 gives
            // (1, 1).
            level.m_46597_(b.m_7918_(i % 3 - 1, -1, i / 3 - 1), Blocks.f_50075_.m_49966_());
        }
        for (int i = 0; i < shelves; i++) {
            // i % 4 - 2 and i / 4 - 2 walk a 4 by 4 square from -2 to 1 one block up; with 15
            // shelves the corner (1, 1), which would be i 15, stays empty.
            level.m_46597_(b.m_7918_(i % 4 - 2, 1, i / 4 - 2), Blocks.f_50078_.m_49966_());
        }
        for (int i = 0; i < lanterns; i++) {
            // Lanterns run in a row along x two blocks up at z + 3, so 3 lanterns leave the fourth
            // spot empty.
            level.m_46597_(b.m_7918_(i, 2, 3), Blocks.f_50682_.m_49966_());
        }
        Block[] rest = {Blocks.f_50091_, Blocks.FURNACE, Blocks.f_50201_, Blocks.f_50322_, Blocks.f_152587_};
        for (int i = 0; i < rest.length; i++) {
            // The five blocks stand in a column at (-3, z + 3), from two below b to two above it.
            level.m_46597_(b.m_7918_(-3, i - 2, 3), rest[i].m_49966_());
        }
        return b;
    }

    @Test
    void godsmithTemplateLootRecipeWearAndToolAuthority() {
        MinecraftServer server = Host.server();
        ServerPlayer p = Host.login(server);
        LootTable chest = load("chests/simple_dungeon"), bonus = load("chests/spawn_bonus_chest");
        assertEquals(0, bonus.getPools().size());
        LootPool pool = chest.getPools().get(0);
        assertEquals(EternalArtifactsMod.GODSMITH_TEMPLATE.get(), pool.getEntries().get(0).getItem());
        // The dungeon chest's first pool must start with the template under a 0.01 chance
        // condition, while the bonus chest gets no pool at all.
        assertEquals(0.01F, pool.getEntries().get(0).getConditions().get(0).probability());

        ResourceLocation id = new ResourceLocation(EternalArtifactsMod.MOD_ID, "godsmith_smithing");
        GodsmithSmithingRecipe recipe = (GodsmithSmithingRecipe) server.getRecipeManager().byKey(id).orElseThrow();
        assertFalse(recipe.m_5818_(box(damaged(Items.IRON_CHESTPLATE, 100)), p.m_9236_()), "armour");
        ItemStack sword = damaged(Items.DIAMOND_SWORD, 1000);
        // A diamond sword at damage 1000 comes out repaired to 0 and holds a GodsmithPool of 5610.
        ItemStack blessed = craft(recipe, p, sword);
        assertEquals(5610, blessed.m_41783_().m_128451_("GodsmithPool"));
        assertEquals(0, blessed.m_41773_());
        assertTrue(blessed.getTooltipLines(p, TooltipFlag.NORMAL).stream()
                .anyMatch(c -> c.getString().equals("Blessed by the Godsmith")));
        assertFalse(recipe.m_5818_(box(blessed), p.m_9236_()), "already blessed");
        p.m_8061_(EquipmentSlot.MAINHAND, blessed);
        wear(server, p, 100);
        // A wear of 100 comes out of the pool (5610 to 5510) and the sword's damage stays 0.
        assertEquals(5510, blessed.m_41783_().m_128451_("GodsmithPool"));
        assertEquals(0, blessed.m_41773_());

        Item tool = EternalArtifactsMod.AUTHORITY_OF_TOOL.get();
        // A sword blessed at damage 1559 holds a pool of 20, since 4 of wear leaves 16; wearing 3
        // then 17 destroys it with no tool authority, while 4 then 16 gives one.
        p.m_8061_(EquipmentSlot.MAINHAND, craft(recipe, p, damaged(Items.DIAMOND_SWORD, 1559)));
        wear(server, p, 3);
        wear(server, p, 17);
        assertTrue(p.m_21205_().m_41619_());
        assertEquals(0, Host.count(p, tool), "pool 17");
        p.m_8061_(EquipmentSlot.MAINHAND, craft(recipe, p, damaged(Items.DIAMOND_SWORD, 1559)));
        wear(server, p, 4);
        assertEquals(16, p.m_21205_().m_41783_().m_128451_("GodsmithPool"));
        wear(server, p, 16);
        assertEquals(1, Host.count(p, tool));

        FriendlyByteBuf buf = new FriendlyByteBuf();
        RecipeSerializer<GodsmithSmithingRecipe> ser = ModRecipes.GODSMITH_SMITHING_SERIALIZER.get();
        // Writes the recipe to the buffer and reads it back, so the checks below prove that both
        // ingredients and the match survive the round trip.
        ser.m_6178_(buf, recipe);
        GodsmithSmithingRecipe back = ser.m_8005_(id, buf);
        assertTrue(back.getTemplateIngredient().test(new ItemStack(EternalArtifactsMod.GODSMITH_TEMPLATE.get())));
        assertFalse(back.getTemplateIngredient().test(new ItemStack(Items.f_42686_)));
        assertTrue(back.getAdditionIngredient().test(new ItemStack(Items.f_42686_)));
        // The read-back recipe also matches an undamaged pickaxe.
        assertTrue(back.m_5818_(box(damaged(Items.DIAMOND_PICKAXE, 0)), p.m_9236_()));
    }

    /**
     * Starts from an empty table and returns whatever the load-event handlers added to it, so
     * pools come only from the mod.
     */
    static LootTable load(String path) {
        LootTable table = new LootTable();
        MinecraftForge.EVENT_BUS.post(new LootTableLoadEvent(new ResourceLocation("minecraft", path), table));
        return table;
    }

    static ItemStack damaged(Item item, int damage) {
        ItemStack s = new ItemStack(item);
        s.m_41721_(damage);
        return s;
    }

    static Container box(ItemStack base) {
        // Slots are template, base and addition, at indexes 0, 1 and 2.
        return box(new ItemStack(EternalArtifactsMod.GODSMITH_TEMPLATE.get()), base, new ItemStack(Items.f_42686_));
    }

    static Container box(ItemStack... slots) {
        // Any index outside the given slots throws ArrayIndexOutOfBoundsException.
        return i -> slots[i];
    }

    static ItemStack craft(GodsmithSmithingRecipe recipe, ServerPlayer p, ItemStack base) {
        Container c = box(base);
        // The match is asserted before assembling, so a base that the recipe rejects fails the
        // test here rather than producing a wrong stack.
        assertTrue(recipe.m_5818_(c, p.m_9236_()));
        return recipe.m_5874_(c, RegistryAccess.EMPTY);
    }

    // host wear as in mining: hurtAndBreak, on breaking Forge's PlayerDestroyItemEvent with the stack as it was; then a tick
    static void wear(MinecraftServer server, ServerPlayer p, int amount) {
        // The copy must be taken before the damage call: it is what lets the destroy event carry
        // the stack as it was once the held stack has broken.
        ItemStack s = p.m_21205_(), before = s.m_41777_();
        s.m_41622_(amount, p, q -> { });
        if (s.m_41619_()) {
            MinecraftForge.EVENT_BUS.post(new PlayerDestroyItemEvent(p, before, InteractionHand.MAIN_HAND));
        }
        Host.tick(server, 1);
    }
}
