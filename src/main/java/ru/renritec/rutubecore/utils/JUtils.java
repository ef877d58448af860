/*
 * Converts a length in density-independent pixels to physical pixels by multiplying by the system
 * display density and rounding to the nearest whole pixel.
 */
package ru.renritec.rutubecore.utils;

import android.content.res.Resources;

public class JUtils {
    public static int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
}
