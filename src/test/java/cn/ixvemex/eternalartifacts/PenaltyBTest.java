/*
 * Checks the void, earth, heaven and tool penalties of wearing HEART_OF_DEATH and the gifts the
 * matching authority gives in their place. wearer equips the heart, ticks, and when it gets an
 * authority wears it at duo index 0 and ticks again. roll replaces the overworld random source
 * with Host.roll(value), so each chance-based branch is picked by the number passed in. hit runs
 * ten ticks, sets the value written by m_21153_ to 20, applies the damage and returns m_21223_, so
 * every returned number is measured from 20.
 */
package cn.ixvemex.eternalartifacts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.Test;

class PenaltyBTest {
    private final MinecraftServer server = Host.server();

    /**
     * A null authority means the heart only, with one tick; otherwise a second tick follows the
     * authority.
     */
    private ServerPlayer wearer(Item authority) {
        ServerPlayer p = Host.login(server);
        Host.wear(p, EternalArtifactsMod.HEART_SLOT_ID, 0, EternalArtifactsMod.HEART_OF_DEATH.get());
        server.tick();
        if (authority != null) {
            Host.wear(p, EternalArtifactsMod.DUO_SLOT_ID, 0, authority);
            server.tick();
        }
        return p;
    }

    private void roll(float value) {
        server.overworld().f_46441_ = Host.roll(value);
    }

    /**
     * The ten ticks run before the value is set to 20, so ticks cannot change the value between
     * the reset and the m_6469_ call. A return of 16 from a hit of 4 means exactly 4 was taken.
     */
    private float hit(LivingEntity victim, DamageSource source, float amount) {
        Host.tick(server, 10);
        victim.m_21153_(20);
        victim.m_6469_(source, amount);
        return victim.m_21223_();
    }

    /**
     * The zombie is created but never added to the level; it only serves as a target or damage
     * source.
     */
    private Mob mob() {
        return new Mob(EntityType.ZOMBIE, server.overworld());
    }

    private static boolean has(LivingEntity e, MobEffect effect) {
        return e.m_21124_(effect) != null;
    }

    @Test
    void voidReboundAndGift() {
        ServerPlayer attacker = wearer(null);
        Mob zombie = mob();
        // At 0.39 the attacker's hit of 4 lands in full and the attacker falls from 20 to 14; at
        // 0.4 the attacker stays at 20, so the rebound threshold lies between the two values.
        roll(0.39F);
        assertEquals(16, hit(zombie, server.overworld().m_269111_().m_269374_(attacker), 4));
        // the rebound is a magic hit on the attacker, which its own heart raises by 1.5
        assertEquals(14, attacker.m_21223_());
        roll(0.4F);
        attacker.m_21153_(20);
        hit(zombie, server.overworld().m_269111_().m_269374_(attacker), 4);
        assertEquals(20, attacker.m_21223_());

        ServerPlayer holder = wearer(EternalArtifactsMod.AUTHORITY_OF_VOID.get());
        // With the void authority even a roll of 0.0 gives no rebound.
        roll(0.0F);
        hit(zombie, server.overworld().m_269111_().m_269374_(holder), 4);
        assertEquals(20, holder.m_21223_());
        Mob brute = mob();
        // The holder takes a mob hit of 10. At 0.39 only 6 lands and the brute gets f_19610_ plus
        // f_19614_ at amplifier 1; at 0.4 the holder takes 15 and the attacker gets neither
        // effect.
        roll(0.39F);
        assertEquals(14, hit(holder, server.overworld().m_269111_().mobAttack(brute), 10));
        assertTrue(has(brute, MobEffects.f_19610_));
        assertEquals(1, brute.m_21124_(MobEffects.f_19614_).m_19564_());
        Mob other = mob();
        roll(0.4F);
        assertEquals(5, hit(holder, server.overworld().m_269111_().mobAttack(other), 10));
        assertFalse(has(other, MobEffects.f_19610_) || has(other, MobEffects.f_19614_));
    }

    @Test
    void earthPenaltyAndGift() {
        ServerPlayer p = wearer(null);
        // Sprinting is turned on, yet after one tick it is off. A generic hit of 4 then costs the
        // heart-only player 6.
        p.m_6858_(true);
        server.tick();
        assertFalse(p.m_20142_());
        assertEquals(14, hit(p, server.overworld().m_269111_().generic(), 4));

        ServerPlayer q = wearer(EternalArtifactsMod.AUTHORITY_OF_EARTH.get());
        // The earth authority sets f_22284_ to 50 and f_22278_ to 1, and both return to 0 once the
        // slot holds air.
        assertEquals(50, q.m_21051_(Attributes.f_22284_).getValue());
        assertEquals(1, q.m_21051_(Attributes.f_22278_).getValue());
        LivingKnockBackEvent knock = new LivingKnockBackEvent(q, 0.4F, 1, 1);
        // The knockback event is left with strength and both ratios at 0.
        MinecraftForge.EVENT_BUS.post(knock);
        assertEquals(0, knock.getStrength());
        assertEquals(0, knock.getRatioX());
        assertEquals(0, knock.getRatioZ());
        // m_7292_ refuses the effect and returns false, and nothing is applied; the same effect is
        // back once the authority is removed.
        assertFalse(q.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, 0)));
        assertNull(q.m_21124_(MobEffects.f_19597_));
        // With the authority the hit of 4 costs exactly 4, and sprinting after one tick is kept.
        assertEquals(16, hit(q, server.overworld().m_269111_().generic(), 4));
        q.m_6858_(true);
        server.tick();
        assertTrue(q.m_20142_());

        Host.wear(q, EternalArtifactsMod.DUO_SLOT_ID, 0, Items.AIR);
        server.tick();
        assertEquals(0, q.m_21051_(Attributes.f_22284_).getValue());
        assertEquals(0, q.m_21051_(Attributes.f_22278_).getValue());
        assertNotNull(q.m_21124_(MobEffects.f_19597_));
    }

    @Test
    void heavenPenaltyAndGift() {
        ServerPlayer p = wearer(null);
        // The heart alone makes m_7292_ refuse f_19605_.
        assertFalse(p.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 0)));
        assertNull(p.m_21124_(MobEffects.f_19605_));
        // Setting 10 and then 16, with a tick after each, reads back 11, and twenty more ticks
        // leave it at 11, so the jump of 6 was cut down to 1.
        p.m_36324_().m_38705_(10);
        server.tick();
        p.m_36324_().m_38705_(16);
        server.tick();
        assertEquals(11, p.m_36324_().m_38702_());
        Host.tick(server, 20);
        assertEquals(11, p.m_36324_().m_38702_());

        ServerPlayer q = wearer(EternalArtifactsMod.AUTHORITY_OF_HEAVEN.get());
        // With the heaven authority, a value set to 10 reads 11 after twenty ticks.
        q.m_36324_().m_38705_(10);
        Host.tick(server, 20);
        assertEquals(11, q.m_36324_().m_38702_());
        // f_19605_ is accepted and its 200 ticks become 300, which is 1.5 times as long; f_19614_
        // keeps its 200.
        assertTrue(q.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 0)));
        assertEquals(300, q.m_21124_(MobEffects.f_19605_).m_19557_());
        q.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 200, 0));
        assertEquals(200, q.m_21124_(MobEffects.f_19614_).m_19557_());
    }

    /**
     * Returns whether the posted attack event was cancelled; the target is a new zombie that is
     * not in the level.
     */
    private boolean attackCanceled(ServerPlayer p) {
        return MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(p, mob()));
    }

    /**
     * Posts a break-speed event with original speed 3 and returns the speed left by the handlers,
     * so 3 means unchanged and 0 means mining was stopped.
     */
    private float breakSpeed(ServerPlayer p) {
        PlayerEvent.BreakSpeed e = new PlayerEvent.BreakSpeed(p, Blocks.f_50752_.m_49966_(), 3, new BlockPos(0, 0, 0));
        MinecraftForge.EVENT_BUS.post(e);
        return e.getNewSpeed();
    }

    @Test
    void toolPenaltyAndGift() {
        ServerPlayer p = wearer(null);
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        p.m_8061_(EquipmentSlot.MAINHAND, sword);
        // At f_36078_ 5 the heart cancels the attack and sets the break speed to 0, and twenty
        // ticks put 1 point of m_41773_ on the held sword. At 30 neither is blocked and the speed
        // stays 3.
        p.f_36078_ = 5;
        assertTrue(attackCanceled(p));
        assertEquals(0, breakSpeed(p));
        Host.tick(server, 20);
        assertEquals(1, sword.m_41773_());
        p.f_36078_ = 30;
        assertFalse(attackCanceled(p));
        assertEquals(3, breakSpeed(p));

        ServerPlayer q = wearer(EternalArtifactsMod.AUTHORITY_OF_TOOL.get());
        ItemStack blade = new ItemStack(Items.DIAMOND_SWORD);
        q.m_8061_(EquipmentSlot.MAINHAND, blade);
        // The tool authority allows both actions even at f_36078_ 5.
        q.f_36078_ = 5;
        assertFalse(attackCanceled(q));
        assertEquals(3, breakSpeed(q));
        server.tick();
        // 7 points of damage on the blade are fully gone after twenty ticks.
        blade.m_41622_(7, q, e -> { });
        assertEquals(7, blade.m_41773_());
        Host.tick(server, 20);
        assertEquals(0, blade.m_41773_());
        ItemStack worn = new ItemStack(Items.DIAMOND_SWORD);
        // Set to 1560 and then damaged by 1, the offhand sword becomes empty. After the next tick
        // it is back with count 1 and damage 1560.
        worn.m_41721_(1560);
        q.m_8061_(EquipmentSlot.OFFHAND, worn);
        server.tick();
        worn.m_41622_(1, q, e -> { });
        assertTrue(worn.m_41619_());
        server.tick();
        assertEquals(1, worn.m_41613_());
        assertEquals(1560, worn.m_41773_());
    }
}
