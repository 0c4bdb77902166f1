package com.pritedex.miwatchfaces;

import android.app.Application;

import app.face.ui.AppPreferences;

import com.parse.Parse;
import com.pritedex.mi4watchfaces.R;

/**
 * Holds the one settings object and the current grid filters, and connects the Parse SDK to the
 * server named in the settings.
 */
public class App extends Application {
    /**
     * The category filter; empty means every category.
     */
    public static String appLabel = "";
    /**
     * The language filter; empty means every language.
     */
    public static String appVersion = "";

    public AppPreferences settings;

    @Override
    public void onCreate() {
        super.onCreate();
        settings = new AppPreferences(this);
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .server(getString(R.string.parse_server_url))
                .build());
    }

    public AppPreferences getSettings() {
        return settings;
    }
}
