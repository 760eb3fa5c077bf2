/*
 * Converts dp to pixels with the display density of the given context.
 */
package com.evvalio.indoormap.indoormapsdk.indoor.log;

import android.content.Context;

public class DensityUtils {

    /**
     * dp to pixels on this screen, rounded: 20 dp at density 3 gives 60.
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to nearest.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
