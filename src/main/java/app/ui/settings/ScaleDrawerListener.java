/*
 * Drawer listener that shrinks and slides the activity's fragment container as the drawer opens,
 * and hides or shows the ad banner when the container crosses a horizontal threshold.
 */
package app.ui.settings;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.pritedex.miwatchfaces.views.main.MainActivity;

public class ScaleDrawerListener extends DrawerLayout.SimpleDrawerListener {
    public final MainActivity activity;
    public ScaleDrawerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

        // Scale the View based on current slide offset
        final float diffScaledOffset = slideOffset * (1 - 0.7f);
        // The scale runs linearly from 1 when closed to 0.7 when fully open. For example,
        // slideOffset 0.5 gives diff 0.15 and scale 0.85.
        final float offsetScale = 1 - diffScaledOffset;
        activity.fragmentContainer.setScaleX(offsetScale);
        activity.fragmentContainer.setScaleY(offsetScale);

        // Translate the View, accounting for the scaled width
        final float xOffset = drawerView.getWidth() * slideOffset;
        // Scaling about the center shrinks each side by half the lost width, so that half is
        // subtracted to keep the container's left edge at the drawer's edge. For example, a drawer
        // 800 wide, a container 1000 wide and offset 1 give 800 - 1000*0.3/2 = 650.
        final float xOffsetDiff = activity.fragmentContainer.getWidth() * diffScaledOffset / 2;
        final float xTranslation = xOffset - xOffsetDiff;
        // activity.initialized serves as a flag that the banner is shown, so hide and show run
        // once each time the 300 px threshold is crossed rather than on every slide event.
        if(xTranslation >= 300){
            if(activity.initialized){
                MainActivity.hideAdBanner(activity);
                activity.initialized = false;
            }
        }else{
            if(!activity.initialized){
                MainActivity.showAdBanner(activity);
                activity.initialized = true;
            }
        }
        activity.fragmentContainer.setTranslationX(xTranslation);
    }
}
