/*
 * Stand-in for the sccomponents gauge widgets' parts' base (not served by any registry here): a small
 * working arc gauge whose parts pass what they draw through the gauge's OnDrawListener first.
 */
package com.sccomponents.widgets;

import android.graphics.Canvas;

abstract class ScFeature {

    private final String tag;

    ScFeature(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    abstract void draw(Canvas canvas, ScGauge gauge);
}
