// Stand-in for Minecraft's FoodProperties: only what the mod and its jobs use.
package net.minecraft.world.food;

public record FoodProperties(int nutrition, float saturation) {
    public static class Builder {
        private int nutrition;
        private float saturationModifier;

        public Builder nutrition(int nutrition) {
            this.nutrition = nutrition;
            return this;
        }

        public Builder saturationModifier(float saturationModifier) {
            this.saturationModifier = saturationModifier;
            return this;
        }

        public FoodProperties build() {
            // Saturation is nutrition * modifier * 2, as the game computes it.
            return new FoodProperties(nutrition, nutrition * saturationModifier * 2.0f);
        }
    }
}
