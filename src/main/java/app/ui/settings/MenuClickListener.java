/*
 * Click handler that passes the clicked view to the activity's showPopup method.
 */
package app.ui.settings;

import android.view.View;

import com.pritedex.miwatchfaces.views.main.MainActivity;

public class MenuClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public MenuClickListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showPopup(view);
    }
}
