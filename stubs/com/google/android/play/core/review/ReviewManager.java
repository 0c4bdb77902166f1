/* Stand-in for Play Core 1.x (not served from a registry): no review dialog is shown. */
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.Tasks;

/**
 * The request fails where the Play Store app is not installed, as the real one does; otherwise
 * the request and the flow complete.
 */
public class ReviewManager {
    private final Context context;

    ReviewManager(Context context) {
        this.context = context;
    }

    public Task<ReviewInfo> requestReviewFlow() {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return Tasks.forResult(new ReviewInfo());
        } catch (PackageManager.NameNotFoundException e) {
            return Tasks.forException(new IllegalStateException("Play Store app is either not installed or not the official version"));
        }
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return Tasks.forResult(null);
    }
}
