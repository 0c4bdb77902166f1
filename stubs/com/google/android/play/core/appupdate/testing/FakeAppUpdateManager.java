/* Stand-in for Play Core 1.x (not served from a registry): no update unless its state is set. */
package com.google.android.play.core.appupdate.testing;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class FakeAppUpdateManager implements AppUpdateManager {
    private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();
    private int updateAvailability = UpdateAvailability.UPDATE_NOT_AVAILABLE;
    private int installStatus = InstallStatus.UNKNOWN;
    private boolean immediateFlowVisible;

    public FakeAppUpdateManager(Context context) {
    }

    @Override
    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return Tasks.forResult(new AppUpdateInfo(updateAvailability, installStatus));
    }

    @Override
    public void registerListener(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterListener(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean startUpdateFlowForResult(AppUpdateInfo info, int appUpdateType, Activity activity, int requestCode) {
        if (!info.isUpdateTypeAllowed(appUpdateType) && info.updateAvailability() != UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            return false;
        }
        // Only the immediate flow is tracked here; the Play Core fake also shows a confirmation
        // dialog for a flexible flow.
        if (appUpdateType == AppUpdateType.IMMEDIATE) {
            immediateFlowVisible = true;
            updateAvailability = UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS;
        }
        return true;
    }

    @Override
    public Task<Void> completeUpdate() {
        installStatus = InstallStatus.INSTALLED;
        updateAvailability = UpdateAvailability.UPDATE_NOT_AVAILABLE;
        return Tasks.forResult(null);
    }

    /**
     * Ignores the version code, which the Play Core fake keeps and reports as the available
     * version.
     */
    public void setUpdateAvailable(int availableVersionCode) {
        updateAvailability = UpdateAvailability.UPDATE_AVAILABLE;
    }

    public void downloadCompletes() {
        installStatus = InstallStatus.DOWNLOADED;
        for (InstallStateUpdatedListener listener : new ArrayList<>(listeners)) {
            listener.onStateUpdate(new InstallState(installStatus));
        }
    }

    public boolean isImmediateFlowVisible() {
        return immediateFlowVisible;
    }
}
