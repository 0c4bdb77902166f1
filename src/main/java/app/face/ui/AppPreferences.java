/*
 * Wraps the private "settings" SharedPreferences file behind typed getters with defaults.
 * Favourites are kept as one string: the list is Java-serialized and then Base64-encoded, and
 * reading reverses both steps.
 */
package app.face.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import app.face.model.WatchFace;

import com.pritedex.mi4watchfaces.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings, kept in SharedPreferences: favourites, language, theme, counters and the
 * file host.
 */
public class AppPreferences {
    public final Context context;
    public final SharedPreferences prefs;

    public AppPreferences(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * The saved favourites, or an empty list when none were saved.
     */
    @SuppressWarnings("unchecked")
    public List<WatchFace> getFavourites() {
        String stored = prefs.getString("favourites", null);
        if (stored == null) {
            return new ArrayList<>();
        }
        // Any read or class-lookup failure returns an empty list instead of throwing, so an
        // unreadable entry looks the same as no favourites.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.DEFAULT)))) {
            // The cast is unchecked; it holds for what setFavourites writes.
            return (List<WatchFace>) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return new ArrayList<>();
        }
    }

    public void setFavourites(List<WatchFace> favourites) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // Copied into an ArrayList, so the written object is an ArrayList whatever List type
            // the caller passed.
            out.writeObject(new ArrayList<>(favourites));
        } catch (IOException e) {
            // Writing goes only to memory here; any IOException is wrapped so the method needs no
            // throws clause.
            throw new IllegalStateException(e);
        }
        // apply() makes the new value visible to later reads at once and writes it to disk in the
        // background.
        prefs.edit().putString("favourites", Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
    }

    /**
     * Base URL that a face's relative image and file paths are appended to.
     */
    public String getBaseUrl() {
        return context.getString(R.string.file_host);
    }

    public String getSelectedLanguage() {
        // "default" means the system language is kept, which is the value BaseActivity checks.
        return prefs.getString("selectLang", "default");
    }

    /**
     * "app_theme" true means dark.
     */
    public boolean isThemeDark() {
        return prefs.getBoolean("app_theme", false);
    }

    public int getRateCount() {
        // Rises by one for each completed download, as the details tests check.
        return prefs.getInt("rateCount", 0);
    }

    public int getOpenCount() {
        return prefs.getInt("openCount", 0);
    }
}
