package com.app.util;

import android.view.animation.Interpolator;

import java.util.ArrayList;

/**
 * Float keyframe set. The two-keyframe case caches its endpoints, and the general case searches
 * segments on each call.
 */
final class FloatKeyframes extends KeyframeSet {
    private float startValue;
    private float endValue;
    private float delta;
    private boolean firstRun = true;

    @Override
    public final KeyframeSet copy() {
        return copyKeyframes();
    }

    @Override
    public final Object clone() {
        return copyKeyframes();
    }

    public FloatKeyframes(Keyframe... frames) {
        super(frames);
    }

    @Override
    public final Object getValue(float fraction) {
        return this.getFloatValue(fraction);
    }

    /**
     * Each keyframe is cloned, so the copy shares no keyframe objects and starts with firstRun
     * set.
     */
    private FloatKeyframes copyKeyframes() {
        ArrayList list = this.keyframes;
        int count = this.keyframes.size();
        Keyframe[] copies = new Keyframe[count];

        for (int i = 0; i < count; ++i) {
            copies[i] = (Keyframe) ((BaseKeyframe) list.get(i)).cloneKeyframe();
        }

        return new FloatKeyframes(copies);
    }

    public final float getFloatValue(float fraction) {
        if (numKeyframes == 2) {
            // Values are read once, so later changes to the two keyframes are not picked up by
            // this instance.
            if (firstRun) {
                firstRun = false;
                startValue = ((Keyframe) keyframes.get(0)).getFloatValue();
                endValue = ((Keyframe) keyframes.get(1)).getFloatValue();
                delta = endValue - startValue;
            }

            // The set interpolator applies only in this two-keyframe path. The other paths use the
            // interpolator of the later keyframe of the segment.
            if (interpolator != null) {
                fraction = this.interpolator.getInterpolation(fraction);
            }

            if (this.evaluator == null) {
                return startValue + fraction * delta;
            } else {
                Number value = (Number) this.evaluator.evaluate(fraction, Float.valueOf(startValue), Float.valueOf(endValue));
                return value.floatValue();
            }
        } else if (fraction <= 0.0F) {
            // Fractions at or below 0 extrapolate along the first segment. Example: frames (0, 0)
            // and (0.5, 10) at fraction -0.5 give -10.
            Keyframe first = (Keyframe) this.keyframes.get(0);
            Keyframe second = (Keyframe) this.keyframes.get(1);
            float firstValue = first.getFloatValue();
            float secondValue = second.getFloatValue();
            float firstFraction = first.getFraction();
            float secondFraction = second.getFraction();
            Interpolator frameInterpolator = second.getInterpolator();
            if (frameInterpolator != null) {
                fraction = frameInterpolator.getInterpolation(fraction);
            }

            // The interpolated overall fraction is rescaled into the segment's own 0..1 range.
            fraction = (fraction - firstFraction) / (secondFraction - firstFraction);
            if (this.evaluator == null) {
                return firstValue + fraction * (secondValue - firstValue);
            } else {
                Number value = (Number) this.evaluator.evaluate(fraction, Float.valueOf(firstValue), Float.valueOf(secondValue));
                return value.floatValue();
            }
        } else if (fraction >= 1.0F) {
            // Fractions at or above 1 extrapolate along the last segment.
            Keyframe prev = (Keyframe) this.keyframes.get(this.numKeyframes - 2);
            Keyframe last = (Keyframe) this.keyframes.get(this.numKeyframes - 1);
            float prevValue = prev.getFloatValue();
            float lastValue = last.getFloatValue();
            float prevFraction = prev.getFraction();
            float lastFraction = last.getFraction();
            Interpolator frameInterpolator = last.getInterpolator();
            if (frameInterpolator != null) {
                fraction = frameInterpolator.getInterpolation(fraction);
            }

            fraction = (fraction - prevFraction) / (lastFraction - prevFraction);
            if (this.evaluator == null) {
                return prevValue + fraction * (lastValue - prevValue);
            } else {
                Number value = (Number) this.evaluator.evaluate(fraction, Float.valueOf(prevValue), Float.valueOf(lastValue));
                return value.floatValue();
            }
        } else {
            Keyframe prev = (Keyframe) this.keyframes.get(0);

            // Picks the first keyframe whose fraction exceeds the input. Example: frames at 0, 0.5
            // and 1 with values 0, 10 and 30 at 0.75 give segment fraction 0.5 and value 20.
            for (int i = 1; i < this.numKeyframes; ++i) {
                Keyframe next = (Keyframe) this.keyframes.get(i);
                float low;
                float high;
                if (fraction < next.getFraction()) {
                    Interpolator frameInterpolator = next.getInterpolator();
                    if (frameInterpolator != null) {
                        fraction = frameInterpolator.getInterpolation(fraction);
                    }

                    low = prev.getFraction();
                    high = next.getFraction();
                    fraction = (fraction - low) / (high - low);
                    // high and low are reused here for the values of prev and next.
                    high = prev.getFloatValue();
                    low = next.getFloatValue();
                    if (this.evaluator == null) {
                        return high + fraction * (low - high);
                    }

                    return ((Number) this.evaluator.evaluate(fraction, Float.valueOf(high), Float.valueOf(low))).floatValue();
                }

                prev = next;
            }

            // Reached only when no keyframe fraction exceeds the input, so the last keyframe's
            // value is returned.
            return ((Number) ((BaseKeyframe) this.keyframes.get(this.numKeyframes - 1)).getValue()).floatValue();
        }
    }
}
