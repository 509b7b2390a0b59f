// Stand-in for Minecraft's FoodProperties: the host can't be had here; only what this mod calls.
package net.minecraft.world.food;

public class FoodProperties {
    private FoodProperties() {
    }

    /**
     * Values are dropped, unlike Minecraft.
     */
    public static class Builder {
        public Builder m_38760_(int nutrition) {
            return this;
        }

        public Builder m_38758_(float saturationModifier) {
            return this;
        }

        public Builder m_38757_() {
            return this;
        }

        public FoodProperties m_38767_() {
            return new FoodProperties();
        }
    }
}
