package com.pritedex.miwatchfaces.views.splash;

import android.content.Intent;
import android.os.Bundle;

import app.base.BaseActivity;

import com.pritedex.miwatchfaces.views.main.MainActivity;

/**
 * The launcher: counts this app open, then opens the main screen in the saved language.
 */
public class SplashActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.getSettings().prefs.edit().putInt("openCount", app.getSettings().getOpenCount() + 1).apply();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
