/*
 * Smithing recipe that blesses any eligible item. Slot 0 must match the template, slot 1 must pass
 * GodsmithManager.isGodsmithable, and slot 2 must match the addition. The output is
 * GodsmithManager.bless applied to the slot 1 stack. The base is judged by that rule rather than
 * by an Ingredient, so the per-slot item checks below delegate to the same helpers as the match
 * check.
 */
package cn.ixvemex.eternalartifacts;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.level.Level;

public final class GodsmithSmithingRecipe implements SmithingRecipe {
    private final ResourceLocation id;
    private final Ingredient template;
    private final Ingredient addition;

    public GodsmithSmithingRecipe(ResourceLocation id, Ingredient template, Ingredient addition) {
        this.id = id;
        this.template = template;
        this.addition = addition;
    }

    @Override
    public boolean m_5818_(Container container, Level level) {
        return template.test(container.m_8020_(0))
                && GodsmithManager.isGodsmithable(container.m_8020_(1))
                && addition.test(container.m_8020_(2));
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess registryAccess) {
        return GodsmithManager.bless(container.m_8020_(1));
    }

    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return ItemStack.f_41583_;
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        // The base has no Ingredient of its own here; only the template and the addition are
        // listed.
        return NonNullList.m_122783_(Ingredient.f_43901_, template, Ingredient.f_43901_, addition);
    }

    public Ingredient getTemplateIngredient() {
        return template;
    }

    public Ingredient getAdditionIngredient() {
        return addition;
    }

    @Override
    public boolean m_5598_() {
        return true;
    }

    @Override
    public boolean m_266343_(ItemStack stack) {
        return GodsmithManager.isGodsmithable(stack);
    }

    @Override
    public boolean m_266253_(ItemStack stack) {
        return addition.test(stack);
    }

    @Override
    public boolean m_266166_(ItemStack stack) {
        return template.test(stack);
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipes.GODSMITH_SMITHING_SERIALIZER.get();
    }

    @Override
    public RecipeType<SmithingRecipe> m_6671_() {
        return RecipeType.f_44113_;
    }
}
