// Stand-in for Curios' own slot registry and inventories (host side): the host can't be had here; slot types, inventories and the per-tick change check.
package top.theillusivec4.curios;

import com.google.common.collect.MapMaker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotTypeMessage;
import top.theillusivec4.curios.api.event.CurioChangeEvent;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * Unlike Curios, which attaches inventories as capabilities and reads slot types from data packs,
 * this stub keeps inventories in a weak-keyed map filled only by equip, and sizes come only from
 * registerSlotType.
 */
public final class Curios {
    private static final Map<String, Integer> SIZES = new LinkedHashMap<>();
    private static final Map<String, Set<ResourceLocation>> VALIDATORS = new HashMap<>();
    private static final Map<LivingEntity, ICuriosItemHandler> INVENTORIES = new MapMaker().weakKeys().makeMap();
    private static final Map<LivingEntity, Map<String, List<ItemStack>>> LAST = new MapMaker().weakKeys().makeMap();

    private Curios() {
    }

    public static void registerSlotType(SlotTypeMessage message) {
        SIZES.put(message.identifier(), message.size());
    }

    /**
     * Reads just the validators list from each slot file on the classpath, so size and other keys
     * are ignored and missing files are skipped.
     */
    public static void loadSlotFiles(String modId) {
        for (String id : SIZES.keySet()) {
            InputStream in = Curios.class.getClassLoader().getResourceAsStream("data/" + modId + "/curios/slots/" + id + ".json");
            if (in == null) {
                continue;
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                if (json.has("validators")) {
                    for (JsonElement element : json.getAsJsonArray("validators")) {
                        VALIDATORS.computeIfAbsent(id, k -> new LinkedHashSet<>()).add(new ResourceLocation(element.getAsString()));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public static Map<String, Integer> slotSizes() {
        return Collections.unmodifiableMap(SIZES);
    }

    public static Set<ResourceLocation> validators(String id) {
        return VALIDATORS.getOrDefault(id, Set.of());
    }

    public static ICuriosItemHandler inventory(LivingEntity entity) {
        return INVENTORIES.get(entity);
    }

    public static void equip(LivingEntity entity) {
        INVENTORIES.computeIfAbsent(entity, e -> {
            ICuriosItemHandler inventory = new ICuriosItemHandler();
            SIZES.forEach((id, size) -> inventory.getCurios().put(id, new ICurioStacksHandler(e, size)));
            return inventory;
        });
    }

    /**
     * Here this check runs only when something calls tick, and only for entities passed to equip.
     */
    public static void tick(LivingEntity entity) {
        ICuriosItemHandler inventory = INVENTORIES.get(entity);
        if (inventory == null) {
            return;
        }
        Map<String, List<ItemStack>> last = LAST.computeIfAbsent(entity, e -> new HashMap<>());
        inventory.getCurios().forEach((id, handler) -> {
            IDynamicStackHandler stacks = handler.getStacks();
            List<ItemStack> prev = last.computeIfAbsent(id, k -> new ArrayList<>());
            while (prev.size() < stacks.getSlots()) {
                prev.add(ItemStack.f_41583_);
            }
            for (int i = 0; i < prev.size(); i++) {
                ItemStack from = prev.get(i);
                ItemStack to = i < stacks.getSlots() ? stacks.getStackInSlot(i) : ItemStack.f_41583_;
                if (ItemStack.m_150942_(from, to) && from.m_41613_() == to.m_41613_()) {
                    continue;
                }
                SlotContext context = new SlotContext(id, entity, i, false, true);
                UUID uuid = UUID.nameUUIDFromBytes((id + i).getBytes(StandardCharsets.UTF_8));
                if (from.m_41720_() instanceof ICurioItem curio) {
                    curio.getAttributeModifiers(context, uuid, from).forEach((attribute, modifier) -> {
                        AttributeInstance instance = entity.m_21051_(attribute);
                        if (instance != null) {
                            instance.m_22120_(modifier.m_22209_());
                        }
                    });
                }
                if (to.m_41720_() instanceof ICurioItem curio) {
                    curio.getAttributeModifiers(context, uuid, to).forEach((attribute, modifier) -> {
                        AttributeInstance instance = entity.m_21051_(attribute);
                        if (instance != null) {
                            instance.m_22120_(modifier.m_22209_());
                            instance.m_22125_(modifier);
                        }
                    });
                }
                MinecraftForge.EVENT_BUS.post(new CurioChangeEvent(entity, id, i, from, to));
                prev.set(i, to.m_41777_());
            }
            while (prev.size() > stacks.getSlots()) {
                prev.remove(prev.size() - 1);
            }
        });
    }

    /**
     * Curios settles curio drops at death, but here each stack is kept only if its ICurioItem
     * returns ALWAYS_KEEP for a null damage source and the slot exists on the new entity; anything
     * else is dropped at the old one.
     */
    public static void respawn(LivingEntity oldEntity, LivingEntity newEntity) {
        ICuriosItemHandler from = INVENTORIES.get(oldEntity);
        if (from == null) {
            return;
        }
        equip(newEntity);
        ICuriosItemHandler to = INVENTORIES.get(newEntity);
        from.getCurios().forEach((id, handler) -> {
            ICurioStacksHandler target = to.getCurios().get(id);
            handler.getModifiers().values().forEach(target::addPermanentModifier);
            target.update();
            IDynamicStackHandler stacks = handler.getStacks();
            for (int i = 0; i < stacks.getSlots(); i++) {
                ItemStack stack = stacks.getStackInSlot(i);
                stacks.setStackInSlot(i, ItemStack.f_41583_);
                if (stack.m_41619_()) {
                    continue;
                }
                SlotContext context = new SlotContext(id, oldEntity, i, false, true);
                if (stack.m_41720_() instanceof ICurioItem curio && i < target.getStacks().getSlots()
                        && curio.getDropRule(context, null, 0, false, stack) == ICurio.DropRule.ALWAYS_KEEP) {
                    target.getStacks().setStackInSlot(i, stack);
                } else {
                    drop(oldEntity, stack);
                }
            }
        });
    }

    public static void drop(LivingEntity entity, ItemStack stack) {
        Level level = entity.m_9236_();
        level.m_7967_(new ItemEntity(level, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), stack));
    }
}
