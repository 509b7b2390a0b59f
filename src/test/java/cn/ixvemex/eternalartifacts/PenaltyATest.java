/*
 * Checks the penalties a player suffers while HEART_OF_DEATH sits in the heart slot, and how
 * authority items in the duo slot lift or change them. Each test gets a new player from wearer and
 * then drives the shared server tick by tick, asserting values on the player, nearby mobs or
 * dropped items. kill, tickTo, dropped and takeOff are the common steps. The reason tests also
 * swap two PenaltyConfig values and the player's random source through withReason and walker.
 * rolls counts calls to the stubbed m_188500_ and is shared between a test and its lambdas.
 */
package cn.ixvemex.eternalartifacts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.Tags;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.Curios;

class PenaltyATest {
    /**
     * Each field is set up for the test instance that declares it, so level is always the
     * overworld of whatever Host.server() returned for that instance.
     */
    private final MinecraftServer server = Host.server();
    private final ServerLevel level = server.overworld();
    /**
     * Incremented only by the stub random installed in walker; tests that count rolls reset it
     * first, so rolls made while walker sets up the player are not counted.
     */
    private int rolls;

    /**
     * Equips the heart at heart index 0 and ticks before any authority is worn, so the heart's
     * handlers have seen the player before the authorities arrive. The authorities are then worn
     * together and one more tick runs. With no arguments the player wears the heart only.
     */
    private ServerPlayer wearer(Item... authorities) {
        ServerPlayer p = Host.login(server);
        Host.wear(p, EternalArtifactsMod.HEART_SLOT_ID, 0, EternalArtifactsMod.HEART_OF_DEATH.get());
        server.tick();
        // Authority i goes to duo index i, so the first argument always sits at index 0, which is
        // the index takeOff(p, 0) empties later.
        for (int i = 0; i < authorities.length; i++) {
            Host.wear(p, EternalArtifactsMod.DUO_SLOT_ID, i, authorities[i]);
        }
        server.tick();
        return p;
    }

    private void tickTo(ServerPlayer p, int tickCount) {
        // Does nothing if f_19797_ is already at or past tickCount, and only ends once server
        // ticks raise that counter to the target.
        while (p.f_19797_ < tickCount) {
            server.tick();
        }
    }

    private boolean kill(ServerPlayer p) {
        // Returns false when the 1000 from this m_6469_ call leaves the player alive; the
        // death-authority test relies on that false to detect a death that was called off.
        p.m_6469_(level.m_269111_().m_269425_(), 1000);
        return p.isDeadOrDying();
    }

    /**
     * Keeps only the effect types, so two instances of one effect with different amplifiers or
     * durations collapse into a single entry.
     */
    private static Set<MobEffect> effects(ServerPlayer p) {
        return p.m_21220_().stream().map(MobEffectInstance::m_19544_).collect(Collectors.toSet());
    }

    /**
     * The mob is placed at (x, 64, 0), so x alone sets how far it is from the player; the death
     * test uses 9 and 10 to mark the edge of a range.
     */
    private Mob mob(EntityType<Mob> type, double x) {
        Mob m = new Mob(type, level);
        m.m_6034_(x, 64, 0);
        level.m_7967_(m);
        return m;
    }

    /**
     * Sums m_41613_ over every matching item entity in the level, so drops from earlier breaks in
     * the same test stay in the total, and later asserts are running totals.
     */
    private int dropped(Item item) {
        return level.getEntities().stream().filter(e -> e instanceof ItemEntity i && i.m_32055_().m_150930_(item))
                .mapToInt(e -> ((ItemEntity) e).m_32055_().m_41613_()).sum();
    }

    private static void takeOff(ServerPlayer p, int index) {
        // Writes the empty stack straight into the curios stack handler instead of going through
        // Host.wear; a server tick must follow before the effect of removing it can be checked.
        Curios.inventory(p).getCurios().get(EternalArtifactsMod.DUO_SLOT_ID).getStacks().setStackInSlot(index, ItemStack.f_41583_);
    }

    @Test
    void lifeBlocksHealingAndEachDeathLowersMaxHealth() {
        ServerPlayer p = wearer();
        // Starts from 10, then asks m_5634_ for 5 more; reading back 10 shows the heart blocked
        // the whole amount.
        p.m_21153_(10);
        p.m_5634_(5);
        assertEquals(10, p.m_21223_());
        // Two deaths take the value read by m_21233_ from 20 to 18, one per death.
        for (int i = 0; i < 2; i++) {
            assertTrue(kill(p));
            // respawn returns a new player object, so p is reassigned; keeping the old reference
            // would assert on the dead player.
            p = server.respawn(p, true);
        }
        assertEquals(18, p.m_21233_());
        // Twenty more deaths would take 18 down to -2, yet the check below expects 1, so the value
        // stops at 1; kill's result is not checked here because it no longer matters.
        for (int i = 0; i < 20; i++) {
            kill(p);
            p = server.respawn(p, true);
        }
        assertEquals(1, p.m_21233_());
    }

    @Test
    void lifeAuthorityHealsEvery40TicksAndAddsMaxHealthEvery600() {
        ServerPlayer p = wearer(EternalArtifactsMod.AUTHORITY_OF_LIFE.get());
        // At tick 39 a manual m_5634_(1) takes 1 up to 2, so with the life authority worn healing
        // is no longer blocked. The very next tick, tick 40, jumps the value to 20.
        tickTo(p, 39);
        p.m_21153_(1);
        p.m_5634_(1);
        assertEquals(2, p.m_21223_());
        server.tick();
        assertEquals(20, p.m_21223_());
        // The value read by m_21233_ is still 20 at tick 599 and 22 at tick 600. The following
        // kill and respawn show the 22 carried over instead of dropping by one.
        tickTo(p, 599);
        assertEquals(20, p.m_21233_());
        server.tick();
        assertEquals(22, p.m_21233_());
        assertTrue(kill(p));
        assertEquals(22, server.respawn(p, true).m_21233_());
    }

    @Test
    void deathBringsPoolEffectsOnRespawn() {
        ServerPlayer p = wearer();
        // Replaces the overworld random source with Host.roll(0.5F), so which effects the death
        // picks does not change between runs.
        level.f_46441_ = Host.roll(0.5F);
        assertTrue(kill(p));
        ServerPlayer r = server.respawn(p, true);
        assertEquals(Set.of(MobEffects.f_19614_, MobEffects.f_19615_, MobEffects.f_19610_, MobEffects.f_19604_,
                MobEffects.f_19597_, MobEffects.f_19599_, MobEffects.f_19613_, MobEffects.f_19612_, MobEffects.f_19620_), effects(r));
        // Every effect on the respawned player has duration 1200, whatever type it is.
        assertTrue(r.m_21220_().stream().allMatch(e -> e.m_19557_() == 1200));
    }

    @Test
    void deathAuthorityCancelsDeathOncePer12000Ticks() {
        ServerPlayer p = wearer(EternalArtifactsMod.AUTHORITY_OF_DEATH.get());
        // The zombie at x 9 is hit by the cancelled death and the zombie at 10 is not, which puts
        // the edge of the range between 9 and 10. The pig at 3 is close but stays at 20, so being
        // close is not enough on its own.
        Mob near = mob(EntityType.ZOMBIE, 9), far = mob(EntityType.ZOMBIE, 10), pig = mob(EntityType.PIG, 3);
        // Game time of the first cancelled death; the 12000-tick cooldown is checked against it.
        long now = level.m_46467_();
        assertFalse(kill(p));
        assertEquals(20, p.m_21223_());
        // The near zombie drops from 20 to 10, which is half of its value, and gains the two
        // effects checked on the next line.
        assertEquals(10, near.m_21223_());
        assertTrue(near.m_21124_(MobEffects.f_19615_) != null && near.m_21124_(MobEffects.f_19613_) != null);
        assertEquals(20, far.m_21223_());
        assertEquals(20, pig.m_21223_());
        Host.tick(server, 50);
        // now + 11999 is one tick short of the cooldown, so this death goes through. The respawned
        // player then reads 19 from m_21233_ and has no effects.
        level.setGameTime(now + 11999);
        assertTrue(kill(p));
        ServerPlayer r = server.respawn(p, true);
        assertEquals(19, r.m_21233_());
        assertTrue(r.m_21220_().isEmpty());
        // The respawned player gets the authority again at index 0 and a tick runs before the next
        // check.
        Host.wear(r, EternalArtifactsMod.DUO_SLOT_ID, 0, EternalArtifactsMod.AUTHORITY_OF_DEATH.get());
        server.tick();
        // At exactly now + 12000 the death is called off again, so a gap of 12000 ticks is long
        // enough.
        level.setGameTime(now + 12000);
        assertFalse(kill(r));
    }

    private ServerPlayer walker(Item... authorities) {
        ServerPlayer p = wearer(authorities);
        // The stub gives 0.5 from m_188501_, 0.99 from m_188500_ and 0 from m_188503_. Only
        // m_188500_ is counted, and with REASON_CHANCE at 100.0 from withReason the tests expect
        // those rolls to trigger.
        p.random = new RandomSource() {
            public float m_188501_() {
                return 0.5F;
            }

            public double m_188500_() {
                rolls++;
                return 0.99;
            }

            public int m_188503_(int bound) {
                return 0;
            }
        };
        // Connects the client to this player; withReason disconnects in its finally block, so the
        // connection lasts only for one body.
        Minecraft.m_91087_().connect(p);
        // Moves the player to (3, 64, 0) and ticks. reasonWalkQueuesOneHitForTheNextTick shows
        // three rolls are counted by this point when REASON_WALK is on.
        p.m_6034_(3, 64, 0);
        server.tick();
        return p;
    }

    /**
     * Saves both config values, overrides them for body, then restores them and disconnects in
     * finally, so a failed assertion inside body cannot leak settings into other tests.
     */
    private void withReason(boolean walk, Runnable body) {
        boolean oldWalk = PenaltyConfig.REASON_WALK.get();
        double oldChance = PenaltyConfig.REASON_CHANCE.get();
        try {
            PenaltyConfig.REASON_WALK.set(walk);
            PenaltyConfig.REASON_CHANCE.set(100.0);
            body.run();
        } finally {
            PenaltyConfig.REASON_WALK.set(oldWalk);
            PenaltyConfig.REASON_CHANCE.set(oldChance);
            Minecraft.m_91087_().disconnect();
        }
    }

    @Test
    void reasonWalkQueuesOneHitForTheNextTick() {
        withReason(true, () -> {
            ServerPlayer p = walker();
            // The three rolls happen during walker, but the value read by m_21223_ is still 20. It
            // falls to 18.5 on the next tick and stays there on the one after, so exactly one 1.5
            // hit was queued and delivered.
            assertEquals(3, rolls);
            assertEquals(20, p.m_21223_());
            server.tick();
            assertEquals(18.5F, p.m_21223_());
            server.tick();
            assertEquals(18.5F, p.m_21223_());
        });
    }

    @Test
    void reasonLogicGivesLevelsAndSwitchedOffNeverRolls() {
        withReason(true, () -> {
            // With the logic authority, the tick after walker leaves f_36078_ at 3, the value read
            // by m_21223_ at 20, and three action-bar messages, so each of the three rolls gives
            // one level and a message instead of a hit.
            ServerPlayer p = walker(EternalArtifactsMod.AUTHORITY_OF_LOGIC.get());
            server.tick();
            assertEquals(3, p.f_36078_);
            assertEquals(20, p.m_21223_());
            assertEquals(3, p.messages.stream().filter(m -> m.actionBar()).count());
        });
        withReason(false, () -> {
            // rolls is cleared before walker here, and it stays 0 through walker and a further
            // tick, so turning REASON_WALK off stops all rolls from moving.
            rolls = 0;
            ServerPlayer p = walker();
            server.tick();
            assertEquals(0, rolls);
            assertEquals(20, p.m_21223_());
        });
    }

    @Test
    void reasonRollsOnCrossbowShotsButNotOnArmourWear() {
        withReason(false, () -> {
            ServerPlayer p = walker();
            // Cleared after walker so that only rolls from equipping and damaging the chestplate
            // are counted; exactly one is seen across both ticks.
            rolls = 0;
            ItemStack chestplate = new ItemStack(Items.IRON_CHESTPLATE);
            p.m_8061_(EquipmentSlot.CHEST, chestplate);
            server.tick();
            chestplate.m_41721_(3);
            server.tick();
            assertEquals(1, rolls);
            // The crossbow carries the Charged tag and f_36078_ is set to 30 before the
            // right-click is posted; the post adds exactly one roll, taking the count to 2.
            ItemStack crossbow = new ItemStack(new CrossbowItem(new Item.Properties()));
            crossbow.m_41784_().m_128379_("Charged", true);
            p.m_8061_(EquipmentSlot.MAINHAND, crossbow);
            p.f_36078_ = 30;
            MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(p, InteractionHand.MAIN_HAND));
            assertEquals(2, rolls);
        });
    }

    private Block ore() {
        // A new block that drops apples and is added to Tags.Blocks.ORES, so apple counts from
        // dropped come only from these breaks.
        Block ore = new Block(BlockBehaviour.Properties.m_284310_()).dropItem(Items.APPLE);
        Tags.Blocks.ORES.add(ore);
        return ore;
    }

    private void breakWith(ServerPlayer p, ItemStack tool, Block block) {
        p.m_8061_(EquipmentSlot.MAINHAND, tool);
        // Puts tool in the main hand and posts a BreakEvent for the block's default state at a
        // fixed position; nothing is placed in the world first.
        MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, new BlockPos(5, 60, 5), block.m_49966_(), p));
    }

    @Test
    void timeKeepsSlownessAndFatigueOn() {
        ServerPlayer p = wearer();
        // Both effects are removed, and one tick later each is back at duration 400.
        p.m_21195_(MobEffects.f_19597_);
        p.m_21195_(MobEffects.f_19599_);
        server.tick();
        assertEquals(400, p.m_21124_(MobEffects.f_19597_).m_19557_());
        assertEquals(400, p.m_21124_(MobEffects.f_19599_).m_19557_());
        p.m_21195_(MobEffects.f_19597_);
        // An instance of 61 reads 60 after one tick and 400 after the next, so it is only topped
        // up once it has run down to 60, not while it is at 61.
        p.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 61, 0));
        server.tick();
        assertEquals(60, p.m_21124_(MobEffects.f_19597_).m_19557_());
        server.tick();
        assertEquals(400, p.m_21124_(MobEffects.f_19597_).m_19557_());
        // An ore broken with a plain diamond pickaxe drops no apples while the heart is worn
        // without the time authority.
        breakWith(p, new ItemStack(Items.DIAMOND_PICKAXE), ore());
        assertEquals(0, dropped(Items.APPLE));
    }

    @Test
    void timeAuthorityGivesSpeedReachAndFortuneDrops() {
        ServerPlayer p = wearer(EternalArtifactsMod.AUTHORITY_OF_TIME.get());
        assertEquals(1, p.m_21124_(MobEffects.f_19596_).m_19564_());
        assertNull(p.m_21124_(MobEffects.f_19597_));
        assertNull(p.m_21124_(MobEffects.f_19599_));
        // Reach reads 6.5 for blocks and 5.0 for entities here, and 3.5 and 2.0 once the authority
        // is taken off below, a gain of 3 on each.
        assertEquals(6.5, p.m_21051_(ForgeMod.BLOCK_REACH.get()).getValue());
        assertEquals(5.0, p.m_21051_(ForgeMod.ENTITY_REACH.get()).getValue());
        Block ore = ore();
        breakWith(p, new ItemStack(Items.DIAMOND_PICKAXE), ore);
        // One ore broken with an unenchanted pickaxe gives a total of 3 apples.
        assertEquals(3, dropped(Items.APPLE));
        ItemStack fortuneOne = new ItemStack(Items.DIAMOND_PICKAXE);
        fortuneOne.m_41663_(Enchantments.f_44987_, 1);
        breakWith(p, fortuneOne, ore);
        // its own two drops and these two make the same four as the unenchanted break
        assertEquals(3 + 2, dropped(Items.APPLE));
        ItemStack fortune = new ItemStack(Items.DIAMOND_PICKAXE);
        fortune.m_41663_(Enchantments.f_44987_, 3);
        // Fortune 3, an empty hand and a block outside the ores tag together add nothing, so the
        // total stays at 5.
        breakWith(p, fortune, ore);
        breakWith(p, ItemStack.f_41583_, ore);
        Block stone = new Block(BlockBehaviour.Properties.m_284310_()).dropItem(Items.APPLE);
        breakWith(p, new ItemStack(Items.DIAMOND_PICKAXE), stone);
        assertEquals(5, dropped(Items.APPLE));
        takeOff(p, 0);
        // After takeOff a single tick removes the speed effect and returns both reach values to
        // their base.
        server.tick();
        assertNull(p.m_21124_(MobEffects.f_19596_));
        assertEquals(3.5, p.m_21051_(ForgeMod.BLOCK_REACH.get()).getValue());
        assertEquals(2.0, p.m_21051_(ForgeMod.ENTITY_REACH.get()).getValue());
    }

    @Test
    void skyHurtsAtHeightAndStopsGliding() {
        // p starts at y 128 and low at y 99.9. low takes no damage through tick 60, so the damage
        // depends on height.
        ServerPlayer p = wearer(), low = wearer();
        p.m_6034_(0, 128, 0);
        low.m_6034_(0, 99.9, 0);
        // Gliding and f_35935_ are both on at the start; by tick 19 both are off, and the value
        // read by m_21223_ is still 20.
        p.setFallFlying(true);
        p.m_150110_().f_35935_ = true;
        tickTo(p, 19);
        assertFalse(p.m_21255_());
        assertFalse(p.m_150110_().f_35935_);
        assertEquals(20, p.m_21223_());
        // The first 3 damage lands on the next tick, then 3 more at ticks 40 and 60, taking 20 to
        // 17, 14 and 11.
        server.tick();
        assertEquals(17, p.m_21223_());
        tickTo(p, 40);
        assertEquals(14, p.m_21223_());
        tickTo(p, 60);
        assertEquals(11, p.m_21223_());
        tickTo(low, 60);
        assertEquals(20, low.m_21223_());
        // Without the sky authority the fall event is posted and not cancelled.
        assertFalse(MinecraftForge.EVENT_BUS.post(new LivingFallEvent(p, 10, 1)));
    }

    @Test
    void skyAuthorityGivesFlightUntilTakenOff() {
        ServerPlayer p = wearer(EternalArtifactsMod.AUTHORITY_OF_SKY.get());
        Abilities a = p.m_150110_();
        assertTrue(a.f_35936_);
        // m_35942_ reads 0.055 with the authority and 0.05 after it is taken off; the 1e-6 margin
        // allows for float rounding.
        assertEquals(0.055F, a.m_35942_(), 1e-6);
        p.m_6034_(0, 100, 0);
        // At y 100 the value read by m_21223_ is still 20 by tick 20, and the fall event below is
        // cancelled while the authority is worn.
        tickTo(p, 20);
        assertEquals(20, p.m_21223_());
        assertTrue(MinecraftForge.EVENT_BUS.post(new LivingFallEvent(p, 10, 1)));
        takeOff(p, 0);
        server.tick();
        assertFalse(a.f_35936_);
        assertEquals(0.05F, a.m_35942_(), 1e-6);
    }
}
