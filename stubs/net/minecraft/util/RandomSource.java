// Stand-in for Minecraft's RandomSource: the host can't be had here; only what this mod calls.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    float m_188501_();

    double m_188500_();

    int m_188503_(int bound);

    static RandomSource create() {
        return create(new Random().nextLong());
    }

    static RandomSource create(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            public float m_188501_() {
                return random.nextFloat();
            }

            public double m_188500_() {
                return random.nextDouble();
            }

            public int m_188503_(int bound) {
                return random.nextInt(bound);
            }
        };
    }
}
