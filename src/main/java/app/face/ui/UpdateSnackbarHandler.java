/*
 * Listens to install state changes from the Play update manager. When the state reaches
 * DOWNLOADED, it shows a snackbar over fragment_container whose restart action calls
 * completeUpdate on the same manager. Other states are ignored.
 */
package app.face.ui;

import android.app.Activity;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.pritedex.mi4watchfaces.R;

/**
 * Once an update has been downloaded, offers a restart that completes it.
 */
public class UpdateSnackbarHandler implements InstallStateUpdatedListener {
    public final Activity activity;
    public final AppUpdateManager manager;

    public UpdateSnackbarHandler(Activity activity, AppUpdateManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    @Override
    public void onStateUpdate(InstallState state) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            // The activity must have a fragment_container view for the snackbar to anchor to.
            // LENGTH_INDEFINITE keeps the offer up until it is acted on or dismissed.
            Snackbar snackbar = Snackbar.make(activity.findViewById(R.id.fragment_container),
                    R.string.update_downloaded, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(R.string.restart, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Installs the downloaded update.
                    manager.completeUpdate();
                }
            });
            snackbar.show();
        }
    }
}
