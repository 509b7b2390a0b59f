/*
 * Checks the key-driven stasis: the Time Stasis key, pressed through the client stub, freezes
 * nearby mobs and projectiles for a Heart of Death wearer who also holds Authority of Time, while
 * Heart of God holds only mobs, over a wider range and with its own timings. Each test builds a
 * wearer, spawns entities at offsets from the player, presses, and then counts server ticks to
 * find where freezes and cooldowns end. heldInPlace probes a freeze by nudging the entity and its
 * velocity and checking that one tick undoes both.
 */
package cn.ixvemex.eternalartifacts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

class TimeStasisTest {
    /**
     * Connects the shared client to p, queues one click and runs a single client tick, which only
     * posts client tick events; the server is not ticked.
     */
    private static void press(ServerPlayer p) {
        Minecraft mc = Minecraft.m_91087_();
        mc.connect(p);
        try {
            ModKeyBindings.TIME_STASIS.press();
            mc.tick();
        } finally {
            mc.disconnect();
        }
    }

    private static <T extends Entity> T at(T e, ServerPlayer p, double dx, double dz) {
        e.m_6034_(p.m_20185_() + dx, p.m_20186_(), p.m_20189_() + dz);
        p.m_9236_().m_7967_(e);
        return e;
    }

    private static Mob mob(ServerPlayer p, double dx) {
        return at(new Mob(EntityType.ZOMBIE, p.m_9236_()), p, dx, 0);
    }

    private static String last(ServerPlayer p) {
        return p.messages.isEmpty() ? "" : p.messages.get(p.messages.size() - 1).text().getString();
    }

    /**
     * Gives true only when one tick puts back both the x position and the velocity set just below.
     */
    private static boolean heldInPlace(MinecraftServer server, Entity e) {
        double x = e.m_20185_();
        e.m_6034_(x + 1, e.m_20186_(), e.m_20189_());
        e.m_20334_(0.5, 0, 0);
        Host.tick(server, 1);
        return e.m_20185_() == x && e.deltaMovement.f_82479_ == 0;
    }

    /**
     * Each slot change is followed by a tick before the player is returned.
     */
    private static ServerPlayer wearer(MinecraftServer server, Item heart, boolean time) {
        ServerPlayer p = Host.login(server);
        Host.wear(p, "heart_slot", 0, heart);
        Host.tick(server, 1);
        if (time) {
            Host.wear(p, "duo_slot", 0, EternalArtifactsMod.AUTHORITY_OF_TIME.get());
            Host.tick(server, 1);
        }
        return p;
    }

    @Test
    void keyPressFreezesMobsAndProjectilesWithinTenThenRestoresAi() {
        MinecraftServer server = Host.server();
        ServerPlayer p = wearer(server, EternalArtifactsMod.HEART_OF_DEATH.get(), true);
        Mob near = mob(p, 5);
        Mob still = mob(p, -3);
        still.m_21557_(true);
        Mob far = mob(p, 12);
        Projectile arrow = at(new Projectile(EntityType.ARROW, p.m_9236_()), p, 0, 6);
        press(p);
        // Three are frozen, near (5), still (-3) and the arrow (6), while far at 12 lies outside
        // the range of 10.
        assertEquals("Time stasis: 3 frozen for 10 s", last(p));
        assertTrue(heldInPlace(server, near));
        assertTrue(heldInPlace(server, arrow));
        assertFalse(heldInPlace(server, far));
        assertTrue(near.m_21525_());
        assertFalse(far.m_21525_());
        // The three heldInPlace probes already used 3 ticks, so 196 more makes 199 and the mob is
        // still frozen; the 200th tick, the 10 s, releases it.
        Host.tick(server, 196);
        assertTrue(near.m_21525_());
        Host.tick(server, 1);
        assertFalse(near.m_21525_());
        // The AI flag set on still before the press survives the release, so release puts back
        // each mob's earlier value instead of clearing it.
        assertTrue(still.m_21525_());
        assertFalse(heldInPlace(server, arrow));
    }

    @Test
    void mobsThatUnloadOrChangeDimensionGetTheirAiBack() {
        MinecraftServer server = Host.server();
        for (Item heart : List.of(EternalArtifactsMod.HEART_OF_DEATH.get(), EternalArtifactsMod.HEART_OF_GOD.get())) {
            ServerPlayer p = wearer(server, heart, heart == EternalArtifactsMod.HEART_OF_DEATH.get());
            Mob unloaded = mob(p, 4);
            Mob traveller = mob(p, -4);
            press(p);
            Host.tick(server, 1);
            assertTrue(unloaded.m_21525_() && traveller.m_21525_());
            unloaded.unload();
            server.changeDimension(traveller, Level.f_46430_);
            // Both mobs get their AI back at once, without a tick, whether they were unloaded or
            // moved to another dimension.
            assertFalse(unloaded.m_21525_());
            assertFalse(traveller.m_21525_());
            assertFalse(heldInPlace(server, traveller));
        }
    }

    @Test
    void secondPressWithinCooldownOnlyGivesMessage() {
        MinecraftServer server = Host.server();
        ServerPlayer p = wearer(server, EternalArtifactsMod.HEART_OF_DEATH.get(), true);
        press(p);
        // After 17999 ticks one tick of the 18000-tick cooldown is left, shown as 1 s; the single
        // tick inside heldInPlace ends the cooldown, so the next press works.
        Host.tick(server, 17999);
        Mob near = mob(p, 4);
        press(p);
        assertEquals("Time stasis is cooling down: 1 s", last(p));
        assertFalse(heldInPlace(server, near));
        press(p);
        assertEquals("Time stasis: 1 frozen for 10 s", last(p));
        assertTrue(heldInPlace(server, near));
    }

    @Test
    void withoutTimeAuthorityNothingHappens() {
        MinecraftServer server = Host.server();
        ServerPlayer p = wearer(server, EternalArtifactsMod.HEART_OF_DEATH.get(), false);
        Mob near = mob(p, 4);
        int before = p.messages.size();
        press(p);
        assertEquals(before, p.messages.size());
        assertFalse(heldInPlace(server, near));
        assertFalse(near.m_21525_());
    }

    @Test
    void heartOfGodPressHoldsMobsWithinFiftyWithItsOwnCooldown() {
        MinecraftServer server = Host.server();
        ServerPlayer p = wearer(server, EternalArtifactsMod.HEART_OF_GOD.get(), false);
        // The mob at 40 is held and the one at 52 is not; the arrow at 3 is not held, so this
        // power leaves projectiles alone.
        Mob near = mob(p, 40);
        Mob far = mob(p, 52);
        Projectile arrow = at(new Projectile(EntityType.ARROW, p.m_9236_()), p, 0, 3);
        press(p);
        assertEquals("God Word Pressure: 1 mobs held still", last(p));
        assertTrue(near.m_21525_());
        assertTrue(heldInPlace(server, near));
        assertFalse(heldInPlace(server, far));
        assertFalse(heldInPlace(server, arrow));
        // With 3 probe ticks already run, 1196 more makes 1199 and the mob stays held; tick 1200
        // releases it.
        Host.tick(server, 1196);
        assertTrue(near.m_21525_());
        Host.tick(server, 1);
        assertFalse(near.m_21525_());
        // 1200 + 4799 = 5999 ticks since the press, so one tick of the 6000-tick cooldown is left.
        Host.tick(server, 4799);
        press(p);
        assertEquals("God Word Pressure is cooling down: 1 s", last(p));
        assertFalse(near.m_21525_());
        Host.tick(server, 1);
        press(p);
        assertEquals("God Word Pressure: 1 mobs held still", last(p));
        assertTrue(near.m_21525_());
    }
}
