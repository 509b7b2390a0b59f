// Stand-in for Curios' ICurioStacksHandler (here a plain class): the host can't be had here; only what this mod calls.
package top.theillusivec4.curios.api.type.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.Curios;

public class ICurioStacksHandler {
    private final LivingEntity wearer;
    private final int size;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final IDynamicStackHandler stacks;

    public ICurioStacksHandler(LivingEntity wearer, int size) {
        this.wearer = wearer;
        this.size = size;
        this.stacks = new IDynamicStackHandler(size);
    }

    public IDynamicStackHandler getStacks() {
        return stacks;
    }

    public Map<UUID, AttributeModifier> getModifiers() {
        return modifiers;
    }

    public void addPermanentModifier(AttributeModifier modifier) {
        modifiers.put(modifier.m_22209_(), modifier);
    }

    public void removeModifier(UUID id) {
        modifiers.remove(id);
    }

    /**
     * Here only ADDITION modifiers change the slot count, while Curios also applies the multiply
     * operations.
     */
    public void update() {
        double slots = size;
        for (AttributeModifier modifier : modifiers.values()) {
            if (modifier.m_22217_() == AttributeModifier.Operation.ADDITION) {
                slots += modifier.m_22218_();
            }
        }
        for (ItemStack stack : stacks.resize(Math.max(0, (int) slots))) {
            if (!stack.m_41619_()) {
                Curios.drop(wearer, stack);
            }
        }
    }
}
