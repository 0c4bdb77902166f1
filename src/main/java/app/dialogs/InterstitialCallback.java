package app.dialogs;

import c.d.b.b.a.j;

import com.pritedex.miwatchfaces.views.details.DetailsActivity.AdListenerHolder;

public class InterstitialCallback extends j{
    public final AdListenerHolder owner;

    public InterstitialCallback(AdListenerHolder owner) {
        this.owner = owner;
    }

    /**
     * Whichever callback fires, the ad reference is cleared, so a shown or failed interstitial is
     * never reused.
     */
    @Override
    public void a() {
        owner.activity.interstitialAd = null;
    }

    @Override
    public void b(c.d.b.b.a.a_2 error) {
        owner.activity.interstitialAd = null;
    }

    @Override
    public void c() {

    }

}
