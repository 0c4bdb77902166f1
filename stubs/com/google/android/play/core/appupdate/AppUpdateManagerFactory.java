/* Stand-in for Play Core 1.x (not served from a registry): one fake manager per process. */
package com.google.android.play.core.appupdate;

import android.content.Context;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

public final class AppUpdateManagerFactory {
    private static FakeAppUpdateManager manager;

    private AppUpdateManagerFactory() {
    }

    public static synchronized AppUpdateManager create(Context context) {
        if (manager == null) {
            manager = new FakeAppUpdateManager(context.getApplicationContext());
        }
        return manager;
    }
}
