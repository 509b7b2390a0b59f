// Stand-in for Curios' SlotResult: the host can't be had here; only what this mod calls.
package top.theillusivec4.curios.api;

import net.minecraft.world.item.ItemStack;

public record SlotResult(SlotContext slotContext, ItemStack stack) {
}
