/*
 * Converts density-independent pixels to screen pixels for the layouts built in code.
 */
package com.peltevel.a.b;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class Utils {
    public static int dpToPx(Context context, int dp) {
        return convertDpToPixel(context, dp);
    }

    public static int convertDpToPixel(Context context, int dp) {
        int px = dp;
        try {
            Resources resources = context.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            // Scales by densityDpi over the 160 dpi baseline using integer division. For example,
            // 168dp at 480dpi gives 168*480/160 = 504px; fractions are truncated. If an exception
            // occurs, dp is returned unchanged.
            px = metrics.densityDpi * dp / DisplayMetrics.DENSITY_DEFAULT;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return px;
    }
}
