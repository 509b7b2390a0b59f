// Stand-in for Minecraft's Inventory: the host can't be had here; only what this mod calls.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final NonNullList<ItemStack> f_35974_ = empty(36);
    public final NonNullList<ItemStack> armor = empty(4);
    public final NonNullList<ItemStack> f_35976_ = empty(1);
    public int f_35977_;

    /**
     * The player argument is ignored in this stub, unlike Minecraft's Inventory, which keeps it as
     * its owner.
     */
    public Inventory(Player player) {
    }

    private static NonNullList<ItemStack> empty(int size) {
        ItemStack[] stacks = new ItemStack[size];
        java.util.Arrays.fill(stacks, ItemStack.f_41583_);
        return NonNullList.m_122783_(ItemStack.f_41583_, stacks);
    }

    public ItemStack m_36056_() {
        return f_35974_.get(f_35977_);
    }

    public int m_6643_() {
        return 41;
    }

    public ItemStack m_8020_(int slot) {
        List<ItemStack> list = slot < 36 ? f_35974_ : slot < 40 ? armor : f_35976_;
        return list.get(slot < 36 ? slot : slot < 40 ? slot - 36 : 0);
    }

    public boolean m_36054_(ItemStack stack) {
        for (ItemStack slot : f_35974_) {
            if (stack.m_41619_()) {
                break;
            }
            int room = slot.m_41741_() - slot.m_41613_();
            if (!slot.m_41619_() && room > 0 && ItemStack.m_150942_(slot, stack)) {
                int moved = Math.min(room, stack.m_41613_());
                slot.m_41764_(slot.m_41613_() + moved);
                stack.m_41774_(moved);
            }
        }
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                ItemStack placed = stack.m_41777_();
                placed.m_41764_(Math.min(stack.m_41613_(), stack.m_41741_()));
                f_35974_.set(i, placed);
                stack.m_41774_(placed.m_41613_());
            }
        }
        return stack.m_41619_();
    }
}
