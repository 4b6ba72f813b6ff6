/*
 * Stand-in for the sccomponents gauge widgets' ScCopier (not served by any registry here): a small
 * working arc gauge whose parts pass what they draw through the gauge's OnDrawListener first.
 */
package com.sccomponents.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

/** The arc itself: the whole of it, or (progress) up to the gauge's value. */
public class ScCopier extends ScFeature {

    public static class CopyInfo {
        public ScCopier source;
        public PointF scale = new PointF(1, 1);
        public PointF offset = new PointF(0, 0);
    }

    private final boolean progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    ScCopier(String tag, boolean progress, int color, float width) {
        super(tag);
        this.progress = progress;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
    }

    @Override
    void draw(Canvas canvas, ScGauge gauge) {
        CopyInfo info = new CopyInfo();
        info.source = this;
        if (gauge.onDrawListener != null) {
            gauge.onDrawListener.onBeforeDrawCopy(info);
        }
        RectF bounds = gauge.bounds();
        canvas.save();
        canvas.translate(info.offset.x, info.offset.y);
        canvas.scale(info.scale.x, info.scale.y, bounds.centerX(), bounds.centerY());
        float part = progress ? gauge.getHighValue() / 100f : 1f;
        canvas.drawArc(bounds, ScGauge.START_ANGLE, ScGauge.SWEEP * part, false, paint);
        canvas.restore();
    }
}
