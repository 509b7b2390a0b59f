// Stand-in for Minecraft's Ingredient (item entries only): the host can't be had here; only what this mod calls.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient f_43901_ = new Ingredient(List.of());
    private final List<Item> items;

    static {
        Objects.requireNonNull(Items.AIR); // vanilla items register themselves when Items loads
    }

    private Ingredient(List<Item> items) {
        this.items = items;
    }

    public static Ingredient m_43917_(JsonElement json) {
        if (json == null || json.isJsonNull()) {
            throw new JsonSyntaxException("Item cannot be null");
        }
        List<Item> items = new ArrayList<>();
        // An empty JSON array gives an ingredient that matches only empty stacks. Minecraft
        // rejects an empty item array with a JsonSyntaxException.
        for (JsonElement e : json.isJsonArray() ? json.getAsJsonArray().asList() : List.of(json)) {
            JsonObject o = e.getAsJsonObject();
            if (!o.has("item")) {
                throw new JsonSyntaxException("Expected item in ingredient " + o);
            }
            ResourceLocation id = new ResourceLocation(o.get("item").getAsString());
            Item item = ForgeRegistries.ITEMS.getValue(id);
            if (item == null) {
                throw new JsonSyntaxException("Unknown item '" + id + "'");
            }
            items.add(item);
        }
        return new Ingredient(items);
    }

    public static Ingredient m_43940_(FriendlyByteBuf buf) {
        List<Item> items = new ArrayList<>();
        for (int n = buf.m_130242_(); n > 0; n--) {
            items.add(ForgeRegistries.ITEMS.getValue(new ResourceLocation(buf.readUtf())));
        }
        return new Ingredient(items);
    }

    /**
     * Writes a count and registry id strings, while Minecraft writes each matching item stack, so
     * only this stub's reader can read the data back.
     */
    public void m_43923_(FriendlyByteBuf buf) {
        buf.m_130130_(items.size());
        for (Item item : items) {
            buf.writeUtf(String.valueOf(ForgeRegistries.ITEMS.getKey(item)));
        }
    }

    @Override
    public boolean test(ItemStack stack) {
        if (stack == null) {
            return false;
        }
        return items.isEmpty() ? stack.m_41619_() : !stack.m_41619_() && items.contains(stack.m_41720_());
    }
}
