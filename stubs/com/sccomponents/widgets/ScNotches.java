/*
 * Stand-in for the sccomponents gauge widgets' ScNotches (not served by any registry here): a small
 * working arc gauge whose parts pass what they draw through the gauge's OnDrawListener first.
 */
package com.sccomponents.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

/** Notches 0 to getCount() at even steps along the arc. */
public class ScNotches extends ScFeature {

    public static class NotchInfo {
        public ScNotches source;
        public int index;
        public float length;
        public int color;
    }

    private final int count;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    ScNotches(String tag, int count) {
        super(tag);
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    @Override
    void draw(Canvas canvas, ScGauge gauge) {
        paint.setStrokeWidth(gauge.dipToPixel(2));
        for (int i = 0; i <= count; i++) {
            NotchInfo info = new NotchInfo();
            info.source = this;
            info.index = i;
            info.length = gauge.dipToPixel(5);
            info.color = 0xff616161;
            if (gauge.onDrawListener != null) {
                gauge.onDrawListener.onBeforeDrawNotch(info);
            }
            float percentage = 100f * i / count;
            PointF from = gauge.pointAt(percentage, 0);
            PointF to = gauge.pointAt(percentage, info.length);
            paint.setColor(info.color);
            canvas.drawLine(from.x, from.y, to.x, to.y, paint);
        }
    }
}
