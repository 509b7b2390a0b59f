/*
 * Exercises ascension from Heart of Death to Heart of God and the Heart of God's powers on a live
 * server. candidate builds a player who meets every requirement, or all but one, and the trigger
 * is changeDimension to Level.f_46430_. god gives a fresh player the Heart of God after applying
 * the f_19614_ effect and a value of 5, which the heart is expected to undo. Several checks count
 * ticks exactly because effects fire on fixed intervals.
 */
package cn.ixvemex.eternalartifacts;

import static cn.ixvemex.eternalartifacts.EternalArtifactsMod.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

class GodTest {
    /**
     * Order matters: index i picks both the authority candidate may skip and the duo slot it is
     * worn in.
     */
    private static final List<RegistryObject<Item>> AUTHORITIES = List.of(AUTHORITY_OF_LIFE, AUTHORITY_OF_DEATH,
            AUTHORITY_OF_LOGIC, AUTHORITY_OF_TIME, AUTHORITY_OF_SKY, AUTHORITY_OF_VOID, AUTHORITY_OF_EARTH,
            AUTHORITY_OF_HEAVEN, AUTHORITY_OF_TOOL);

    /**
     * Looks up the mod's adventure/last_god advancement and returns the player's m_8193_ progress
     * result for it.
     */
    private static boolean lastGod(MinecraftServer s, ServerPlayer p) {
        Advancement adv = s.m_129889_().m_136041_(new ResourceLocation(MOD_ID, "adventure/last_god"));
        return p.m_8960_().m_135996_(adv).m_8193_();
    }

    // A candidate: level 10000, Heart of Death and the authorities (all but skipAuthority), every minecraft
    // advancement but skipAdvancement done.
    private static ServerPlayer candidate(MinecraftServer s, int skipAuthority, String skipAdvancement) {
        ServerPlayer p = Host.login(s);
        p.f_36078_ = 10000;
        Host.wear(p, HEART_SLOT_ID, 0, HEART_OF_DEATH.get());
        // This tick lets the duo slots appear before the authorities are placed into them.
        Host.tick(s, 1);
        // skipAuthority -1 matches no index, so all nine authorities are worn.
        for (int i = 0; i < 9; i++) {
            if (i != skipAuthority) {
                Host.wear(p, DUO_SLOT_ID, i, AUTHORITIES.get(i).get());
            }
        }
        Host.tick(s, 1);
        // A null skipAdvancement skips nothing, because equals(null) is false.
        for (Advancement adv : s.m_129889_().m_136028_()) {
            String id = adv.m_138327_().toString();
            if (id.startsWith("minecraft:") && !id.equals(skipAdvancement)) {
                adv.m_138325_().keySet().forEach(c -> p.m_8960_().m_135988_(adv, c));
            }
        }
        return p;
    }

    private static void assertUnchanged(MinecraftServer s, ServerPlayer p) {
        assertTrue(Host.stacks(p, HEART_SLOT_ID).getStackInSlot(0).m_150930_(HEART_OF_DEATH.get()));
        assertFalse(lastGod(s, p));
    }

    /**
     * With every requirement met, the dimension change swaps in Heart of God with God Binding 1.
     * It also removes each authority from both Curios and the inventory and grants last_god.
     */
    @Test
    void ascensionOnEnteringTheEnd() {
        MinecraftServer s = Host.server();
        ServerPlayer p = candidate(s, -1, null);
        assertFalse(lastGod(s, p));
        s.changeDimension(p, Level.f_46430_);
        ItemStack heart = Host.stacks(p, HEART_SLOT_ID).getStackInSlot(0);
        assertTrue(heart.m_150930_(HEART_OF_GOD.get()));
        assertEquals(1, heart.getEnchantmentLevel(GOD_BINDING.get()));
        for (RegistryObject<Item> a : AUTHORITIES) {
            assertTrue(CuriosApi.getCuriosHelper().findCurios(p, a.get()).isEmpty());
            assertEquals(0, Host.count(p, a.get()));
        }
        assertTrue(lastGod(s, p));
    }

    /**
     * Each case misses one requirement: Authority of Tool at index 8, the story/root advancement,
     * or a prior change to Level.f_46429_. None may trigger ascension.
     */
    @Test
    void noAscensionWithoutEveryRequirement() {
        MinecraftServer s = Host.server();
        ServerPlayer noAuthority = candidate(s, 8, null);
        s.changeDimension(noAuthority, Level.f_46430_);
        assertUnchanged(s, noAuthority);

        ServerPlayer noAdvancement = candidate(s, -1, "minecraft:story/root");
        s.changeDimension(noAdvancement, Level.f_46430_);
        assertUnchanged(s, noAdvancement);

        ServerPlayer fromNether = candidate(s, -1, null);
        s.changeDimension(fromNether, Level.f_46429_);
        s.changeDimension(fromNether, Level.f_46430_);
        assertUnchanged(s, fromNether);
    }

    /**
     * Applies MobEffects.f_19614_ for 1000 ticks and sets m_38705_ to 5 before the heart is worn.
     */
    private static ServerPlayer god(MinecraftServer s) {
        ServerPlayer p = Host.login(s);
        p.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 1000, 0));
        p.m_36324_().m_38705_(5);
        Host.wear(p, HEART_SLOT_ID, 0, HEART_OF_GOD.get());
        Host.tick(s, 1);
        return p;
    }

    @Test
    void heartOfGodPowers() {
        MinecraftServer s = Host.server();
        // Day time 1000 here and 14000 later decide which of f_19600_ and f_19611_ the heart
        // grants.
        s.overworld().setDayTime(1000);
        ServerPlayer p = god(s);
        // An emptied heart slot is refilled with Heart of God within one tick.
        Host.stacks(p, HEART_SLOT_ID).setStackInSlot(0, ItemStack.f_41583_);
        Host.tick(s, 1);
        assertTrue(Host.stacks(p, HEART_SLOT_ID).getStackInSlot(0).m_150930_(HEART_OF_GOD.get()));
        assertTrue(p.m_150110_().f_35936_);
        assertEquals(20, p.m_36324_().m_38702_());
        assertNull(p.m_21124_(MobEffects.f_19614_));
        // m_7292_ returns false: the effect is refused outright while the heart is worn.
        assertFalse(p.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 1000, 0)));
        assertNull(p.m_21124_(MobEffects.f_19614_));

        // Max health stays 20 through the 20th tick after wearing and reaches 21 on the 21st.
        Host.tick(s, 18);
        assertEquals(20.0F, p.m_21233_());
        Host.tick(s, 1);
        assertEquals(21.0F, p.m_21233_());
        assertNotNull(p.m_21124_(MobEffects.f_19600_));
        assertNull(p.m_21124_(MobEffects.f_19611_));

        Mob mob = new Mob(EntityType.ZOMBIE, p.m_9236_());
        float health = p.m_21223_();
        // A 10-point mob attack costs the player 3.4, and 8.8 comes back to the zombie, taking it
        // from 20 to 11.2.
        p.m_6469_(mob.m_9236_().m_269111_().mobAttack(mob), 10.0F);
        assertEquals(health - 3.4F, p.m_21223_(), 1e-4);
        assertEquals(20.0F - 8.8F, mob.m_21223_(), 1e-4);

        s.overworld().setDayTime(14000);
        Host.tick(s, 10);
        assertNotNull(p.m_21124_(MobEffects.f_19611_));
        assertNull(p.m_21124_(MobEffects.f_19600_));
    }

    /**
     * A heart moved onto the cursor, or dropped through m_36176_, is back in the heart slot within
     * one tick. No copy is left on the cursor or as an item entity.
     */
    @Test
    void heartLiftedOrDroppedIsTakenBackNotDuplicated() {
        MinecraftServer s = Host.server();
        ServerPlayer p = god(s);
        ItemStack heart = Host.stacks(p, HEART_SLOT_ID).getStackInSlot(0);
        Host.stacks(p, HEART_SLOT_ID).setStackInSlot(0, ItemStack.f_41583_);
        p.f_36096_.setCarried(heart);
        Host.tick(s, 1);
        assertTrue(p.f_36096_.m_142621_().m_41619_());
        heart = Host.stacks(p, HEART_SLOT_ID).getStackInSlot(0);
        Host.stacks(p, HEART_SLOT_ID).setStackInSlot(0, ItemStack.f_41583_);
        p.m_36176_(heart, false);
        Host.tick(s, 1);
        assertTrue(Host.stacks(p, HEART_SLOT_ID).getStackInSlot(0).m_150930_(HEART_OF_GOD.get()));
        assertTrue(p.m_9236_().getEntities().stream().noneMatch(e -> e instanceof ItemEntity));
    }

    /**
     * A 1000-point hit is absorbed and health stays at max. A 1-point hit 3599 ticks later still
     * does nothing, but one tick after that a 100000-point hit kills.
     */
    @Test
    void survivalWindowThenCooldownKills() {
        MinecraftServer s = Host.server();
        ServerPlayer p = god(s);
        p.m_6469_(s.overworld().m_269111_().generic(), 1000.0F);
        assertFalse(p.isDeadOrDying());
        assertEquals(p.m_21233_(), p.m_21223_());
        Host.tick(s, 3599);
        float health = p.m_21223_();
        p.m_6469_(s.overworld().m_269111_().generic(), 1.0F);
        assertEquals(health, p.m_21223_());
        Host.tick(s, 1);
        p.m_6469_(s.overworld().m_269111_().generic(), 100000.0F);
        assertTrue(p.isDeadOrDying());
    }

    /**
     * m_6081_ accepts only the Heart of God. A heart placed in inventory slot 5 has no God Binding
     * until the next tick adds level 1.
     */
    @Test
    void godBindingOnlyOnTheHeartOfGod() {
        MinecraftServer s = Host.server();
        Enchantment e = GOD_BINDING.get();
        ItemStack heart = new ItemStack(HEART_OF_GOD.get());
        assertTrue(e.m_6081_(heart));
        assertFalse(e.m_6081_(new ItemStack(HEART_OF_DEATH.get())));
        assertFalse(e.m_6081_(new ItemStack(Items.f_42614_)));

        ServerPlayer p = Host.login(s);
        p.m_150109_().f_35974_.set(5, heart);
        assertEquals(0, heart.getEnchantmentLevel(e));
        Host.tick(s, 1);
        assertEquals(1, heart.getEnchantmentLevel(e));
    }
}
