package com.torbedor.k12.group;

/**
 * Groups of consecutive int codes. The arrays are public and mutable, so every reader shares one
 * instance and none should write into them.
 */
public final class ErrorCodes {
    public static final int[] CODES_60010000 = {1610678272, 1610678273, 1610678274, 1610678275};
    public static final int[] CODES_60010004 = {1610678276, 1610678277, 1610678278, 1610678279, 1610678280};
    public static final int[] CODES_60010009 = {1610678281, 1610678282, 1610678283, 1610678284, 1610678285};
    public static final int[] CODES_6001000E = {1610678286, 1610678287, 1610678288, 1610678289, 1610678290, 1610678291, 1610678292, 1610678293, 1610678294, 1610678295, 1610678296, 1610678297, 1610678298, 1610678299, 1610678300, 1610678301, 1610678302, 1610678303, 1610678304};
    public static final int[] CODES_60010027;

    static {
        CODES_60010027 = new int[]{1610678311};
    }

    // Names the readers use, matched by the indices each reads: BookView 0-3 (4 codes),
    // PathClip/OutlineClip 0-3, PagerSlidingTabStrip 0-18 (19 codes), ZYTabViewWrap 0 (1 code).
    // Two 5-code groups fit C; the letters rise with the codes (A lowest, E highest), so C is
    // taken as the later one, leaving CODES_60010004 in the place of an unused B.
    public static final int[] codeSetA = CODES_60010000;
    public static final int[] codeSetC = CODES_60010009;
    public static final int[] codeSetD = CODES_6001000E;
    public static final int[] codeSetE = CODES_60010027;
}
