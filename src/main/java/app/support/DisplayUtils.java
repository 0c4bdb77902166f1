/*
 * Converts dp to pixels using the system display density; for example, 8 dp at density 2.0 gives
 * 16.
 */
package app.support;

import android.content.res.Resources;

public class DisplayUtils {
    public static float dpToPx(int dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
