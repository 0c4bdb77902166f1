/*
 * Hosts the main screen: a toolbar, a bottom bar and a drawer that swap face fragments into one
 * container, plus a banner ad, in-app update checks and review prompts. onCreate binds the views,
 * starts an update check, sizes and loads the ad, wires the click listeners and shows the home
 * fragment, and onDestroy releases the ad and the update listener. Filter state lives in the
 * static App.appLabel and App.appVersion strings. onMenuItemClick changes them, notifies
 * filterListener and calls updateFilterIcons, which reads the options menu kept by
 * onPrepareOptionsMenu, so that menu must be prepared before any filter change.
 */
package com.pritedex.miwatchfaces.views.main;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.BaseActivity;
import app.face.ui.ImmediateUpdateListener;
import app.face.ui.ResumeUpdateListener;
import app.face.ui.UpdateSnackbarHandler;
import app.ui.settings.AllFacesFragment;
import app.ui.settings.DrawerToggleListener;
import app.ui.settings.FavouriteFacesFragment;
import app.ui.settings.HomeFacesFragment;
import app.ui.settings.LanguageDialog;
import app.ui.settings.MenuClickListener;
import app.ui.settings.RateFailureListener;
import app.ui.settings.RateSuccessListener;
import app.ui.settings.ScaleDrawerListener;
import app.ui.settings.ThemeToggleListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.Task;
import com.pritedex.mi4watchfaces.R;
import com.pritedex.miwatchfaces.App;
import com.pritedex.miwatchfaces.views.common.PrivacyActivity;


public class MainActivity extends BaseActivity implements
        BottomNavigationView.OnNavigationItemSelectedListener,
        NavigationView.OnNavigationItemSelectedListener,
        PopupMenu.OnMenuItemClickListener{

    //Filter interface

    public MainActivity.FilterChangeListener filterListener;

    // Notified when the filter selection changes

    public interface FilterChangeListener {
        /**
         * Called after App.appLabel or App.appVersion has already been changed, so an
         * implementation can read the new values at once.
         */
        void onFilterChanged();
    }

    //Navigation
    public BottomNavigationView bottomNavigationView;
    public FrameLayout fragmentContainer;

    public RelativeLayout searchLayout;
    public ImageView themeIcon;
    public RelativeLayout menuLayout;

    public RelativeLayout filterLayout;
    public ImageView filterIcon;
    /**
     * Stays null until onPrepareOptionsMenu first runs; updateFilterIcons dereferences it with no
     * null check.
     */
    public Menu optionsMenu;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public TextView versionText;

    //RatingDialog
    public boolean initialized = true;
    /**
     * Created in onCreate from the application context, or from this activity when that context is
     * null.
     */
    public ReviewManager reviewManager;
    /**
     * Filled only when a review request succeeds, just before the review flow is launched with it.
     */
    public ReviewInfo reviewInfo;


    //in app update
    public AppUpdateManager installManager;
    /**
     * The same instance is registered with installManager in onCreate and unregistered in
     * onDestroy.
     */
    public UpdateSnackbarHandler snackbarHandler;

    //advertising
    public AdView adView;
    /**
     * Holds only the AdView that onCreate adds after clearing the container.
     */
    public FrameLayout adContainer;


    // Resumes the banner ad and shows its container
    public static void showAdBanner(MainActivity activity) {
        // adView is null-checked but adContainer is not, so this needs an activity whose onCreate
        // has already bound the container.
        AdView baseAdView = activity.adView;
        if (baseAdView != null) {
            baseAdView.resume();
        }
        activity.adContainer.setVisibility(View.VISIBLE);
    }

    // Pauses the banner ad and hides its container
    public static void hideAdBanner(MainActivity activity) {
        // Mirrors showAdBanner, with the same need for a bound adContainer.
        AdView baseAdView = activity.adView;
        if (baseAdView != null) {
            baseAdView.pause();
        }
        activity.adContainer.setVisibility(View.GONE);
    }


    public final void requestReview() {
        // Without the Play Store the request comes back already failed, so only the failure
        // listener below fires.
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        OnCompleteListener<ReviewInfo> onRequestComplete = new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                // A failed request reaches this listener too, but does nothing here because
                // isSuccessful is false; only the failure listener below reacts to it.
                if (task.isSuccessful()) {
                    reviewInfo = task.getResult();
                    // launch the review flow; its task drives the rate success and failure
                    // listeners.
                    Task<Void> flow = reviewManager.launchReviewFlow(MainActivity.this, reviewInfo);
                    RateFailureListener failureListener = new RateFailureListener(MainActivity.this);
                    flow.addOnFailureListener(failureListener);
                    RateSuccessListener completeListener = new RateSuccessListener(MainActivity.this);
                    flow.addOnCompleteListener(completeListener);
                }
            }
        };
        // The completion listener also runs if the task has already finished.
        request.addOnCompleteListener(onRequestComplete);
        request.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Toast.makeText(MainActivity.this, "In-App Request Failed", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Icon and night mode both follow the saved setting; setDefaultNightMode applies to the whole
     * app, not only to this activity.
     */
    public void updateThemeIcon() {
        if (!app.getSettings().isThemeDark()) {
            themeIcon.setImageResource(R.drawable.ic_baseline_brightness_6_24);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            themeIcon.setImageResource(R.drawable.ic_baseline_brightness_4_24);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
    }


    /**
     * Returns whether a fragment was shown. onNavigationItemSelected hands this result back, so an
     * item that opens no fragment reports false.
     */
    public final boolean showFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.setReorderingAllowed(true);
            // Replaces the current fragment in the container, unlike the add used for the
            // language dialog.
            transaction.replace(R.id.fragment_container, fragment);
            // commit schedules the replace to run later on the main thread, and it throws if
            // called after the activity state has been saved.
            transaction.commit();
            return true;

        } else {
            return false;


        }


    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Stays null for every item that starts another screen or acts in place, so only the three
        // bottom-bar items reach showFragment with a fragment.
        Fragment fragment = null;
        // One handler serves both the bottom bar and the drawer, because both listener interfaces
        // declare this same method.
        switch (item.getItemId()) {
            case R.id.action_home:
                fragment = new HomeFacesFragment();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;

            case R.id.action_books:
                fragment = new FavouriteFacesFragment();

                break;
            case R.id.action_category:
                fragment = new AllFacesFragment();
                break;
            case R.id.nav_video_into:
                Intent ytIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://video.example/watch?v=intro"));
                startActivity(ytIntent);
                break;
            case R.id.nav_message_id:
                // The item closes the drawer if it is open and loads nothing else.
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);

                }
                break;
            case R.id.nav_language:
                LanguageDialog languageDialog = new LanguageDialog(app);
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                // Added by tag with no container view. commitAllowingStateLoss lets the commit go
                // through even after state was saved, at the cost of the dialog not being
                // restored.
                transaction.add(languageDialog, "LocaleDialogFragment");
                transaction.commitAllowingStateLoss();
                break;
            case R.id.nav_openmifive:
                // The market URI needs an app that handles it; when none does,
                // ActivityNotFoundException is caught and the web listing is opened instead.
                try {
                    Intent intent1 = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.example.mi5watchfaces"));
                    startActivity(intent1);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.mi5watchfaces")));
                }

                break;

            case R.id.nav_openmisix:
                // Same store-then-web fallback as the item above.
                try {
                    Intent intent2 = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.example.mi6watchfaces"));
                    startActivity(intent2);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.mi6watchfaces")));
                }
                break;
            case R.id.nav_privacy_id:
                Intent intent = new Intent(MainActivity.this, PrivacyActivity.class);
                startActivity(intent);
                // The slide animation applies to the PrivacyActivity start just before it.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.nav_rate_id:
                requestReview();
                break;
            case R.id.nav_contact:
                // The subject travels as an extra on the mailto intent, and a toast replaces the
                // crash when no app can handle it.
                try {
                    Intent intent3 = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:feedback@mail.example"));
                    intent3.putExtra(Intent.EXTRA_SUBJECT, "App feedback");
                    startActivity(intent3);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
                }
                break;
        }

        // Items without a fragment return false here even though their action has already run.
        return showFragment(fragment);
    }

    /**
     * Picks one of four states from which filter strings are empty. When both are empty, all three
     * clear items are hidden and the plain icon is shown. Otherwise clearAll is shown with the
     * orange icon, clearCat only when appLabel is set and clearLan only when appVersion is set.
     */
    public void updateFilterIcons() {
        if (App.appLabel.length() == 0 && App.appVersion.length() == 0) {
            optionsMenu.findItem(R.id.clearAll).setVisible(false);
            optionsMenu.findItem(R.id.clearCat).setVisible(false);
            optionsMenu.findItem(R.id.clearLan).setVisible(false);
            filterIcon.setImageResource(R.drawable.ic_baseline_filter_alt_24);
        } else {
            if (App.appLabel.length() > 0 && App.appVersion.length() == 0) {
                optionsMenu.findItem(R.id.clearAll).setVisible(true);
                optionsMenu.findItem(R.id.clearCat).setVisible(true);
                optionsMenu.findItem(R.id.clearLan).setVisible(false);
                filterIcon.setImageResource(R.drawable.ic_baseline_filter_alt_24_orange);



            } else if (App.appLabel.length() == 0) {
                optionsMenu.findItem(R.id.clearAll).setVisible(true);
                optionsMenu.findItem(R.id.clearCat).setVisible(false);
                optionsMenu.findItem(R.id.clearLan).setVisible(true);
                filterIcon.setImageResource(R.drawable.ic_baseline_filter_alt_24_orange);


            } else {
                // Both strings are non-empty, so every clear item is shown.
                optionsMenu.findItem(R.id.clearAll).setVisible(true);
                optionsMenu.findItem(R.id.clearCat).setVisible(true);
                optionsMenu.findItem(R.id.clearLan).setVisible(true);
                filterIcon.setImageResource(R.drawable.ic_baseline_filter_alt_24_orange);
            }

        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first; only a closed drawer lets the activity handle
        // it.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or each lookup returns null.
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // in-app update

        // The update manager is a process-wide singleton.
        installManager = AppUpdateManagerFactory.create(this);
        snackbarHandler = new UpdateSnackbarHandler(this, installManager);
        // The first update check runs here with ImmediateUpdateListener; onResume repeats the
        // check with ResumeUpdateListener.
        Task<AppUpdateInfo> updateTask = installManager.getAppUpdateInfo();
        updateTask.addOnSuccessListener(new ImmediateUpdateListener(installManager, this));
        // From here until onDestroy, snackbarHandler receives the install state updates from
        // installManager.
        installManager.registerListener(snackbarHandler);


        bottomNavigationView = findViewById(R.id.bottomView);
        navigationView = findViewById(R.id.navigationView);
        // Index 0 needs the navigation view to have at least one header, or the lookup that
        // follows runs on null.
        View headerView = navigationView.getHeaderView(0);
        versionText = headerView.findViewById(R.id.tvVersionName);
        versionText.setText("Version 1.1.8");
        drawerLayout = findViewById(R.id.drawer_layout);
        menuLayout = findViewById(R.id.rlMenu);
        fragmentContainer = findViewById(R.id.fragment_container);
        searchLayout = findViewById(R.id.rlSearch);
        filterLayout = findViewById(R.id.rlFilter);
        filterIcon = findViewById(R.id.ivFilter);
        themeIcon = findViewById(R.id.ivTheme);
        adContainer = findViewById(R.id.ad_view_container);

        //navigation menu options

        Menu menu = navigationView.getMenu();
        MenuItem openmifive = menu.findItem(R.id.nav_openmifive);
        MenuItem openmisix = menu.findItem(R.id.nav_openmisix);
        MenuItem navItem6 = menu.findItem(R.id.nav_language);

        // Maps the saved language code to a display name in the item title, which is parsed as
        // HTML. A code not listed here leaves the title from the menu resource.
        if (app.getSettings().getSelectedLanguage().equals("default")) {

            navItem6.setTitle(Html.fromHtml(getString(R.string.change_language, getString(R.string.system_default))));
        } else if (app.getSettings().getSelectedLanguage().equals("en")) {

            navItem6.setTitle(Html.fromHtml(getString(R.string.change_language, getString(R.string.english_lang))));
        } else if (app.getSettings().getSelectedLanguage().equals("es")) {

            navItem6.setTitle(Html.fromHtml(getString(R.string.change_language, getString(R.string.spanish_lang))));
        } else if (app.getSettings().getSelectedLanguage().equals("ru")) {

            navItem6.setTitle(Html.fromHtml(getString(R.string.change_language, getString(R.string.russian_lang))));
        } else if (app.getSettings().getSelectedLanguage().equals("pt")) {

            navItem6.setTitle(Html.fromHtml(getString(R.string.change_language, getString(R.string.portuguese_lang))));
        }else if (app.getSettings().getSelectedLanguage().equals("hi")) {

            navItem6.setTitle(Html.fromHtml(getString(R.string.change_language, getString(R.string.hindi_lang))));
        }
        else if (app.getSettings().getSelectedLanguage().equals("it")) {

            navItem6.setTitle(Html.fromHtml(getString(R.string.change_language, getString(R.string.italian_lang))));
        }

        // The two items are only ever made visible here when the preference is true; otherwise
        // they keep the visibility from the menu resource.
        boolean isEnabled = app.getSettings().prefs.getBoolean("openmi", false);
        if (isEnabled) {
            openmifive.setVisible(true);
            openmisix.setVisible(true);

        }


        // Enables the Play Core dialog wrapper activity component, and DONT_KILL_APP keeps the
        // process alive through the change.
        this.getPackageManager().setComponentEnabledSetting(new ComponentName(this.getPackageName(),
                        "com.google.android.play.core.common.PlayCoreDialogWrapperActivity"),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        //RatingDialog
        Context applicationContext = getApplicationContext();
        Context context = applicationContext == null ? this : applicationContext;
        reviewManager = ReviewManagerFactory.create(context);

        //AdMob

        adView = new AdView(this);
        adView.setAdUnitId(this.getString(R.string.banner_main));
        // Clearing first leaves the new AdView as the container's only child.
        adContainer.removeAllViews();
        adContainer.addView(adView);

        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // During onCreate the container has usually not been laid out yet, so this width is often
        // 0.
        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Pixels divided by density give dp, e.g. 1080 px at density 3.0 gives 360.
        int adWidth = (int) (adWidthPixels / density);
        AdSize adSize = AdSize.BANNER;
        Handler handler = new Handler(Looper.getMainLooper());
        Context applicationContext2 = getApplicationContext();
        if (applicationContext2 == null) {
            applicationContext2 = this;
        }
        Resources resources = applicationContext2.getResources();
        int screenDp;
        // -1 marks missing resources, display metrics or configuration, and it later selects
        // AdSize.INVALID.
        if (resources == null) {
            screenDp = -1;
        } else {
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            if (displayMetrics == null) {
                screenDp = -1;
            } else {
                Configuration configuration = resources.getConfiguration();
                if (configuration == null) {
                    screenDp = -1;
                } else {
                    if (configuration.orientation == configuration.orientation) {
                        // Screen height in dp, e.g. 2400 px at density 3.0 gives 800.
                        screenDp = Math.round(((float) displayMetrics.heightPixels) / displayMetrics.density);
                    } else {
                        screenDp = Math.round(((float) displayMetrics.widthPixels) / displayMetrics.density);
                    }

                }
            }
        }
        if (screenDp == -1) {
            adSize = AdSize.INVALID;
        } else {
            // Caps the height at 15 percent of the screen dp and at 90, e.g. 800 dp gives min(90,
            // 120) = 90.
            int maxHeight = Math.min(90, Math.round(screenDp * 0.15f));
            // Width tiers: up to 432 scales 50 per 320, 433 to 526 is 68, 527 to 632 scales 60 per
            // 468, 633 to 655 is 81, and wider scales 90 per 728. For example 360 gives
            // round(56.25) = 56.
            int widthBasedHeight = adWidth <= 655 ? adWidth <= 632 ? adWidth <= 526 ? adWidth <= 432 ? Math.round((((float) adWidth) / 320.0f) * 50.0f) : 68 : Math.round((((float) adWidth) / 468.0f) * 60.0f) : 81 : Math.round((((float) adWidth) / 728.0f) * 90.0f);
            // The height is clamped between 50 and maxHeight, with 50 winning when maxHeight is
            // lower. For example width 360 on an 800 dp screen gives max(min(56, 90), 50) = 56,
            // and width 500 on a 400 dp screen gives max(min(68, 60), 50) = 60.
            adSize = new AdSize(adWidth, Math.max(Math.min(widthBasedHeight, maxHeight), 50));
        }
        // The size is adaptive: worked out above from the screen, or the fallback.
        adView.setAdSize(adSize);

        AdRequest.Builder requestBuilder = new AdRequest.Builder();

        // Keywords are added to the builder before build, so the request carries all four.
        requestBuilder.addKeyword("watch");
        requestBuilder.addKeyword("fitness");
        requestBuilder.addKeyword("fitness tracker");
        requestBuilder.addKeyword("health watch");
        AdRequest adRequest = requestBuilder.build();

        adView.loadAd(adRequest);

        // listeners
        updateThemeIcon();

        searchLayout.setOnClickListener(new ThemeToggleListener(this));

        filterLayout.setOnClickListener(new MenuClickListener(this));

        bottomNavigationView.setOnNavigationItemSelectedListener(this);

        // Raises the navigation view above its siblings so its items get touches instead of the
        // views drawn under it.
        navigationView.bringToFront();
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setCheckedItem(R.id.nav_message_id);

        menuLayout.setOnClickListener(new DrawerToggleListener(this));

        ScaleDrawerListener drawerListener = new ScaleDrawerListener(this);
        drawerLayout.addDrawerListener(drawerListener);
        //first fragment
        showFragment(new HomeFacesFragment());
    }


    @Override
    public void onDestroy() {
        AdView baseAdView = adView;
        if (baseAdView != null) {
            // The ad is destroyed before super.onDestroy, while the activity still exists.
            baseAdView.destroy();
        }
        // Unregistered here, so a closed screen stops answering install state changes.
        installManager.unregisterListener(snackbarHandler);
        super.onDestroy();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Each branch changes the static filter strings before notifying and refreshing, so the
        // listener and icons both see the new state.
        if (item.getItemId() == R.id.clearAll) {
            App.appLabel = "";
            App.appVersion = "";
            if (filterListener != null) {
                filterListener.onFilterChanged();
            }
            updateFilterIcons();
            return true;
        }
        else if(item.getItemId() == R.id.h_nav_all || item.getItemId() == R.id.clearCat) {
                App.appLabel = "";
                if (filterListener != null) {
                    filterListener.onFilterChanged();
                }
                updateFilterIcons();
                return true;
        }

        else if (item.getItemId() == R.id.clearLan) {
            App.appVersion = "";
            if (filterListener != null) {
                filterListener.onFilterChanged();
            }
            updateFilterIcons();
            return true;
        } else if (item.getItemId() == R.id.english || item.getItemId() == R.id.multilingual || item.getItemId() == R.id.russian
                    || item.getItemId() == R.id.portuguese
                    || item.getItemId() == R.id.korean || item.getItemId() == R.id.spanish || item.getItemId() == R.id.italian
                    || item.getItemId() == R.id.polish
                    || item.getItemId() == R.id.french
                ) {
                // The item's displayed title text itself becomes the filter value.
                App.appVersion = item.getTitle().toString();
                if (filterListener != null) {
                    filterListener.onFilterChanged();
                }
                updateFilterIcons();

                return true;

            } else {
                // Any other item is taken as a category whose title goes into appLabel.
                // languageItems and item4 are excluded and only return true.
                if (!(item.getItemId() == R.id.languageItems || item.getItemId() == R.id.item4)) {
                    App.appLabel = item.getTitle().toString();
                    if (filterListener != null) {
                        filterListener.onFilterChanged();
                    }
                    updateFilterIcons();
                }
                // Every path returns true, so this handler consumes each click it receives.
                return true;
            }
        }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Inflates into a menu that lacks the filter items, so preparing it again adds no copies,
        // and keeps that menu for updateFilterIcons.
        if (menu.findItem(R.id.clearAll) == null) {
            menuInflater.inflate(R.menu.filter_header_menu, menu);
        }
        // Kept on every call so updateFilterIcons always works on the menu that was prepared last.
        this.optionsMenu = menu;
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Task<AppUpdateInfo> updateTask = installManager.getAppUpdateInfo();
        // Each resume repeats the update check, so an update found while the app was in the
        // background is seen on return.
        updateTask.addOnSuccessListener(new ResumeUpdateListener(installManager, this));
        // A true openRate preference skips the review prompts entirely.
        final boolean openRate = app.getSettings().prefs.getBoolean("openRate", false);

        if (!openRate) {
            int currentAppOpenCount = app.getSettings().getOpenCount();

            // Prompts only when the open count is 4, 8 or 13, and any resume that sees one of
            // these counts prompts again.
            if (currentAppOpenCount == 4) {
                requestReview();
            } else if(currentAppOpenCount == 8) {
                requestReview();
            } else if(currentAppOpenCount == 13) {
                requestReview();
            }
        }
    }

    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        // Clicks on the popup reach onMenuItemClick, the same handler the filter logic uses.
        popup.setOnMenuItemClickListener(this);
        MenuInflater inflater = popup.getMenuInflater();
        // Inflates into the popup's own new menu, which is not optionsMenu, so updateFilterIcons
        // does not change the popup's items.
        inflater.inflate(R.menu.filter_header_menu, popup.getMenu());
        popup.show();
    }
    }
