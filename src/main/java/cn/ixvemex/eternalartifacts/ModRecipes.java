/*
 * Registers one recipe serializer, godsmith_smithing, under the eternal_artifacts namespace
 * through a DeferredRegister that only takes effect once register attaches it to an event bus. The
 * serializer builds a GodsmithSmithingRecipe from a template ingredient and an addition
 * ingredient, read either from the recipe JSON or from a network buffer, and writes the same two
 * back to a buffer.
 */
package cn.ixvemex.eternalartifacts;

import com.google.gson.JsonObject;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * 模组自有配方序列化器。
 */
public final class ModRecipes {
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.Keys.RECIPE_SERIALIZERS, "eternal_artifacts");

    /**
     * The RegistryObject only resolves after RECIPE_SERIALIZERS is attached to the bus and the
     * registry event has fired.
     */
    public static final RegistryObject<RecipeSerializer<GodsmithSmithingRecipe>> GODSMITH_SMITHING_SERIALIZER =
            RECIPE_SERIALIZERS.register("godsmith_smithing", GodsmithSmithingSerializer::new);

    public static void register(IEventBus bus) {
        RECIPE_SERIALIZERS.register(bus);
    }

    private ModRecipes() {
    }

    private static final class GodsmithSmithingSerializer implements RecipeSerializer<GodsmithSmithingRecipe> {
        @Override
        public GodsmithSmithingRecipe m_6729_(ResourceLocation id, JsonObject json) {
            // The template and addition are taken from two separately named JSON members.
            Ingredient template = Ingredient.m_43917_(GsonHelper.m_13930_(json, "template"));
            Ingredient addition = Ingredient.m_43917_(GsonHelper.m_13930_(json, "addition"));
            return new GodsmithSmithingRecipe(id, template, addition);
        }

        @Override
        public GodsmithSmithingRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            // Reads in the same order that m_6178_ writes, template then addition; changing one
            // order without the other would swap the two ingredients on the receiving side.
            Ingredient template = Ingredient.m_43940_(buf);
            Ingredient addition = Ingredient.m_43940_(buf);
            return new GodsmithSmithingRecipe(id, template, addition);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, GodsmithSmithingRecipe recipe) {
            recipe.getTemplateIngredient().m_43923_(buf);
            recipe.getAdditionIngredient().m_43923_(buf);
        }
    }
}
