package app.support;

/**
 * Tracks whether a card animation is running.
 */
public class CardAnimator {
    public boolean animating;

    public static void finishAnimation(CardAnimator animator) {
        animator.animating = false;
    }
}
