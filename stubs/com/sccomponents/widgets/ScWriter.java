/*
 * Stand-in for the sccomponents gauge widgets' ScWriter (not served by any registry here): a small
 * working arc gauge whose parts pass what they draw through the gauge's OnDrawListener first.
 */
package com.sccomponents.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

/** The tokens (labels) at even steps along the arc, inside it. */
public class ScWriter extends ScFeature {

    public static class TokenInfo {
        public ScWriter source;
        public int index;
        public String text;
        public boolean visible = true;
        public float angle;
        public PointF offset = new PointF(0, 0);
    }

    private final String[] tokens;
    private final Paint painter = new Paint(Paint.ANTI_ALIAS_FLAG);

    ScWriter(String tag, String[] tokens, float textSize) {
        super(tag);
        this.tokens = tokens;
        painter.setTextSize(textSize);
        painter.setColor(0xff212121);
    }

    public String[] getTokens() {
        return tokens;
    }

    public Paint getPainter() {
        return painter;
    }

    @Override
    void draw(Canvas canvas, ScGauge gauge) {
        for (int i = 0; i < tokens.length; i++) {
            TokenInfo info = new TokenInfo();
            info.source = this;
            info.index = i;
            info.text = tokens[i];
            if (gauge.onDrawListener != null) {
                gauge.onDrawListener.onBeforeDrawToken(info);
            }
            if (info.visible) {
                PointF at = gauge.pointAt(100f * i / (tokens.length - 1), gauge.dipToPixel(16));
                canvas.save();
                canvas.rotate(info.angle, at.x, at.y);
                canvas.drawText(info.text, at.x + info.offset.x, at.y + info.offset.y, painter);
                canvas.restore();
            }
        }
    }
}
