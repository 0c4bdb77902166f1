/*
 * Drives the app start inside Robolectric and prints a text picture of the main screen. It first
 * registers the external-storage documents provider and two installed apps through Device. It then
 * builds SplashActivity, takes the intent that screen started and builds MainActivity from it, so
 * the main screen is reached the way a launch reaches it. After waiting for the home grid's first
 * load, it prints the toolbar, the drawer, the bottom navigation, the tabs and the first faces
 * with their image colours.
 */
package com.pritedex.miwatchfaces;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.face.model.WatchFace;
import app.ui.settings.FaceAdapter;
import app.ui.settings.HomeFacesFragment;

import com.pritedex.mi4watchfaces.R;
import com.pritedex.miwatchfaces.views.main.MainActivity;
import com.pritedex.miwatchfaces.views.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (scripts/start.sh): Robolectric is the device. It starts the launcher,
 * SplashActivity, follows it to MainActivity and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() throws InterruptedException {
        // Storage and the Play Store and fitness-app packages are set up before any activity is
        // built, so they already exist while the screens are created.
        Device.registerStorageProvider();
        Device.installApp("com.android.vending");
        Device.installApp("com.xiaomi.hm.health");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // SplashActivity starts MainActivity and finishes itself, so the recorded intent is what
        // carries the start into the main screen.
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The cast assumes the home fragment is what fragment_container holds on first start.
        HomeFacesFragment home = (HomeFacesFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Polls at most 300 rounds of 100 ms, about 30 seconds, while the list is refreshing or
        // card 0 still shows the placeholder; after that the printout goes on regardless. Each
        // round idles the main looper so that posted callbacks, such as load results, get to run.
        for (int i = 0; i < 300 && (home.refreshLayout.isRefreshing() || imageColour(home, 0).equals(LOADING)); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Toolbar toolbar = main.findViewById(R.id.toolbar);
        System.out.println("== " + main.getString(R.string.app_name) + " ==");
        System.out.println("toolbar: " + (toolbar.isShown() ? "menu, theme and filter" : "hidden"));
        // Header child 0 is read as the title text; a header whose first child is not a TextView
        // would make this cast fail.
        ViewGroup header = (ViewGroup) main.navigationView.getHeaderView(0);
        System.out.println("drawer: " + ((TextView) header.getChildAt(0)).getText() + ", "
                + ((TextView) header.findViewById(R.id.tvVersionName)).getText());
        Menu drawer = main.navigationView.getMenu();
        // Hidden drawer items are skipped, so only entries a user could tap are printed.
        for (int i = 0; i < drawer.size(); i++) {
            if (drawer.getItem(i).isVisible()) System.out.println("  drawer item: " + drawer.getItem(i).getTitle());
        }
        Menu bottom = main.bottomNavigationView.getMenu();
        for (int i = 0; i < bottom.size(); i++) System.out.println("bottom navigation: " + bottom.getItem(i).getTitle());
        System.out.println("tabs: " + home.trendingText.getText() + " | " + home.newestText.getText());
        System.out.println("Home grid: " + home.adapter.getItemCount() + " faces (Trending)");
        // Lists at most the first ten faces; a card whose row is not laid out prints "off screen"
        // for its image.
        for (int i = 0; i < Math.min(10, home.adapter.faces.size()); i++) {
            WatchFace face = home.adapter.faces.get(i);
            System.out.println("  " + face.getTitle() + "  " + face.getLanguage() + "  " + main.getString(R.string.downloads) + " " + face.getNewdownloads()
                    + "  image " + imageColour(home, i));
        }
    }

    private static final String LOADING = "loading";

    /** A card's image: the served face's colour, or LOADING while the placeholder, clear at its corner, shows. */
    private static String imageColour(HomeFacesFragment home, int position) {
        // Only laid-out rows have a view holder; null means the position is not on screen.
        RecyclerView.ViewHolder row = home.faceList.findViewHolderForAdapterPosition(position);
        if (row == null) return "off screen";
        Drawable shown = ((FaceAdapter.FaceViewHolder) row).faceImage.getDrawable();
        // Anything other than a BitmapDrawable is treated as pixel 0, which is fully transparent,
        // so it reads as loading.
        int corner = shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap().getPixel(0, 0) : 0;
        // The top 8 bits are alpha, and zero alpha is the placeholder's clear corner. Otherwise
        // the low 24 bits print as hex; for example, 0xff3f51b5 prints #3f51b5.
        return corner >>> 24 == 0 ? LOADING : String.format("#%06x", corner & 0xffffff);
    }
}
