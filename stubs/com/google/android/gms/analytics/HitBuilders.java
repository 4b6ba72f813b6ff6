/*
 * Stand-in for Google Analytics' HitBuilders (not served by any registry here): a sent hit is
 * logged, nothing more.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<String, String>();
            hit.put("hitType", "screenview");
            return hit;
        }
    }
}
