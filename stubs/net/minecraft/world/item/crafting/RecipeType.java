// Stand-in for Minecraft's RecipeType: the host can't be had here; only what this mod calls.
package net.minecraft.world.item.crafting;

public class RecipeType<T extends Recipe<?>> {
    public static final RecipeType<SmithingRecipe> f_44113_ = new RecipeType<>();

    private RecipeType() {
    }
}
