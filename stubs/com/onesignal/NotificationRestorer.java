/* Stand-in for the push SDK behind com.onesignal (not served from a registry): there are no
 * stored notifications to restore, so a restore only records when and where it ran. */
package com.onesignal;

import android.content.Context;

public final class NotificationRestorer {
    public static volatile String restoredOnThread;

    private NotificationRestorer() {
    }

    public static void restore(Context context) {
        restoredOnThread = Thread.currentThread().getName();
    }
}
