/*
 * Robolectric tests of the main screen's side features: each starts MainActivity through the
 * shared controller, drives dialogs, drawer, theme switch, links or update flow, and checks saved
 * preferences, started intents, toasts and views. freshSettings resets state that is static and
 * would otherwise carry over between tests: the update manager held by AppUpdateManagerFactory,
 * the activity delegates AppCompat tracks, and the default night mode. Several tests write keys
 * into settings.prefs before start() to set up a case and read them afterwards to see what the
 * screen saved. controller holds the activity last built by start(), which recreate() and
 * destroy() then act on.
 */
package com.pritedex.miwatchfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.GravityCompat;

import app.face.ui.AppPreferences;
import app.ui.settings.LanguageDialog;
import app.ui.settings.LocaleAdapter;

import com.google.android.gms.ads.AdSize;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.InstallStatus;
import com.pritedex.mi4watchfaces.R;
import com.pritedex.miwatchfaces.views.common.PrivacyActivity;
import com.pritedex.miwatchfaces.views.main.MainActivity;
import com.pritedex.miwatchfaces.views.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Language, theme, drawer, rating, in-app update and banner on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Built over the application context; values written through prefs before start() are what the
     * activity is expected to read.
     */
    private AppPreferences settings;
    private ActivityController<MainActivity> controller;

    @Before
    public void freshSettings() {
        // Nulls the factory's static manager field so state left in it by an earlier test, such as
        // a pending fake update, does not reach this one.
        ReflectionHelpers.setStaticField(AppUpdateManagerFactory.class, "manager", null);
        settings = new AppPreferences(RuntimeEnvironment.getApplication());
        // Screens of earlier tests are never destroyed, so AppCompat would recreate them too on a
        // night-mode switch; a device has no such screens.
        ((java.util.Collection<?>) ReflectionHelpers.getStaticField(AppCompatDelegate.class, "sActivityDelegates")).clear();
        // Each test begins in light mode, so the first theme click in
        // themeToggleSwitchesAndIsSaved moves to dark.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs anything the activity posted to the main looper during setup before the test
        // inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Runs the drawer's animation frames, which a device drives by drawing. */
    private static void settle(MainActivity main) {
        // Sixty 20 ms steps cover 1.2 s; DrawerLayout advances its slide in computeScroll through
        // its drag helper, so calling it after each step lets the drawer reach its end position.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            main.drawerLayout.computeScroll();
        }
    }

    private static String languageItem(MainActivity main) {
        return main.navigationView.getMenu().findItem(R.id.nav_language).getTitle().toString();
    }

    @Test
    public void languageChangeRestartsInTheChosenLocale() {
        MainActivity main = start();
        assertEquals("Language: System default", languageItem(main));
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_language));
        shadowOf(Looper.getMainLooper()).idle();
        LanguageDialog dialog = (LanguageDialog) main.getSupportFragmentManager().findFragmentByTag("LocaleDialogFragment");
        // Seven entries, the first of which is selected while no language has been saved.
        assertEquals(7, dialog.localeItems.size());
        assertTrue(dialog.localeItems.get(0).selected);

        // Position 2 is the entry saved as "es" below; findViewHolderForAdapterPosition returns
        // null for a row that is not laid out, so the earlier idle must have let the list lay out.
        LocaleAdapter.LocaleViewHolder spanish = (LocaleAdapter.LocaleViewHolder) dialog.localeList.findViewHolderForAdapterPosition(2);
        spanish.rowLayout.performClick();
        assertTrue(dialog.localeItems.get(2).selected);
        assertFalse(dialog.localeItems.get(0).selected);
        dialog.changeButton.performClick();
        assertEquals("es", settings.getSelectedLanguage());
        // The change restarts from the splash screen instead of recreating this activity, and
        // finishes this one.
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(main.isFinishing());
        controller.destroy();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
        // Both the splash screen and a fresh main screen must come up with Spanish resources, and
        // the language item then shows the language's own name.
        assertEquals("es", splash.getResources().getConfiguration().getLocales().get(0).getLanguage());
        MainActivity restarted = start();
        assertEquals("es", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Language: Español", languageItem(restarted));
    }

    @Test
    public void closeDismissesAndAnUnlistedLanguageKeepsTheTitle() {
        // "fr" is none of the seven entries, so the item keeps the plain "Language" title and no
        // entry is selected.
        settings.prefs.edit().putString("selectLang", "fr").apply();
        MainActivity main = start();
        assertEquals("Language", languageItem(main));
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_language));
        shadowOf(Looper.getMainLooper()).idle();
        // Turning the device re-creates the open dialog with the screen.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        main = controller.get();
        LanguageDialog dialog = (LanguageDialog) main.getSupportFragmentManager().findFragmentByTag("LocaleDialogFragment");
        for (int i = 0; i < 7; i++) assertFalse(dialog.localeItems.get(i).selected);
        dialog.closeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("LocaleDialogFragment") == null);
        assertEquals("fr", settings.getSelectedLanguage());
    }

    @Test
    public void themeToggleSwitchesAndIsSaved() {
        MainActivity main = start();
        // One click on searchLayout is expected to save the dark theme, set MODE_NIGHT_YES and
        // swap the icon.
        main.searchLayout.performClick();
        assertTrue(settings.isThemeDark());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(R.drawable.ic_baseline_brightness_4_24, shadowOf(main.themeIcon.getDrawable()).getCreatedFromResId());
        // The switch restarts the screen, which keeps the dark theme.
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity again = controller.get();
        assertEquals(R.drawable.ic_baseline_brightness_4_24, shadowOf(again.themeIcon.getDrawable()).getCreatedFromResId());
        again.searchLayout.performClick();
        assertFalse(settings.isThemeDark());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void drawerOpensClosesScalesAndHidesTheBanner() {
        MainActivity main = start();
        // menuLayout toggles the drawer: a click opens it, and further down a second click on the
        // open drawer closes it.
        main.menuLayout.performClick();
        settle(main);
        assertTrue(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        // Sliding open scales the content down and pauses the banner once.
        assertEquals(0.7f, main.fragmentContainer.getScaleX(), 0.001f);
        assertEquals(View.GONE, main.adContainer.getVisibility());
        assertFalse(main.initialized);
        main.onBackPressed();
        settle(main);
        assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertEquals(1f, main.fragmentContainer.getScaleX(), 0.001f);
        assertEquals(View.VISIBLE, main.adContainer.getVisibility());
        assertTrue(main.initialized);
        // A second open-and-close through menuLayout must leave the banner showing again.
        main.menuLayout.performClick();
        settle(main);
        main.menuLayout.performClick();
        settle(main);
        assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertEquals(View.VISIBLE, main.adContainer.getVisibility());
    }

    @Test
    public void drawerEntriesOpenPagesMailVideoAndOtherApps() throws Exception {
        MainActivity main = start();
        assertFalse(main.navigationView.getMenu().findItem(R.id.nav_openmifive).isVisible());
        // With checkActivities(true), Robolectric makes startActivity throw
        // ActivityNotFoundException when no activity matches; registering a browser for https VIEW
        // intents lets the Play link resolve, while the mail intent finds no client and ends in a
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, web);

        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_contact));
        assertEquals("There is no email client installed.", ShadowToast.getTextOfLatestToast());
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_openmisix));
        assertTrue(shadowOf(main).getNextStartedActivity().getData().toString().startsWith("https://play.google.com/"));
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_privacy_id));
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());

        // The privacy page keeps its progress bar visible until its web view client reports the
        // page finished; calling onPageFinished by hand with the last loaded URL hides the bar and
        // shows the page.
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, privacy).setup().get();
        ProgressBar progress = page.progressBar;
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(page.webView).getWebViewClient().onPageFinished(page.webView, shadowOf(page.webView).getLastLoadedUrl());
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, page.webView.getVisibility());

        // openmi set to true reveals nav_openmifive on the next start; start() replaces controller
        // with that new screen.
        settings.prefs.edit().putBoolean("openmi", true).apply();
        assertTrue(start().navigationView.getMenu().findItem(R.id.nav_openmifive).isVisible());
    }

    @Test
    public void fourthOpenAsksForARatingThatIsSavedOnce() {
        // Installs the package com.android.vending before any screen starts.
        Device.installApp("com.android.vending");
        // With openCount stored as 5 the screen leaves openRate false; with 4 it sets openRate to
        // true.
        settings.prefs.edit().putInt("openCount", 5).apply();
        start();
        assertFalse(settings.prefs.getBoolean("openRate", false));
        settings.prefs.edit().putInt("openCount", 4).apply();
        start();
        assertTrue(settings.prefs.getBoolean("openRate", false));
    }

    @Test
    public void aFailedRatingRequestToasts() {
        MainActivity main = start();
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_rate_id));
        shadowOf(Looper.getMainLooper()).idle();
        // Here the review request fails, and the screen shows this toast without setting openRate.
        assertEquals("In-App Request Failed", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.prefs.getBoolean("openRate", false));
    }

    @Test
    public void availableUpdateStartsAndADownloadedOneOffersRestart() {
        FakeAppUpdateManager updates = (FakeAppUpdateManager) AppUpdateManagerFactory.create(RuntimeEnvironment.getApplication());
        // Version code 2 is made available, and the screen is expected to start the immediate
        // update flow when it starts.
        updates.setUpdateAvailable(2);
        MainActivity closed = start();
        assertTrue(updates.isImmediateFlowVisible());
        // A closed screen no longer answers install updates; the next one offers the restart.
        controller.destroy();
        updates.downloadCompletes();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(closed.findViewById(com.google.android.material.R.id.snackbar_action));
        MainActivity main = start();
        // With a new screen running, a completed download must bring up the snackbar whose action
        // reads "Restart".
        updates.downloadCompletes();
        shadowOf(Looper.getMainLooper()).idle();
        TextView restart = main.findViewById(com.google.android.material.R.id.snackbar_action);
        assertNotNull(restart);
        assertEquals("Restart", restart.getText().toString());
        restart.performClick();
        // Clicking the action is expected to complete the update, which the fake then reports as
        // INSTALLED.
        assertEquals(InstallStatus.INSTALLED, updates.getAppUpdateInfo().getResult().installStatus());
    }

    @Test
    public void bannerGetsAnAdaptiveSize() {
        MainActivity main = start();
        AdSize size = main.adView.getAdSize();
        float density = main.getResources().getDisplayMetrics().density;
        // The expected width is the screen width in dp, truncated: 1080 px at density 3.0 gives
        // 360; the height may be anywhere from 50 to 90.
        assertEquals((int) (main.getResources().getDisplayMetrics().widthPixels / density), size.getWidth());
        assertTrue(size.getHeight() >= 50 && size.getHeight() <= 90);
    }
}
