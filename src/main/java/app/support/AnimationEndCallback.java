/*
 * Listener that, when an animator ends, first calls CardAnimator.finishAnimation on the owning
 * animator and then runs the optional completion callback.
 */
package app.support;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class AnimationEndCallback extends AnimatorListenerAdapter {
    public final CardAnimator owner;
    public final AnimationHost.ActionCallback callback;

    public AnimationEndCallback(CardAnimator animator, AnimationHost.ActionCallback callback) {
        owner = animator;
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        CardAnimator.finishAnimation(owner);
        // A null callback is allowed, and then only the owner is finished.
        if (callback != null){
            callback.onComplete();
        }
    }
}
