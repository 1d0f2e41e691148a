package app.outlet;

/**
 * The first pinyin letter of a GB2312 Chinese character: a character whose area/position code
 * (area * 100 + position) lies in [boundaries[j], boundaries[j + 1]) starts with letters[j].
 * GB2312's first level sorts its characters by pinyin, and no syllable starts with I, U or V.
 */
public class ProvinceTable {
    public static final int[] boundaries = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472,
            3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    public static final char[] letters = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q',
            'R', 'S', 'T', 'W', 'X', 'Y', 'Z'};
}
