/*
 * Base fragment that caches the host activity's Application cast to App, and builds no view of its
 * own.
 */
package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pritedex.miwatchfaces.App;

public class AppFragment extends Fragment {
    public App app;

    /**
     * Returns null while detached; the first call made with an activity caches the cast, and later
     * calls reuse it.
     */
    public App getApp() {
        if (getActivity() != null) {
            if (this.app == null) this.app = (App) getActivity().getApplication();
            return this.app;
        } else return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return null;
    }
}
