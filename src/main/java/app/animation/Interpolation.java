package app.animation;

/**
 * Linear interpolation helpers for the tab indicator transitions.
 */
public final class Interpolation {
    private Interpolation() {
    }

    public static int lerp(int start, int end, float fraction) {
        // Rounds only the offset, so lerp(10, 20, 0.25f) is 10 + round(2.5) = 13.
        return start + Math.round(fraction * (end - start));
    }

    /**
     * Maps value from the range inStart..inEnd onto outStart..outEnd, clamped to the output range.
     */
    public static float mapRange(float outStart, float outEnd, float inStart, float inEnd, float value) {
        // Both ends are checked first, so equal inStart and inEnd never reach the division.
        if (value <= inStart) {
            return outStart;
        }
        if (value >= inEnd) {
            return outEnd;
        }
        return outStart + (value - inStart) / (inEnd - inStart) * (outEnd - outStart);
    }
}
