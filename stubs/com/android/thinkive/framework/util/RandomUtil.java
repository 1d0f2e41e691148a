package com.android.thinkive.framework.util;

import java.util.Random;

/**
 * Stand-in for the Thinkive framework's RandomUtil (com.android.thinkive.framework, an SDK no registry
 * serves): random numbers.
 */
public class RandomUtil {
    private static final Random RANDOM = new Random();

    /** A number from 0 to bound - 1. */
    public static int getRandom(int bound) {
        return RANDOM.nextInt(bound);
    }
}
