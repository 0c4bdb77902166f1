/*
 * Success callback for the resume check: if Play reports that an update the app started is still
 * in progress, it starts the immediate flow again with the shared request code, taking a user who
 * left the update screen back into it. A failure to start is only logged.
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
 * On resume: an immediate update that was started and left is resumed.
 */
public class ResumeUpdateListener implements OnSuccessListener<AppUpdateInfo> {
    public final AppUpdateManager manager;
    public final Activity activity;

    public ResumeUpdateListener(AppUpdateManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onSuccess(AppUpdateInfo info) {
        // Only this state restarts the flow; a plainly available update is handled by
        // ImmediateUpdateListener.
        if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            try {
                manager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, ImmediateUpdateListener.UPDATE_REQUEST_CODE);
            } catch (IntentSender.SendIntentException e) {
                Log.e("InAppUpdate", "Could not resume the update flow", e);
            }
        }
    }
}
