/*
 * Starts the launcher splash screen and follows the intent it sends. The splash screen must start
 * MainActivity, finish itself and record an open count of 1. MainActivity, built from that same
 * intent, must show the toolbar, the drawer header text "Version 1.1.8", the home tab and the home
 * grid in its fragment container.
 */
package com.pritedex.miwatchfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.pritedex.mi4watchfaces.R;
import com.pritedex.miwatchfaces.views.main.MainActivity;
import com.pritedex.miwatchfaces.views.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.settings.HomeFacesFragment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherCountsTheOpenAndShowsTheMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(1, splash.app.getSettings().getOpenCount());

        // Building from next hands the splash screen's intent, extras included, to the main
        // screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertNotNull(main.findViewById(R.id.toolbar));
        assertEquals("Version 1.1.8", ((TextView) main.navigationView.getHeaderView(0).findViewById(R.id.tvVersionName)).getText().toString());
        assertNotNull(main.bottomNavigationView.getMenu().findItem(R.id.action_home));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFacesFragment);
    }
}
