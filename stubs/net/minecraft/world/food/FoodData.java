// Stand-in for Minecraft's FoodData: the host can't be had here; only what this mod calls.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturation = 5.0F;
    private float exhaustion;

    public int m_38702_() {
        return foodLevel;
    }

    public void m_38705_(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public void m_38717_(float saturation) {
        this.saturation = saturation;
    }

    public void m_150378_(float exhaustion) {
        this.exhaustion = exhaustion;
    }

    public void m_38707_(int food, float saturationModifier) {
        foodLevel = Math.min(foodLevel + food, 20);
        saturation = Math.min(saturation + food * saturationModifier * 2.0F, foodLevel);
    }
}
