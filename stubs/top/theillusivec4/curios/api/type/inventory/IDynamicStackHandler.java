// Stand-in for Curios' IDynamicStackHandler (here a plain class): the host can't be had here; only what this mod calls.
package top.theillusivec4.curios.api.type.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;

/**
 * A class here, unlike the interface in Curios; slots sit in a list that resize pads with empty
 * stacks or trims from the end.
 */
public class IDynamicStackHandler {
    private final List<ItemStack> stacks = new ArrayList<>();

    public IDynamicStackHandler(int size) {
        resize(size);
    }

    public int getSlots() {
        return stacks.size();
    }

    public ItemStack getStackInSlot(int slot) {
        return stacks.get(slot);
    }

    public void setStackInSlot(int slot, ItemStack stack) {
        stacks.set(slot, stack);
    }

    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack stack = stacks.get(slot);
        if (amount <= 0 || stack.m_41619_()) {
            return ItemStack.f_41583_;
        }
        ItemStack taken = stack.m_41777_();
        taken.m_41764_(Math.min(amount, stack.m_41613_()));
        if (!simulate) {
            ItemStack rest = stack.m_41777_();
            rest.m_41774_(taken.m_41613_());
            stacks.set(slot, rest.m_41619_() ? ItemStack.f_41583_ : rest);
        }
        return taken;
    }

    public List<ItemStack> resize(int size) {
        List<ItemStack> removed = new ArrayList<>();
        while (stacks.size() < size) {
            stacks.add(ItemStack.f_41583_);
        }
        while (stacks.size() > size) {
            removed.add(stacks.remove(stacks.size() - 1));
        }
        return removed;
    }
}
