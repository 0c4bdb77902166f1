/*
 * Robolectric tests that launch MainActivity and then act on its grids as a user would, checking
 * adapter contents and view states after each step: switching tabs, scrolling, picking filter
 * items, changing bottom-navigation tabs and saving favourites. Each test calls start() first,
 * because home() and choose() read the activity it stores in main. Data arrives asynchronously, so
 * every assertion on loaded faces sits behind a Waits.until call that idles the main looper until
 * its condition holds.
 */
package com.pritedex.miwatchfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.face.model.WatchFace;
import app.face.ui.AppPreferences;
import app.ui.settings.AllFacesFragment;
import app.ui.settings.FaceAdapter;
import app.ui.settings.FavouriteFacesFragment;
import app.ui.settings.HomeFacesFragment;

import com.pritedex.mi4watchfaces.R;
import com.pritedex.miwatchfaces.views.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Arrays;
import java.util.List;

/** The Home, Category and Favourites grids against the seeded backend, and the filter popup. */
@RunWith(RobolectricTestRunner.class)
public class GridsTest {
    private MainActivity main;

    @Before
    public void clearFilters() {
        // These statics outlive a test, and categoryGridLoadsAndOfflineDialogClosesTheScreen sets
        // appLabel to "Nature"; resetting both keeps the next test starting from the 80-face grid
        // the others expect.
        App.appLabel = "";
        App.appVersion = "";
    }

    private MainActivity start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main;
    }

    private HomeFacesFragment home() {
        // The cast assumes the home grid is what start() puts in R.id.fragment_container, as
        // StartTest checks; any other fragment there makes it fail.
        HomeFacesFragment home = (HomeFacesFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Waits.until tries up to 400 times, sleeping 50 ms and idling the main looper each time,
        // so a grid that keeps refreshing fails with "timed out" after about 20 s.
        Waits.until(() -> !home.refreshLayout.isRefreshing());
        return home;
    }

    private void choose(int itemId) {
        main.showPopup(main.filterLayout);
        // ShadowPopupMenu.getLatestPopupMenu() returns the menu showPopup just displayed, and
        // passing its item straight to onMenuItemClick acts as a tap on it.
        main.onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(itemId));
    }

    @Test
    public void homeShowsTrendingThenNewestWithTabsFollowing() {
        start();
        HomeFacesFragment home = home();
        List<WatchFace> faces = home.adapter.faces;
        assertEquals(80, faces.size());
        // Checks each neighbouring pair for non-increasing recent downloads: 12, 12, 7 passes,
        // while 7 followed by 12 fails at that pair.
        for (int i = 1; i < faces.size(); i++) {
            assertTrue(faces.get(i - 1).getNewdownloads() >= faces.get(i).getNewdownloads());
        }
        home.newestLayout.performClick();
        // The non-empty check keeps get(0) below from running on an empty list while the newest
        // tab's data is still arriving.
        Waits.until(() -> !home.refreshLayout.isRefreshing() && !home.adapter.faces.isEmpty());
        assertEquals("Face90", home.adapter.faces.get(0).getTitle());
        assertEquals(ContextCompat.getColor(main, R.color.tv_orange), home.newestText.getCurrentTextColor());
        assertEquals(View.VISIBLE, home.newestIndicator.getVisibility());
        assertEquals(View.GONE, home.trendingIndicator.getVisibility());
        // A face shows its language and recent-download count.
        FaceAdapter.FaceViewHolder row = (FaceAdapter.FaceViewHolder) home.adapter.onCreateViewHolder(home.faceList, 0);
        home.adapter.onBindViewHolder(row, 0);
        WatchFace newest = home.adapter.faces.get(0);
        assertEquals(newest.getLanguage(), row.languageText.getText().toString());
        // For a face with 37 recent downloads the expected text is "Downloads 37".
        assertEquals("Downloads " + newest.getNewdownloads(), row.downloadsText.getText().toString());

        // A view rebuilt without a new attach loads its grid again.
        main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        Waits.until(() -> !home.refreshLayout.isRefreshing() && home.adapter.faces.size() == 80);
    }

    @Test
    public void scrollingToTheEndBringsTheSecondPage() {
        start();
        HomeFacesFragment home = home();
        // Scrolling far past the content reaches the last row; the second page then adds 10 faces,
        // taking the count from 80 to 90.
        home.faceList.scrollBy(0, 1000000);
        Waits.until(() -> home.adapter.faces.size() == 90);
    }

    @Test
    public void filterPopupNarrowsTheGridAndClearItemsFollow() {
        start();
        HomeFacesFragment home = home();
        choose(R.id.english);
        Waits.until(() -> !home.refreshLayout.isRefreshing());
        assertFalse(home.adapter.faces.isEmpty());
        for (WatchFace face : home.adapter.faces) assertEquals("English", face.getLanguage());
        assertTrue(main.optionsMenu.findItem(R.id.clearLan).isVisible());
        assertFalse(main.optionsMenu.findItem(R.id.clearCat).isVisible());

        // The category pick adds to the language filter rather than replacing it, so each face
        // must match both "sport" and "English".
        choose(R.id.h_nav_sport);
        Waits.until(() -> !home.refreshLayout.isRefreshing());
        for (WatchFace face : home.adapter.faces) {
            assertEquals("sport", face.getCategory());
            assertEquals("English", face.getLanguage());
        }
        assertTrue(main.optionsMenu.findItem(R.id.clearCat).isVisible());

        choose(R.id.clearAll);
        Waits.until(() -> !home.refreshLayout.isRefreshing());
        assertEquals(80, home.adapter.faces.size());
        assertFalse(main.optionsMenu.findItem(R.id.clearAll).isVisible());

        // Opening the menu prepares it again and keeps one copy of the filter items.
        main.openOptionsMenu();
        // Idling runs whatever openOptionsMenu posted before the items are counted; more than 5
        // would mean the filter items were added again.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(5, main.optionsMenu.size());
    }

    @Test
    public void aFilterWithNoFacesShowsTheEmptyView() {
        start();
        HomeFacesFragment home = home();
        // No face is expected for Korean, so the wait is on the empty view appearing rather than
        // on refreshing stopping.
        choose(R.id.korean);
        Waits.until(() -> home.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(0, home.adapter.getItemCount());
    }

    @Test
    public void categoryGridLoadsAndOfflineDialogClosesTheScreen() {
        start();
        home();
        App.appLabel = "Nature";
        main.bottomNavigationView.setSelectedItemId(R.id.action_category);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AllFacesFragment all = (AllFacesFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        Waits.until(() -> !all.refreshLayout.isRefreshing() && !all.faces.isEmpty());
        for (WatchFace face : all.faces) assertEquals("nature", face.getCategory());

        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, loadPage(1) is expected to show an alert whose negative button
        // finishes the activity.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        all.loadPage(1);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void favouritesShowTheSavedFacesOrTheEmptyView() {
        start();
        home();
        main.bottomNavigationView.setSelectedItemId(R.id.action_books);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        FavouriteFacesFragment favourites = (FavouriteFacesFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(View.VISIBLE, favourites.emptyView.getVisibility());

        WatchFace face = new WatchFace();
        face.setObjectId("saved1");
        face.setTitle("Saved");
        face.setLanguage("English");
        face.setImage("images/Face01.png");
        // onResume is called by hand after saving so the screen reads the saved list again; one
        // saved face gives one item and hides the empty view.
        new AppPreferences(main).setFavourites(Arrays.asList(face));
        favourites.onResume();
        assertEquals(1, favourites.adapter.getItemCount());
        assertEquals(View.GONE, favourites.emptyView.getVisibility());
    }
}
