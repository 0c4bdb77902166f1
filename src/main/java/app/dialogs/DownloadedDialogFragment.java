package app.dialogs;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import app.face.ui.AppPreferences;
import b.o.b.l;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.pritedex.mi4watchfaces.R;
import com.pritedex.miwatchfaces.views.details.DetailsActivity;

public class DownloadedDialogFragment extends l implements View.OnClickListener {
    public DialogListener listener;
    public Button openButton;
    public Button closeButton;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back dismisses the dialog and finishes the host activity, because the dialog cannot
        // otherwise be cancelled.
        return new Dialog(getActivity(), a0) {
            @Override
            public void onBackPressed(){
                g0.dismiss();
                getActivity().finish();
            }
        };
    }

    public interface DialogListener{ }

    @Override
    public void Q(@SuppressWarnings("unused") Bundle savedInstanceState) {
        super.Q(savedInstanceState);
        // The listener stays null when the host does not implement DialogListener.
        if (getActivity() instanceof DialogListener)
            listener = (DialogListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, @SuppressWarnings("unused") Bundle savedInstanceState) {
        // The window feature must be requested before any content is added, so this runs at the
        // start of view creation.
        g0.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        g0.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        g0.setCanceledOnTouchOutside(false);
        // With no outside-touch or back cancel, the dialog can only close through its buttons or
        // the overridden back handler.
        g0.setCancelable(false);

        View root = inflater.inflate(R.layout.downloaded_dialog, viewGroup, false);
        openButton = root.findViewById(R.id.btOpen);
        closeButton = root.findViewById(R.id.btClose);

        openButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        return root;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btClose) {
            ((DetailsActivity) getActivity()).showInterstitialAd();
            K0(false,false);
        }
        if(v.getId()==R.id.btOpen) {
            Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.xiaomi.hm.health");
            if (launchIntent != null) {//null pointer check in case package name was not found
                DetailsActivity activity = (DetailsActivity) getActivity();
                // After two counted opens show the interstitial and reset the counter, otherwise count this open
                if (activity.preferenceProvider.getPreferences().prefs.getInt("adsOpenCount", 0) >= 2) {
                    InterstitialAd interstitialAd = activity.interstitialAd;
                    if (interstitialAd != null) {
                        interstitialAd.show(activity);
                        activity.preferenceProvider.getPreferences().prefs.edit().putInt("adsOpenCount", 0).apply();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                        activity.onInterstitialNotLoaded();
                    }
                } else {
                    AppPreferences preferences = activity.preferenceProvider.getPreferences();
                    int count = activity.preferenceProvider.getPreferences().prefs.getInt("adsOpenCount", 0) + 1;
                    preferences.prefs.edit().putInt("adsOpenCount", count).apply();
                }
                // The external fitness app is launched whether or not an ad was shown.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(launchIntent);
            }else {
                ((DetailsActivity) getActivity()).showInterstitialAd();
                Toast.makeText(t(), "Unable to find MiFit App", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void q0() {
        super.q0();
        Dialog dialog = g0;

        if (dialog != null) {
            // The layout is set in onStart, after the window exists, so the dialog fills the width
            // and centres vertically.
            dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
    }
}
