/*
 * Click handler that switches between light and dark theme. It swaps the theme icon, saves the new
 * choice under "app_theme" (true means dark), and applies it through AppCompatDelegate's default
 * night mode.
 */
package app.ui.settings;

import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import com.pritedex.mi4watchfaces.R;
import app.face.ui.AppPreferences;
import com.pritedex.miwatchfaces.views.main.MainActivity;

public class ThemeToggleListener implements View.OnClickListener {
    public final MainActivity activity;
    public ThemeToggleListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The stored setting decides which way the toggle goes.
        if(activity.app.getSettings().isThemeDark()){
            activity.themeIcon.setImageResource(R.drawable.ic_baseline_brightness_6_24);
            AppPreferences appPrefs = new AppPreferences(activity);
            appPrefs.prefs.edit().putBoolean("app_theme", false).apply(); // true for dark mode
            // 1 is AppCompatDelegate.MODE_NIGHT_NO (light) and 2 below is MODE_NIGHT_YES (dark).
            // Changing the default night mode recreates started AppCompat activities.
            AppCompatDelegate.setDefaultNightMode(1);
            // updateThemeIcon runs after setImageResource, so any icon it sets replaces the one
            // set above.
            activity.updateThemeIcon();
        }else{
            activity.themeIcon.setImageResource(R.drawable.ic_baseline_brightness_4_24);
            AppPreferences appPrefs = new AppPreferences(activity);
            appPrefs.prefs.edit().putBoolean("app_theme", true).apply(); // true for dark mode
            AppCompatDelegate.setDefaultNightMode(2);
            activity.updateThemeIcon();
        }
    }
}
