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
import android.os.RemoteException;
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

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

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

import b.o.b.b0;

import c.d.b.b.a.i;
import c.d.b.b.h.a.qo;
import c.d.b.b.h.a.r90;
import c.d.b.b.h.a.ym;
import c.d.b.d.a.a.g_2;
import c.d.b.d.a.a.u;
import c.d.b.d.a.e.f_2;
import c.d.b.d.a.g.h;
import c.d.b.d.a.i.d_2;
import c.d.b.d.a.i.m;
import c.d.b.d.a.i.p;

import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;
import com.google.android.play.core.review.ReviewInfo;
import com.pritedex.mi4watchfaces.R;
import com.pritedex.miwatchfaces.App;
import com.pritedex.miwatchfaces.views.common.PrivacyActivity;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/**
 * Hosts the bottom navigation, the drawer menu and the filter popup, and switches fragments in one
 * container.
 */
public class MainActivity extends BaseActivity implements
        BottomNavigationView.OnNavigationItemSelectedListener,
        NavigationView.OnNavigationItemSelectedListener,
        PopupMenu.OnMenuItemClickListener{

    //Filter interface

    public MainActivity.FilterChangeListener filterListener;

    // Notified when the filter selection changes

    public interface FilterChangeListener {
        /**
         * Called after App.appLabel or App.appVersion changes, so the current list can refilter.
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
    public Menu optionsMenu;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public TextView versionText;

    //RatingDialog
    public boolean initialized = true;
    /**
     * Set in onCreate; requestReview fails with a NullPointerException if called before that.
     */
    public c.d.b.d.a.g.c_2 reviewManager;
    public ReviewInfo reviewInfo;


    //in app update
    public c.d.b.d.a.a.b_2 installManager;

    //advertising
    public AdView adView;
    public FrameLayout adContainer;


    // Resumes the banner ad and shows its container
    public static void showAdBanner(MainActivity activity) {
        i baseAdView = activity.adView;
        // With no ad view the remote call is skipped but the container is still shown.
        if (baseAdView != null) {
            qo adManager = baseAdView.c_4;
            try {
                ym adController = adManager.i;
                if (adController != null) {
                    adController.f();
                }
            } catch (RemoteException e) {
                c.d.b.b.c.a_2.M2("#007 Could not call remote method.", e);
            }
        }
        activity.adContainer.setVisibility(View.VISIBLE);
    }

    // Pauses the banner ad and hides its container
    public static void hideAdBanner(MainActivity activity) {
        i baseAdView = activity.adView;
        if (baseAdView != null) {
            qo adManager = baseAdView.c_4;
            try {
                ym adController = adManager.i;
                if (adController != null) {
                    adController.d();
                }
            } catch (RemoteException e) {
                c.d.b.b.c.a_2.M2("#007 Could not call remote method.", e);
            }
        }
        // The container is hidden even when pausing the ad fails or there is no ad view.
        activity.adContainer.setVisibility(View.GONE);
    }


    /**
     * Asks for review info and, once it arrives, starts the review dialog activity with the
     * confirmation intent.
     */
    public final void requestReview() {
        h reviewService = reviewManager.a;
        f_2 logger = h.c_4;
        logger.b(4, "requestInAppReview (%s)", new Object[]{reviewService.b});
        p request;
        // Without the service binding the request is created already failed, so only the failure
        // listener below fires.
        if (reviewService.a == null) {
            logger.b(6, "Play Store app is either not installed or not the official version", new Object[0]);
            request = c.d.b.c.a_2.i(new c.d.b.d.a.g.e_2());
        } else {
            m requestSource = new m<>();
            reviewService.a.a(new c.d.b.d.a.g.f_2(reviewService, requestSource, requestSource));
            request = requestSource.a;
        }
        c.d.b.d.a.i.a_2 onRequestComplete = new c.d.b.d.a.i.a_2<ReviewInfo>() {
            @Override
            public void a(p<ReviewInfo> task) {
                // A failed request does nothing here; the failure listener attached below shows
                // the toast.
                if (task.g()) {
                    reviewInfo = (ReviewInfo) task.f();
                    // launch the review flow
                    Intent intent = new Intent(MainActivity.this, PlayCoreDialogWrapperActivity.class);
                    intent.putExtra("confirmation_intent", reviewInfo.a());
                    // Passes the current system UI flags so the dialog window can match them.
                    intent.putExtra("window_flags", getWindow().getDecorView().getWindowSystemUiVisibility());
                    m flowSource = new m<>();
                    // The receiver completes flowSource, which drives the rate success and failure
                    // listeners.
                    intent.putExtra("result_receiver", new c.d.b.d.a.g.b_2(reviewManager.b, flowSource));
                    startActivity(intent);
                    p flow = flowSource.a;
                    RateFailureListener failureListener = new RateFailureListener(MainActivity.this);
                    Executor executor = d_2.a;
                    flow.b(executor, failureListener);
                    RateSuccessListener completeListener = new RateSuccessListener(MainActivity.this);
                    flow.b.a(new c.d.b.d.a.i.f_2<>(executor, completeListener));
                    flow.e();
                }
            }
        };
        Executor executor = d_2.a;
        // The completion listener is attached before e() so it also runs if the task has already
        // finished.
        request.b.a(new c.d.b.d.a.i.f_2<>(executor, onRequestComplete));
        request.e();
        request.b(executor, new c.d.b.d.a.i.b_2() {
            @Override
            public void b(Exception e) {
                Toast.makeText(MainActivity.this, "In-App Request Failed", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Also switches the night mode to match the stored theme, so it must run before the theme is
     * relied on.
     */
    public void updateThemeIcon() {
        if (preferences.getInstance().isLightTheme()) {
            themeIcon.setImageResource(R.drawable.ic_baseline_brightness_6_24);
            b.b.c.l.y(1);
        } else {
            themeIcon.setImageResource(R.drawable.ic_baseline_brightness_4_24);
            b.b.c.l.y(2);
        }
    }


    /**
     * Replaces the container contents with the given fragment; returns false for null so nothing
     * is replaced.
     */
    public final boolean showFragment(Fragment fragment) {
        if (fragment != null) {
            b0 manager = w();
            b.o.b.a_2 transaction = new b.o.b.a_2(manager);
            transaction.o=true;
            // Mode 2 replaces the current fragment in the container, unlike the add used for the
            // language dialog.
            transaction.g(R.id.fragment_container, fragment, null,2);
            transaction.d();
            return true;

        } else {
            return false;


        }


    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Stays null for drawer entries that open other screens, so showFragment leaves the
        // current fragment in place.
        Fragment fragment = null;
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
                // Only closes the drawer, and only when it is open at the start edge.
                if (drawerLayout.n(GravityCompat.START)) {
                    drawerLayout.b(GravityCompat.START);

                }
                break;
            case R.id.nav_language:
                LanguageDialog languageDialog = new LanguageDialog(preferences);
                b0 supportFragmentManager1 = w();
                b.o.b.a_2 beginTransaction = new b.o.b.a_2(supportFragmentManager1);
                // Added with no container id and a tag, so it is shown as a dialog instead of
                // inside fragment_container.
                beginTransaction.g(0, languageDialog, "LocaleDialogFragment", 1);
                beginTransaction.e();
                break;
            case R.id.nav_openmifive:
                // Opens the store app when present and falls back to the web store page when no
                // app handles market links.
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
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.nav_rate_id:
                requestReview();
                break;
            case R.id.nav_contact:
                try {
                    Intent intent3 = new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:feedback@mail.example"));
                    intent3.putExtra(Intent.EXTRA_SUBJECT, "App feedback");
                    startActivity(intent3);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
                }
                break;
        }

        // Returning true marks the item as selected; false keeps the previous selection.
        return showFragment(fragment);
    }

    /**
     * The clear options follow which filters are set: category (appLabel), language (appVersion),
     * both or neither.
     */
    public void updateFilterIcons() {
        // Both filters empty hides every clear option and restores the plain filter icon.
        if (App.appLabel.length() == 0 && App.appVersion.length() == 0) {
            optionsMenu.findItem(R.id.clearAll).setVisible(false);
            optionsMenu.findItem(R.id.clearCat).setVisible(false);
            optionsMenu.findItem(R.id.clearLan).setVisible(false);
            filterIcon.setImageResource(R.drawable.ic_baseline_filter_alt_24);
        } else {
            // Only a category is set, so only the category clear option is offered.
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
                optionsMenu.findItem(R.id.clearAll).setVisible(true);
                optionsMenu.findItem(R.id.clearCat).setVisible(true);
                optionsMenu.findItem(R.id.clearLan).setVisible(true);
                filterIcon.setImageResource(R.drawable.ic_baseline_filter_alt_24_orange);
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first instead of leaving the activity.
        if (drawerLayout.n(GravityCompat.START)) {
            drawerLayout.b(GravityCompat.START);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        A().z(toolbar);

        // in-app update

        u updateComponent;
        // The update component is a process-wide singleton; the lock keeps two activities from
        // building it at once.
        synchronized (c.d.b.c.a_2.class) {
            if (c.d.b.c.a_2.a == null) {
                Context appContext = getApplicationContext();
                // Prefers the application context so the singleton does not hold this activity.
                g_2 updateModule = new g_2(appContext == null ? this : appContext);
                c.d.b.c.a_2.t0(updateModule, g_2.class);
                c.d.b.c.a_2.a = new u(updateModule);
            }
            updateComponent = c.d.b.c.a_2.a;
        }
        installManager = updateComponent.f.a();
        UpdateSnackbarHandler snackbarHandler = new UpdateSnackbarHandler(this, installManager);
        p<c.d.b.d.a.a.a_2> updateTask = installManager.b();
        // Checks for an available update on start; ImmediateUpdateListener decides what to do with
        // the result.
        updateTask.c(d_2.a, new ImmediateUpdateListener(installManager, this));
        // Registers for install state changes so the snackbar can react to download progress.
        installManager.c(snackbarHandler);


        bottomNavigationView = findViewById(R.id.bottomView);
        navigationView = findViewById(R.id.navigationView);
        // The drawer header is the first child of the navigation view's internal layout.
        View headerView = navigationView.i.d.getChildAt(0);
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

        // An unlisted language code leaves the menu title as defined in the layout.
        if (preferences.getInstance().getLanguage().equals("default")) {

            navItem6.setTitle(Html.fromHtml(getString(R.string.change_language, getString(R.string.system_default))));
        } else if (preferences.getInstance().getLanguage().equals("en")) {

            navItem6.setTitle(Html.fromHtml(getString(R.string.change_language, getString(R.string.english_lang))));
        } else if (preferences.getInstance().getLanguage().equals("es")) {

            navItem6.setTitle(Html.fromHtml(getString(R.string.change_language, getString(R.string.spanish_lang))));
        } else if (preferences.getInstance().getLanguage().equals("ru")) {

            navItem6.setTitle(Html.fromHtml(getString(R.string.change_language, getString(R.string.russian_lang))));
        } else if (preferences.getInstance().getLanguage().equals("pt")) {

            navItem6.setTitle(Html.fromHtml(getString(R.string.change_language, getString(R.string.portuguese_lang))));
        }else if (preferences.getInstance().getLanguage().equals("hi")) {

            navItem6.setTitle(Html.fromHtml(getString(R.string.change_language, getString(R.string.hindi_lang))));
        }
        else if (preferences.getInstance().getLanguage().equals("it")) {

            navItem6.setTitle(Html.fromHtml(getString(R.string.change_language, getString(R.string.italian_lang))));
        }

        // The links to the other watch face apps stay hidden unless the "openmi" preference is
        // true.
        boolean isEnabled = preferences.getInstance().sharedPreferences.getBoolean("openmi", false);
        if (isEnabled) {
            openmifive.setVisible(true);
            openmisix.setVisible(true);

        }


        // Enables the review dialog activity so the launch in requestReview can start it.
        c.d.b.c.a_2.r0(this.getPackageManager(), new ComponentName(this.getPackageName(),
                        "com.google.android.play.core.common.PlayCoreDialogWrapperActivity"),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED);

        //RatingDialog
        Context applicationContext = getApplicationContext();
        Context context = applicationContext == null ? this : applicationContext;
        reviewManager = new c.d.b.d.a.g.c_2(new h(context));

        //AdMob

        adView = new AdView(this);
        adView.setAdUnitId(this.getString(R.string.banner_main));
        adContainer.removeAllViews();
        adContainer.addView(adView);

        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // During onCreate the container has not been laid out, so its width is normally 0.
        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // Converts pixels to dp; for example 1080 px at density 2.75 gives 392 dp.
        int adWidth = (int) (adWidthPixels / density);
        c.d.b.b.a.f_2 adSize = c.d.b.b.a.f_2.i;
        Handler handler = r90.b;
        Context applicationContext2 = getApplicationContext();
        if (applicationContext2 == null) {
            applicationContext2 = this;
        }
        Resources resources = applicationContext2.getResources();
        int screenDp;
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
                    // This compares orientation with itself, so it is always true and the height
                    // branch is taken.
                    if (configuration.orientation == configuration.orientation) {
                        screenDp = Math.round(((float) displayMetrics.heightPixels) / displayMetrics.density);
                    } else {
                        screenDp = Math.round(((float) displayMetrics.widthPixels) / displayMetrics.density);
                    }

                }
            }
        }
        // Without screen data a fixed fallback size is used instead of the computed one.
        if (screenDp == -1) {
            adSize = c.d.b.b.a.f_2.q;
        } else {
            // Height is capped at 90 dp or 15% of the screen; for example 731 dp gives min(90,
            // 110) = 90.
            int maxHeight = Math.min(90, Math.round(screenDp * 0.15f));
            // Width bands scale standard banners: up to 432 dp as 320x50, up to 526 dp it is 68,
            // up to 632 dp as 468x60, up to 655 dp it is 81, above that as 728x90. For example 392
            // dp gives round(392 / 320 * 50) = 61.
            int widthBasedHeight = adWidth <= 655 ? adWidth <= 632 ? adWidth <= 526 ? adWidth <= 432 ? Math.round((((float) adWidth) / 320.0f) * 50.0f) : 68 : Math.round((((float) adWidth) / 468.0f) * 60.0f) : 81 : Math.round((((float) adWidth) / 728.0f) * 90.0f);
            // The height never goes below 50 dp; 392 dp with cap 90 gives a 392x61 size.
            adSize = new c.d.b.b.a.f_2(adWidth, Math.max(Math.min(widthBasedHeight, maxHeight), 50));
        }
        // Marks the size as adaptive, applied to the fallback size as well.
        adSize.d = true;
        adView.setAdSize(adSize);

        c.d.b.b.a.e_2.a_2 requestBuilder = new c.d.b.b.a.e_2.a_2();

        // These keywords are sent with every banner request from this screen.
        requestBuilder.a.a.add("watch");
        requestBuilder.a.a.add("fitness");
        requestBuilder.a.a.add("fitness tracker");
        requestBuilder.a.a.add("health watch");
        c.d.b.b.a.e_2 adRequest = new c.d.b.b.a.e_2(requestBuilder);

        adView.a(adRequest);

        // listeners
        updateThemeIcon();

        searchLayout.setOnClickListener(new ThemeToggleListener(this));

        filterLayout.setOnClickListener(new MenuClickListener(this));

        bottomNavigationView.setOnNavigationItemSelectedListener(this);

        // Brings the drawer above the content so it receives its own touches.
        navigationView.bringToFront();
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setCheckedItem(R.id.nav_message_id);

        menuLayout.setOnClickListener(new DrawerToggleListener(this));

        ScaleDrawerListener drawerListener = new ScaleDrawerListener(this);
        // The drawer's listener list may not exist yet and is created here before adding.
        if (drawerLayout.v == null) {
            drawerLayout.v = new ArrayList<>();
        }
        drawerLayout.v.add(drawerListener);
        //first fragment
        showFragment(new HomeFacesFragment());
    }


    @Override
    public void onDestroy() {
        // Destroys the banner before the activity goes away; failures are only logged.
        i baseAdView = adView;
        if (baseAdView != null) {
            qo adManager = baseAdView.c_4;
            try {
                ym adController = adManager.i;
                if (adController != null) {
                    adController.c();
                }
            } catch (RemoteException e) {
                c.d.b.b.c.a_2.M2("#007 Could not call remote method.", e);
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Each filter change updates the shared App fields, notifies the listener, then refreshes
        // the clear options and icon.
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
                // The item title itself becomes the language filter, so menu titles must match the
                // values the list filters by.
                App.appVersion = item.getTitle().toString();
                if (filterListener != null) {
                    filterListener.onFilterChanged();
                }
                updateFilterIcons();

                return true;

            } else {
                // languageItems and item4 are consumed without changing a filter; every other
                // item's title becomes the category.
                if (!(item.getItemId() == R.id.languageItems || item.getItemId() == R.id.item4)) {
                    App.appLabel = item.getTitle().toString();
                    if (filterListener != null) {
                        filterListener.onFilterChanged();
                    }
                    updateFilterIcons();
                }
                return true;
            }
        }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Inflates into the menu on each prepare call, and keeps that menu for updateFilterIcons.
        menuInflater.inflate(R.menu.filter_header_menu, menu);
        this.optionsMenu = menu;
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks the update again on every resume, for example after the user returns from an
        // update screen.
        p<c.d.b.d.a.a.a_2> appUpdateInfo = installManager.b();
        appUpdateInfo.c(d_2.a, new ResumeUpdateListener(installManager, this));
        final boolean openRate = preferences.getInstance().sharedPreferences.getBoolean("openRate", false);

        // Once "openRate" is true, the review prompt is not requested again.
        if (!openRate) {
            int currentAppOpenCount = preferences.getInstance().getOpenCount();

            // The review prompt is requested only on the 4th, 8th and 13th app opens.
            if (currentAppOpenCount == 4) {
                requestReview();
            } else if(currentAppOpenCount == 8) {
                requestReview();
            } else if(currentAppOpenCount == 13) {
                requestReview();
            }
        }
    }

    /**
     * Uses the same filter menu as the options menu and sends clicks to onMenuItemClick.
     */
    public void showPopup(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        popup.setOnMenuItemClickListener(this);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.filter_header_menu, popup.getMenu());
        popup.show();
    }
    }
