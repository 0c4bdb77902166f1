/*
 * Shows a titleless dialog with an open button and a close button, styled and locked against
 * outside taps and cancel in onCreateView. Both buttons are handled in onClick, which casts the
 * host to DetailsActivity and uses its interstitialAd, loadInterstitialAd and showInterstitialAd,
 * so the dialog works only inside that activity. Opening the external app goes through an
 * "adsOpenCount" counter in the app's preferences, which decides when an interstitial is shown
 * before the launch.
 */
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

import androidx.fragment.app.DialogFragment;

import app.face.ui.AppPreferences;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.pritedex.mi4watchfaces.R;
import com.pritedex.miwatchfaces.views.details.DetailsActivity;

public class DownloadedDialogFragment extends DialogFragment implements View.OnClickListener {
    public DialogListener listener;
    public Button openButton;
    public Button closeButton;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), getTheme()) {
            // This override runs on back even though the dialog is made non-cancelable later. It
            // dismisses the dialog and also finishes the host activity.
            @Override
            public void onBackPressed(){
                getDialog().dismiss();
                getActivity().finish();
            }
        };
    }

    public interface DialogListener{ }

    @Override
    public void onCreate(@SuppressWarnings("unused") Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // listener stays null when the host does not implement DialogListener.
        if (getActivity() instanceof DialogListener)
            listener = (DialogListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, @SuppressWarnings("unused") Bundle savedInstanceState) {
        // requestFeature has to run before the dialog's content is set, so it is done here, before
        // the inflated view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
        // shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // With both flags off, the user can leave only through the two buttons or the back
        // override.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);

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
            dismiss();
        }
        if(v.getId()==R.id.btOpen) {
            // getLaunchIntentForPackage returns null when that package is not installed or has no
            // launcher activity.
            Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.xiaomi.hm.health");
            if (launchIntent != null) {//null pointer check in case package name was not found
                DetailsActivity activity = (DetailsActivity) getActivity();
                // After two counted opens show the interstitial and reset the counter, otherwise count this open
                if (activity.app.getSettings().prefs.getInt("adsOpenCount", 0) >= 2) {
                    InterstitialAd interstitialAd = activity.interstitialAd;
                    if (interstitialAd != null) {
                        interstitialAd.show(activity);
                        activity.app.getSettings().prefs.edit().putInt("adsOpenCount", 0).apply();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                        // The counter stays at 2 here, so the next open tries to show the ad
                        // again.
                        activity.loadInterstitialAd();
                    }
                } else {
                    AppPreferences preferences = activity.app.getSettings();
                    // Example: the count goes 0 to 1 to 2 over two opens. The third open reads 2,
                    // shows the ad and resets the count to 0.
                    int count = activity.app.getSettings().prefs.getInt("adsOpenCount", 0) + 1;
                    preferences.prefs.edit().putInt("adsOpenCount", count).apply();
                }
                // CLEAR_TOP brings an existing task of the launched app back to its launch
                // activity instead of stacking a new one.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(launchIntent);
            }else {
                ((DetailsActivity) getActivity()).showInterstitialAd();
                Toast.makeText(getContext(), "Unable to find MiFit App", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        if (dialog != null) {
            // The window exists by onStart, so it is sized here to span the screen width and wrap
            // its content height.
            dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
    }
}
