/*
 * Full-screen ad callback that clears the host DetailsActivity's interstitialAd, reached through
 * the holder's activity field, once the ad is dismissed or fails to show.
 */
package app.dialogs;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import com.pritedex.miwatchfaces.views.details.DetailsActivity.AdListenerHolder;

public class InterstitialCallback extends FullScreenContentCallback {
    public final AdListenerHolder owner;

    public InterstitialCallback(AdListenerHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        owner.activity.interstitialAd = null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        owner.activity.interstitialAd = null;
    }

    @Override
    public void onAdShowedFullScreenContent() {

    }

}
