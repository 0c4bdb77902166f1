package com.pritedex.miwatchfaces;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;

import com.android.externalstorage.ExternalStorageProvider;

import org.robolectric.Robolectric;

import java.io.File;

/**
 * The device's part, under Robolectric: what a phone has installed beside this app.
 */
public final class Device {
    private Device() {
    }

    /** The system's external-storage documents provider, over a storage that has Android/data. */
    public static void registerStorageProvider() {
        new File(Environment.getExternalStorageDirectory(), "Android/data").mkdirs();
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.android.externalstorage.documents";
        info.exported = true;
        info.grantUriPermissions = true;
        info.readPermission = Manifest.permission.MANAGE_DOCUMENTS;
        info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
        Robolectric.buildContentProvider(ExternalStorageProvider.class).create(info);
    }

    /** An installed app with a launcher activity, such as the Play Store or the fitness app. */
    public static void installApp(String packageName) {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(pm).installPackage(info);
        ComponentName launcher = new ComponentName(packageName, packageName + ".Launcher");
        shadowOf(pm).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter("android.intent.action.MAIN");
        filter.addCategory("android.intent.category.LAUNCHER");
        shadowOf(pm).addIntentFilterForActivity(launcher, filter);
    }
}
