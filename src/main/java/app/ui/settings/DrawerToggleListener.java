/*
 * Click handler that toggles the activity's start-side navigation drawer and shows the ad banner
 * while closing it and hides it after opening.
 */
package app.ui.settings;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.pritedex.miwatchfaces.views.main.MainActivity;

public class DrawerToggleListener implements View.OnClickListener {
    public final MainActivity activity;
    public DrawerToggleListener(MainActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // Only the START edge (left in left-to-right layouts) is checked, so a drawer on the other
        // edge is ignored.
        if (activity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            MainActivity.showAdBanner(activity);
            activity.drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            DrawerLayout drawer = activity.drawerLayout;
            drawer.openDrawer(GravityCompat.START);
            MainActivity.hideAdBanner(activity);
        }
    }
}
