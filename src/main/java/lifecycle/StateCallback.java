package lifecycle;

/**
 * Told by LifecycleDelegate.onStateReady's implementer once the real state exists.
 */
public interface StateCallback {
    /**
     * Called with the state once it exists.
     */
    void onReady(LifecycleState lifecycleState);
}
