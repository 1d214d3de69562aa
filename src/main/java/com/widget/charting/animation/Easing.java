/*
 * Turns an EasingOption into a TimeInterpolator for chart animators. Its only option,
 * EaseInOutQuart, starts slowly, speeds up through the middle and ends slowly.
 */
package com.widget.charting.animation;

import android.animation.TimeInterpolator;

/**
 * Easing curves for chart animations.
 */
public class Easing {

    public enum EasingOption {
        EaseInOutQuart
    }

    public static TimeInterpolator getEasingFunctionFromOption(EasingOption easing) {
        switch (easing) {
            case EaseInOutQuart:
            // Every option falls through to the same quartic curve.
            default:
                return new TimeInterpolator() {
                    @Override
                    public float getInterpolation(float input) {
                        // Doubling the input splits time into halves: the first half rises as 0.5
                        // * t^4, and the second half mirrors it. An input of 0.25 gives 0.03125,
                        // 0.5 gives 0.5, and 1 gives 1.
                        float t = input * 2f;
                        if (t < 1f) {
                            return 0.5f * t * t * t * t;
                        }
                        t -= 2f;
                        return -0.5f * (t * t * t * t - 2f);
                    }
                };
        }
    }
}
