/*
 * Checks the rituals that give authority items and the drops that feed them. The drop tests spawn
 * a boss or monster with a fixed random, have a player kill it, and count item entities; the
 * ritual tests then use those items through block use, item use, bed clicks, inventory ticks and
 * gliding. Each test logs in its own players, and said checks player.messages by rendered text and
 * action-bar flag.
 */
package cn.ixvemex.eternalartifacts;

import static cn.ixvemex.eternalartifacts.EternalArtifactsMod.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import org.junit.jupiter.api.Test;

class RitualATest {
    /**
     * Replaces the mob's random with Host.roll(f), adds it to its level, hits it for 1000 from the
     * killer and counts matching item entities. It counts entities, not stack sizes, and any
     * matching entity already in that level is counted too.
     */
    private static long dropped(Mob mob, ServerPlayer killer, float f, Item item) {
        Level level = mob.m_9236_();
        mob.random = Host.roll(f);
        level.m_7967_(mob);
        mob.m_6469_(level.m_269111_().m_269374_(killer), 1000);
        return level.getEntities().stream().filter(e -> e instanceof ItemEntity i && i.m_32055_().m_150930_(item)).count();
    }

    /**
     * Gives a new player a diamond sword, enchanted with f_44978_ at level 1 when smite is true.
     */
    private static ServerPlayer smiter(MinecraftServer server, boolean smite) {
        ServerPlayer p = Host.login(server);
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        if (smite) {
            sword.m_41663_(Enchantments.f_44978_, 1);
        }
        p.m_8061_(EquipmentSlot.MAINHAND, sword);
        return p;
    }

    /**
     * Compares by getString, so a translatable component matches a message with the same rendered
     * text only when its bar flag also matches.
     */
    private static boolean said(Player p, Component c, boolean bar) {
        return p.messages.stream().anyMatch(m -> m.actionBar() == bar && m.text().getString().equals(c.getString()));
    }

    private static boolean said(Player p, String key, boolean bar) {
        return said(p, Component.m_237115_(key), bar);
    }

    /**
     * A hit at the block's m_252807_ position on the given face, with the inside flag false.
     */
    private static BlockHitResult hit(BlockPos pos, Direction face) {
        return new BlockHitResult(pos.m_252807_(), face, pos, false);
    }

    /**
     * Centres the item on the block in x and z; y is the block's own y.
     */
    private static ItemEntity lay(Level level, BlockPos at, Item item) {
        ItemEntity e = new ItemEntity(level, at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, new ItemStack(item));
        level.m_7967_(e);
        return e;
    }

    @Test
    void witherSkeletonDropsCrystalOnlyToSmiteUnderFivePercent() {
        MinecraftServer server = Host.server();
        Item crystal = DIM_WRAITH_CRYSTAL.get();
        // A smiting kill drops one crystal at 0.049 and none at 0.05, so the chance is below 5
        // percent. The second kill uses a different level, so the first drop is not counted again.
        assertEquals(1, dropped(new WitherSkeleton(server.overworld()), smiter(server, true), 0.049F, crystal));
        assertEquals(0, dropped(new WitherSkeleton(server.getLevel(Level.f_46429_)), smiter(server, true), 0.05F, crystal));
        ServerPlayer plain = smiter(server, false);
        server.changeDimension(plain, Level.f_46430_);
        // A kill without the enchantment, in the level the player was moved to, drops nothing even
        // with a roll of 0.0.
        assertEquals(0, dropped(new WitherSkeleton(plain.m_9236_()), plain, 0.0F, crystal));
    }

    @Test
    void voidDeathHoldingCrystalGivesDeathAuthorityOnRespawn() {
        MinecraftServer server = Host.server();
        ServerPlayer p = Host.login(server);
        p.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(DIM_WRAITH_CRYSTAL.get()));
        // A fellOutOfWorld death uses up the held crystal. The respawned player then has exactly
        // one AUTHORITY_OF_DEATH and a message that is not on the action bar.
        p.m_6469_(p.m_9236_().m_269111_().fellOutOfWorld(), 1000);
        assertEquals(0, Host.count(p, DIM_WRAITH_CRYSTAL.get()));
        ServerPlayer again = server.respawn(p, true);
        assertEquals(1, Host.count(again, AUTHORITY_OF_DEATH.get()));
        assertTrue(said(again, "message.eternal_artifacts.void_ritual_complete", false));
    }

    @Test
    void crystalOnlyUsedByVoidDeathAndOffhandCounts() {
        MinecraftServer server = Host.server();
        Item crystal = DIM_WRAITH_CRYSTAL.get();
        ServerPlayer fell = Host.login(server);
        fell.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(crystal));
        // A generic death leaves the crystal in the main hand and gives no authority.
        fell.m_6469_(fell.m_9236_().m_269111_().generic(), 1000);
        assertSame(crystal, fell.m_21205_().m_41720_());
        assertEquals(0, Host.count(server.respawn(fell, true), AUTHORITY_OF_DEATH.get()));
        ServerPlayer off = Host.login(server);
        // A stack of 3 in the offhand is emptied entirely by the void death, yet only one
        // authority is given.
        off.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(crystal, 3));
        off.m_6469_(off.m_9236_().m_269111_().fellOutOfWorld(), 1000);
        assertTrue(off.m_6844_(EquipmentSlot.OFFHAND).m_41619_());
        assertEquals(1, Host.count(server.respawn(off, true), AUTHORITY_OF_DEATH.get()));
    }

    @Test
    void wardenKilledByPlayerDropsEchoUnderTenPercent() {
        MinecraftServer server = Host.server();
        Item echo = ECHO_OF_SCULK.get();
        // A player kill drops the echo at 0.099 and not at 0.1.
        assertEquals(1, dropped(new Warden(server.overworld()), Host.login(server), 0.099F, echo));
        assertEquals(0, dropped(new Warden(server.getLevel(Level.f_46429_)), Host.login(server), 0.1F, echo));
        Warden mobKill = new Warden(server.getLevel(Level.f_46430_));
        mobKill.random = Host.roll(0.0F);
        // A warden killed by a zombie drops no item entity at all, even with a roll of 0.0.
        mobKill.m_6469_(mobKill.m_9236_().m_269111_().mobAttack(new Mob(EntityType.ZOMBIE, mobKill.m_9236_())), 1000);
        assertTrue(mobKill.isDeadOrDying() && mobKill.m_9236_().getEntities().stream().noneMatch(e -> e instanceof ItemEntity));
    }

    /**
     * A potion item carrying one custom f_19605_ effect of 900 ticks at amplifier amp.
     */
    private static ItemStack regen(int amp) {
        return PotionUtils.setCustomEffects(new ItemStack(Items.f_42589_), List.of(new MobEffectInstance(MobEffects.f_19605_, 900, amp)));
    }

    /**
     * Calls the block's m_6227_ directly with the main hand and an upward hit, without posting an
     * event.
     */
    private static void use(Level level, BlockPos pos, Player p) {
        BlockState state = level.m_8055_(pos);
        state.m_60734_().m_6227_(state, level, pos, p, InteractionHand.MAIN_HAND, hit(pos, Direction.UP));
    }

    /**
     * Puts one seed in the main hand, uses it on the given face of soil, and returns whatever
     * block ends up above soil.
     */
    private static Block plant(Level level, BlockPos soil, Direction face, Player p) {
        p.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(WITHERED_SEED.get()));
        p.m_21205_().m_41720_().m_6225_(new UseOnContext(level, p, InteractionHand.MAIN_HAND, p.m_21205_(), hit(soil, face)));
        return level.m_8055_(soil.m_7494_()).m_60734_();
    }

    @Test
    void lifeRitualFromWitherSeedToAuthority() {
        MinecraftServer server = Host.server();
        ServerPlayer p = Host.login(server);
        Level ow = server.overworld();
        Item seed = WITHERED_SEED.get();
        // The wither drops the seed at 0.099; in another level at 0.1 it does not.
        assertEquals(1, dropped(new WitherBoss(ow), p, 0.099F, seed));
        assertEquals(0, dropped(new WitherBoss(server.getLevel(Level.f_46429_)), Host.login(server), 0.1F, seed));
        ow.setBiome(Biomes.f_48179_);
        BlockPos dirt = new BlockPos(3, 63, 3), flower = dirt.m_7494_();
        ow.m_46597_(dirt, Blocks.DIRT.m_49966_());
        // Dirt on top of the flower-forest biome takes the seed and grows a WITHERED_FLOWER, and
        // the main hand is left empty.
        assertSame(WITHERED_FLOWER.get(), plant(ow, dirt, Direction.UP, p));
        assertTrue(p.m_21205_().m_41619_());
        // An amplifier 1 potion turns the flower into BLOOMED_LIFE_FLOWER and swaps the f_42589_
        // item for one f_42590_. A second use removes the flower and gives the authority.
        p.m_8061_(EquipmentSlot.MAINHAND, regen(1));
        use(ow, flower, p);
        assertSame(BLOOMED_LIFE_FLOWER.get(), ow.m_8055_(flower).m_60734_());
        assertEquals(0, Host.count(p, Items.f_42589_));
        assertEquals(1, Host.count(p, Items.f_42590_));
        use(ow, flower, p);
        assertTrue(ow.m_8055_(flower).m_60795_());
        assertEquals(1, Host.count(p, AUTHORITY_OF_LIFE.get()));
    }

    @Test
    void seedRefusedOutsideFlowerForestTopOfOverworldDirtAndWeakPotionPasses() {
        MinecraftServer server = Host.server();
        ServerPlayer p = Host.login(server);
        Level ow = server.overworld(), nether = server.getLevel(Level.f_46429_);
        BlockPos dirt = new BlockPos(0, 10, 0), stone = new BlockPos(2, 10, 0);
        ow.m_46597_(dirt, Blocks.DIRT.m_49966_());
        ow.m_46597_(stone, Blocks.STONE.m_49966_());
        nether.m_46597_(dirt, Blocks.DIRT.m_49966_());
        nether.setBiome(Biomes.f_48179_);
        // Before the biome is set, the overworld dirt rejects the seed with an action-bar message
        // and the seed is kept.
        assertSame(Blocks.f_50016_, plant(ow, dirt, Direction.UP, p));
        assertTrue(said(p, "message.eternal_artifacts.cannot_plant_withered_seed", true));
        assertEquals(1, p.m_21205_().m_41613_());
        ow.setBiome(Biomes.f_48179_);
        // Once the biome is set, the north face of dirt and the top of stone are both refused, as
        // is dirt in the other level with the same biome. The single seed survives all four
        // attempts.
        assertSame(Blocks.f_50016_, plant(ow, dirt, Direction.NORTH, p));
        assertSame(Blocks.f_50016_, plant(ow, stone, Direction.UP, p));
        server.changeDimension(p, Level.f_46429_);
        assertSame(Blocks.f_50016_, plant(nether, dirt, Direction.UP, p));
        assertEquals(1, p.m_21205_().m_41613_());
        BlockPos flower = dirt.m_7494_();
        ow.m_46597_(flower, WITHERED_FLOWER.get().m_49966_());
        // An amplifier 0 potion leaves the withered flower as it was and the potion in the
        // inventory.
        p.m_8061_(EquipmentSlot.MAINHAND, regen(0));
        use(ow, flower, p);
        assertSame(WITHERED_FLOWER.get(), ow.m_8055_(flower).m_60734_());
        assertEquals(1, Host.count(p, Items.f_42589_));
    }

    /**
     * Sets the foot to the bed's default state and the head one block north with the HEAD part,
     * then returns the head position.
     */
    private static BlockPos bed(Level level, BlockPos foot) {
        level.m_46597_(foot, Blocks.RED_BED.m_49966_());
        BlockPos head = foot.m_121945_(Direction.NORTH);
        level.m_46597_(head, Blocks.RED_BED.m_49966_().setValue(BedBlock.f_49440_, BedPart.HEAD));
        return head;
    }

    /**
     * Returns whether the posted right-click was cancelled.
     */
    private static boolean click(Player p, BlockPos pos) {
        return MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(p, InteractionHand.MAIN_HAND, pos, hit(pos, Direction.UP)));
    }

    @Test
    void timeRitualFromBookToAuthority() {
        MinecraftServer server = Host.server();
        ServerPlayer p = Host.login(server);
        ItemStack book = new ItemStack(Items.f_42614_);
        // The book sits in inventory slot 5, and forty ticks without the advancement leave it not
        // recording.
        p.m_150109_().f_35974_.set(5, book);
        Host.tick(server, 40);
        assertFalse(BookOfTimeManager.isRecording(book));
        // Awarding the kill_dragon criterion starts recording within twenty ticks. Twenty ticks
        // later the tooltip ends in 59:59, one second into an hour of 72000 ticks.
        p.m_8960_().m_135988_(server.m_129889_().m_136041_(new ResourceLocation("minecraft", "end/kill_dragon")), "killed_dragon");
        Host.tick(server, 20);
        assertTrue(said(p, "eternal_artifacts.message.book_time_started", true));
        Host.tick(server, 20);
        assertTrue(book.getTooltipLines(p, TooltipFlag.NORMAL).stream().anyMatch(c -> c.getString().endsWith("59:59")));
        // After 20 + 20 + 71979 ticks from the award the plain book is still there, and one tick
        // more turns it into BOOK_OF_TIME.
        Host.tick(server, 72000 - 21);
        assertEquals(1, Host.count(p, Items.f_42614_));
        Host.tick(server, 1);
        Item time = BOOK_OF_TIME.get();
        assertEquals(1, Host.count(p, time));
        assertEquals(0, Host.count(p, Items.f_42614_));
        server.changeDimension(p, Level.f_46430_);
        Level end = p.m_9236_();
        BlockPos foot = new BlockPos(5, 64, 5), head = bed(end, foot);
        // In the End the star lies 7 blocks west of the foot and the book 7 blocks south. Clicking
        // the head cancels the event, removes both halves of the bed and both items, and leaves an
        // AUTHORITY_OF_TIME item entity.
        ItemEntity star = lay(end, foot.m_7918_(-7, 0, 0), Items.f_42686_), tb = lay(end, foot.m_7918_(0, 0, 7), time);
        assertTrue(click(p, head));
        assertTrue(end.m_8055_(foot).m_60795_() && end.m_8055_(head).m_60795_());
        assertTrue(star.m_213877_() && tb.m_213877_());
        assertTrue(end.getEntities().stream().anyMatch(e -> e instanceof ItemEntity i && i.m_32055_().m_150930_(AUTHORITY_OF_TIME.get())));
    }

    @Test
    void bedGivesOnlyHintWhenAnIngredientIsMissingOrFar() {
        MinecraftServer server = Host.server();
        ServerPlayer p = Host.login(server);
        Level ow = server.overworld();
        BlockPos foot = new BlockPos(5, 64, 5), head = bed(ow, foot);
        // In the overworld, even with both items on the foot, the click is not cancelled and no
        // message is sent.
        lay(ow, foot, Items.f_42686_);
        lay(ow, foot, BOOK_OF_TIME.get());
        assertFalse(click(p, foot));
        assertTrue(p.messages.isEmpty());
        server.changeDimension(p, Level.f_46430_);
        Level end = p.m_9236_();
        bed(end, foot);
        ItemEntity star = lay(end, foot, Items.f_42686_);
        // In the End with the book 12 blocks away, the click gives only the action-bar hint; the
        // bed and the star are left in place.
        lay(end, foot.m_7918_(12, 0, 0), BOOK_OF_TIME.get());
        assertFalse(click(p, foot));
        assertTrue(said(p, "message.eternal_artifacts.time_ritual_hint", true));
        assertSame(Blocks.RED_BED, end.m_8055_(head).m_60734_());
        assertFalse(star.m_213877_());
    }

    @Test
    void glidingTwelveThousandTicksMakesCelestialWingAndLandingResets() {
        MinecraftServer server = Host.server();
        ServerPlayer p = Host.login(server);
        // With the elytra on, twenty gliding ticks report progress 599, which fits 600 steps of 20
        // ticks making 12000 ticks.
        p.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42741_));
        p.setFallFlying(true);
        Host.tick(server, 20);
        assertTrue(said(p, Component.m_237110_("eternal_artifacts.message.sky_ritual_progress", 599), true));
        Host.tick(server, 11000);
        // One tick on the ground resets progress. After gliding again, 11999 ticks leave the
        // elytra in place and the 12000th replaces it with CELESTIAL_WING and sends a message that
        // is not on the action bar.
        p.setFallFlying(false);
        Host.tick(server, 1);
        p.setFallFlying(true);
        Host.tick(server, 11999);
        assertSame(Items.f_42741_, p.m_6844_(EquipmentSlot.CHEST).m_41720_());
        Host.tick(server, 1);
        assertSame(CELESTIAL_WING.get(), p.m_6844_(EquipmentSlot.CHEST).m_41720_());
        assertTrue(said(p, "eternal_artifacts.message.sky_ritual_complete", false));
    }
}
