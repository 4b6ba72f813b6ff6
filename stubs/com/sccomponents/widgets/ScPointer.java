/*
 * Stand-in for the sccomponents gauge widgets' ScPointer (not served by any registry here): a small
 * working arc gauge whose parts pass what they draw through the gauge's OnDrawListener first.
 */
package com.sccomponents.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

/** A dot on the arc at the gauge's value. */
public class ScPointer extends ScFeature {

    public static class PointerInfo {
        public ScPointer source;
        public float radius;
        public int color;
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    ScPointer(String tag) {
        super(tag);
    }

    @Override
    void draw(Canvas canvas, ScGauge gauge) {
        PointerInfo info = new PointerInfo();
        info.source = this;
        info.radius = gauge.dipToPixel(6);
        info.color = 0xffc62828;
        if (gauge.onDrawListener != null) {
            gauge.onDrawListener.onBeforeDrawPointer(info);
        }
        PointF at = gauge.pointAt(gauge.getHighValue(), 0);
        paint.setColor(info.color);
        canvas.drawCircle(at.x, at.y, info.radius, paint);
    }
}
