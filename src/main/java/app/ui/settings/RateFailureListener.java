/*
 * Failure listener for a Play Core task that ignores the exception; the activity argument is not
 * stored.
 */
package app.ui.settings;

import com.google.android.play.core.tasks.OnFailureListener;

import com.pritedex.miwatchfaces.views.main.MainActivity;

public class RateFailureListener implements OnFailureListener {
    public RateFailureListener(MainActivity activity){

    }

    @Override
    public void onFailure(Exception exception) {}
}
