// Stand-in for Curios' CuriosApi: the host can't be had here; only what this mod calls.
package top.theillusivec4.curios.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.Curios;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public final class CuriosApi {
    private static final Map<ResourceLocation, Predicate<SlotResult>> PREDICATES = new HashMap<>();
    private static final Helper HELPER = new Helper();

    private CuriosApi() {
    }

    public static Helper getCuriosHelper() {
        return HELPER;
    }

    /**
     * Unlike Curios, which returns Forge's LazyOptional, this returns the nested record whose
     * resolve() is the Optional itself, empty for an entity never passed to Curios.equip.
     */
    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        return new LazyOptional<>(Optional.ofNullable(Curios.inventory(entity)));
    }

    public static void registerCurioPredicate(ResourceLocation id, Predicate<SlotResult> predicate) {
        PREDICATES.put(id, predicate);
    }

    public static boolean testCurioPredicates(Set<ResourceLocation> ids, SlotResult result) {
        for (ResourceLocation id : ids) {
            Predicate<SlotResult> predicate = PREDICATES.get(id);
            if (predicate != null && predicate.test(result)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isStackValid(SlotContext context, ItemStack stack) {
        Set<ResourceLocation> ids = Curios.validators(context.identifier());
        return (ids.isEmpty() || testCurioPredicates(ids, new SlotResult(context, stack)))
                && (!(stack.m_41720_() instanceof ICurioItem curio) || curio.canEquip(context, stack));
    }

    public record LazyOptional<T>(Optional<T> resolve) {
    }

    public static final class Helper {
        private Helper() {
        }

        public List<SlotResult> findCurios(LivingEntity entity, Item item) {
            List<SlotResult> found = new ArrayList<>();
            ICuriosItemHandler inventory = Curios.inventory(entity);
            if (inventory != null) {
                inventory.getCurios().forEach((id, handler) -> {
                    IDynamicStackHandler stacks = handler.getStacks();
                    for (int i = 0; i < stacks.getSlots(); i++) {
                        if (stacks.getStackInSlot(i).m_150930_(item)) {
                            found.add(new SlotResult(new SlotContext(id, entity, i, false, true), stacks.getStackInSlot(i)));
                        }
                    }
                });
            }
            return found;
        }

        public Optional<SlotResult> findFirstCurio(LivingEntity entity, Item item) {
            return findCurios(entity, item).stream().findFirst();
        }
    }
}
