/*
 * Stand-in for the sccomponents gauge widgets' ScGauge (not served by any registry here): a small
 * working arc gauge whose parts pass what they draw through the gauge's OnDrawListener first.
 */
package com.sccomponents.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A gauge on an arc of SWEEP degrees from START_ANGLE; its value is a percentage of the arc. */
public abstract class ScGauge extends View {

    public interface OnEventListener {
        void onValueChange(float oldValue, float newValue);
    }

    public interface OnDrawListener {
        void onBeforeDrawCopy(ScCopier.CopyInfo info);

        void onBeforeDrawNotch(ScNotches.NotchInfo info);

        void onBeforeDrawToken(ScWriter.TokenInfo info);

        void onBeforeDrawPointer(ScPointer.PointerInfo info);
    }

    static final float START_ANGLE = 135;
    static final float SWEEP = 270;

    /** Drawn in this order: bringOnTop moves a part to the end. */
    private final List<ScFeature> features;
    private float highValue;
    private OnEventListener onEventListener;
    OnDrawListener onDrawListener;

    public ScGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
        features = new ArrayList<ScFeature>(Arrays.asList(
                new ScCopier("ScGauge_Base", false, 0xff9e9e9e, dipToPixel(8)),
                new ScNotches("ScGauge_Notches", 9),
                new ScCopier("ScGauge_Progress", true, 0xff2e7d32, dipToPixel(8)),
                new ScWriter("ScGauge_Writer", new String[]{"0", "20", "40", "60", "80", "100", "120", "140", "160", "180"}, dipToPixel(10)),
                new ScPointer("ScGauge_Pointer")));
    }

    public static float percentageToValue(float percentage, float startValue, float endValue) {
        return startValue + (endValue - startValue) * percentage / 100f;
    }

    /** Sets the value as a percentage of the range from startValue to endValue. */
    public void setHighValue(float value, float startValue, float endValue) {
        setHighValue((value - startValue) * 100f / (endValue - startValue));
    }

    /** Sets the value as a percentage (0 to 100) and tells the event listener the old and new one. */
    public void setHighValue(float percentage) {
        float oldValue = highValue;
        highValue = Math.max(0, Math.min(100, percentage));
        if (onEventListener != null) {
            onEventListener.onValueChange(oldValue, highValue);
        }
        invalidate();
    }

    public float getHighValue() {
        return highValue;
    }

    public void setOnEventListener(OnEventListener listener) {
        onEventListener = listener;
    }

    public void setOnDrawListener(OnDrawListener listener) {
        onDrawListener = listener;
    }

    public void bringOnTop(String tag) {
        for (ScFeature feature : new ArrayList<ScFeature>(features)) {
            if (tag.equals(feature.getTag())) {
                features.remove(feature);
                features.add(feature);
            }
        }
    }

    public float dipToPixel(float dip) {
        return dip * getResources().getDisplayMetrics().density;
    }

    /** The square that the arc's circle fits in, inside the padding and the stroke. */
    RectF bounds() {
        float inset = dipToPixel(8);
        float side = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) - 2 * inset;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - side) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - side) / 2;
        return new RectF(left, top, left + side, top + side);
    }

    /** The point at a percentage of the arc, inward from the arc by inset pixels. */
    PointF pointAt(float percentage, float inset) {
        RectF bounds = bounds();
        double angle = Math.toRadians(START_ANGLE + SWEEP * percentage / 100f);
        float radius = bounds.width() / 2 - inset;
        return new PointF(bounds.centerX() + (float) (radius * Math.cos(angle)), bounds.centerY() + (float) (radius * Math.sin(angle)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ScFeature feature : features) {
            feature.draw(canvas, this);
        }
    }
}
