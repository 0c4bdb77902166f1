/*
 * Completion listener for a Play Core task that stores "openRate" = true in the app settings
 * preferences. It does this on every completion, success or failure, because the task result is
 * not checked.
 */
package app.ui.settings;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

import com.pritedex.miwatchfaces.views.main.MainActivity;

public class RateSuccessListener implements OnCompleteListener<Void> {
    public final MainActivity owner;
    public RateSuccessListener(MainActivity activity){
        owner = activity;
    }
    @Override
    public void onComplete(Task<Void> task) {
        owner.app.getSettings().prefs.edit().putBoolean("openRate", true).apply();
    }
}
