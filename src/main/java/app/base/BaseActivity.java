/*
 * Base for the app's screens: it wraps each activity's context in the language saved in settings
 * and keeps a typed handle to the App.
 */
package app.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.face.ui.AppPreferences;

import com.pritedex.miwatchfaces.App;

import java.util.Locale;

/**
 * Holds the App and shows every screen in the language saved under "selectLang"; "default" keeps
 * the system's.
 */
public class BaseActivity extends AppCompatActivity {
    public App app;

    @Override
    protected void attachBaseContext(Context base) {
        // Read from the raw base context, because this runs before the activity has resources of
        // its own.
        String language = new AppPreferences(base).getSelectedLanguage();
        if (!language.equals("default")) {
            // The current configuration is copied, so only the locale changes.
            Configuration configuration = new Configuration(base.getResources().getConfiguration());
            configuration.setLocale(new Locale(language));
            base = base.createConfigurationContext(configuration);
        }
        super.attachBaseContext(base);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so that code run during creation can already use app.
        app = (App) getApplication();
        super.onCreate(savedInstanceState);
    }
}
