/*
 * View-animation listener that raises the given CardView's elevation to 5 dp when an animation
 * ends; start and repeat events do nothing.
 */
package app.support;

import android.view.animation.Animation;

import androidx.cardview.widget.CardView;

public class CardElevationListener implements Animation.AnimationListener{
    public final CardView card;
    /**
     * The animator argument is not kept; only the card is stored.
     */
    public CardElevationListener(CardAnimator animator, CardView card){
        this.card = card;
    }
    @Override
    public void onAnimationEnd(Animation animation) {
        card.setCardElevation(DisplayUtils.dpToPx(5));
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
