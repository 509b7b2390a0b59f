// Stand-in for Minecraft's FoodData: the host can't be had here; only what this mod calls.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;

    public int m_38702_() {
        return foodLevel;
    }

    public void m_38705_(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public void m_38717_(float saturation) {
    }

    public void m_150378_(float exhaustion) {
    }

    /**
     * Unlike Minecraft, saturation is not kept.
     */
    public void m_38707_(int food, float saturationModifier) {
        foodLevel = Math.min(foodLevel + food, 20);
    }
}
