package app.support;

public class AnimationHost {
    /**
     * Runs once a card animation has finished.
     */
    public interface ActionCallback {
        void onComplete();
    }
}
