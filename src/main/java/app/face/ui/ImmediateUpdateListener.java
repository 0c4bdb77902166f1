/*
 * Success callback for an in-app update check. When Play reports an update available and the
 * immediate type allowed, it starts the full-screen immediate flow, whose result returns to the
 * activity under request code 530. Any other state does nothing.
 */
package app.face.ui;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;

/**
 * On start: an available update that may be installed at once starts the immediate update flow.
 */
public class ImmediateUpdateListener implements OnSuccessListener<AppUpdateInfo> {
    /**
     * Also used by ResumeUpdateListener, so both ways of starting the flow report under one code.
     */
    public static final int UPDATE_REQUEST_CODE = 530;
    public final AppUpdateManager manager;
    public final Activity activity;

    public ImmediateUpdateListener(AppUpdateManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onSuccess(AppUpdateInfo info) {
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            try {
                // If the flow's intent cannot be sent, the error is logged and the app carries on
                // without updating.
                manager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, UPDATE_REQUEST_CODE);
            } catch (IntentSender.SendIntentException e) {
                Log.e("InAppUpdate", "Could not start the update flow", e);
            }
        }
    }
}
