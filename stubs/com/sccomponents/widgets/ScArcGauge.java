/*
 * Stand-in for the sccomponents gauge widgets' ScArcGauge (not served by any registry here): a small
 * working arc gauge whose parts pass what they draw through the gauge's OnDrawListener first.
 */
package com.sccomponents.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class ScArcGauge extends ScGauge {

    public ScArcGauge(Context context) {
        this(context, null);
    }

    public ScArcGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
