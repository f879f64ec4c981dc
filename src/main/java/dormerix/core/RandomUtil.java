package dormerix.core;

import java.util.Random;

/**
 * Shared random number source.
 */
public final class RandomUtil {

    /** Generator behind all random values */
    private static Random random = new Random();

    /**
     * Returns a uniformly distributed random number.
     * @param n Upper bound, exclusive
     * @return Value in [0, n)
     */
    public static int nextInt(int n) {
        // Throws IllegalArgumentException when n is not positive. SlotMachineTest swaps the random
        // field by reflection.
        return random.nextInt(n);
    }
}
