/*
 * Checks Curios rules on a server player: which items each slot accepts, reach while Heart of
 * Death is worn, when a heart may be removed, and how the duo slot count follows the heart. Items
 * are written straight into slot handlers through Host, and a server tick follows each change
 * before anything is asserted.
 */
package cn.ixvemex.eternalartifacts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.ForgeMod;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

class CurioTest {
    private static SlotContext ctx(ServerPlayer p, String slot, int i) {
        return new SlotContext(slot, p, i, false, true);
    }

    private static boolean fits(ServerPlayer p, String slot, int i, Item item) {
        return CuriosApi.isStackValid(ctx(p, slot, i), new ItemStack(item));
    }

    /**
     * Casts the slot's item to ICurioItem, so the slot must hold a curio item or the test fails
     * with ClassCastException.
     */
    private static boolean canTakeOff(ServerPlayer p, String slot, int i) {
        ItemStack s = Host.stacks(p, slot).getStackInSlot(i);
        return ((ICurioItem) s.m_41720_()).canUnequip(ctx(p, slot, i), s);
    }

    /**
     * Removes the stack only after asserting that removal is allowed, so a test cannot pull a
     * heart the rules would keep.
     */
    private static void takeOff(ServerPlayer p, String slot, int i) {
        assertTrue(canTakeOff(p, slot, i));
        Host.stacks(p, slot).setStackInSlot(i, ItemStack.f_41583_);
    }

    private static double reach(ServerPlayer p, boolean block) {
        return p.m_21051_((block ? ForgeMod.BLOCK_REACH : ForgeMod.ENTITY_REACH).get()).getValue();
    }

    @Test
    void curioRules() {
        MinecraftServer server = Host.server();
        ServerPlayer p = Host.login(server);
        Item death = EternalArtifactsMod.HEART_OF_DEATH.get();
        Item god = EternalArtifactsMod.HEART_OF_GOD.get();
        Item life = EternalArtifactsMod.AUTHORITY_OF_LIFE.get();
        Item time = EternalArtifactsMod.AUTHORITY_OF_TIME.get();
        assertTrue(fits(p, "heart_slot", 0, death));
        assertTrue(fits(p, "heart_slot", 0, god));
        assertFalse(fits(p, "duo_slot", 0, death));
        assertFalse(fits(p, "heart_slot", 0, life));
        assertFalse(fits(p, "heart_slot", 0, Items.APPLE));

        Host.wear(p, "heart_slot", 0, death);
        Host.tick(server, 1);
        assertFalse(fits(p, "heart_slot", 0, death));
        // With Heart of Death worn, entity reach is 2.0 and block reach is 3.5, each 1.0 below the
        // 3.0 and 4.5 read after removal.
        assertEquals(2.0, reach(p, false));
        assertEquals(3.5, reach(p, true));
        assertTrue(fits(p, "duo_slot", 0, life));
        Host.wear(p, "duo_slot", 0, life);
        Host.tick(server, 1);
        // A second copy of an authority already worn is refused in another duo slot, while a
        // different authority fits.
        assertFalse(fits(p, "duo_slot", 1, life));
        assertTrue(fits(p, "duo_slot", 1, time));

        // Heart of Death stays locked in survival but comes off in creative; Heart of God stays
        // locked in both modes.
        assertFalse(canTakeOff(p, "heart_slot", 0));
        p.setCreative(true);
        takeOff(p, "heart_slot", 0);
        Host.tick(server, 1);
        assertEquals(3.0, reach(p, false));
        assertEquals(4.5, reach(p, true));

        Host.wear(p, "heart_slot", 0, god);
        Host.tick(server, 1);
        assertFalse(canTakeOff(p, "heart_slot", 0));
        p.setCreative(false);
        assertFalse(canTakeOff(p, "heart_slot", 0));
    }

    /**
     * Duo slots start at 0, become 9 with Heart of Death and drop back to 0 when the heart is
     * removed or replaced by Heart of God. Any authority in them ends up in the inventory, not as
     * a separate entity in the world.
     */
    @Test
    void duoSlotsFollowTheHeart() {
        MinecraftServer server = Host.server();
        ServerPlayer p = Host.login(server);
        Item death = EternalArtifactsMod.HEART_OF_DEATH.get();
        Item vd = EternalArtifactsMod.AUTHORITY_OF_VOID.get();
        Item logic = EternalArtifactsMod.AUTHORITY_OF_LOGIC.get();
        Host.tick(server, 1);
        assertEquals(0, Host.stacks(p, "duo_slot").getSlots());
        Host.wear(p, "heart_slot", 0, death);
        Host.tick(server, 1);
        assertEquals(9, Host.stacks(p, "duo_slot").getSlots());

        Host.wear(p, "duo_slot", 8, vd);
        Host.tick(server, 1);
        p.setCreative(true);
        takeOff(p, "heart_slot", 0);
        Host.tick(server, 1);
        assertEquals(0, Host.stacks(p, "duo_slot").getSlots());
        assertEquals(1, Host.count(p, vd));
        assertTrue(server.overworld().getEntities().stream().noneMatch(e -> e != p));

        Host.wear(p, "heart_slot", 0, death);
        // After 45 ticks with the heart worn again, the count is still exactly 9, so re-equipping
        // does not stack extra slots.
        Host.tick(server, 45);
        assertEquals(9, Host.stacks(p, "duo_slot").getSlots());

        Host.wear(p, "duo_slot", 0, logic);
        Host.tick(server, 1);
        Host.stacks(p, "heart_slot").setStackInSlot(0, new ItemStack(EternalArtifactsMod.HEART_OF_GOD.get()));
        Host.tick(server, 1);
        assertEquals(0, Host.stacks(p, "duo_slot").getSlots());
        assertEquals(1, Host.count(p, logic));
    }
}
