/* Stand-in for the push SDK behind com.onesignal (not served from a registry). */
package com.onesignal;

import android.content.Context;

/**
 * Keeps the application context that the SDK works with.
 */
public final class SdkCore {
    public static Context appContext;

    private SdkCore() {
    }

    public static void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }
}
