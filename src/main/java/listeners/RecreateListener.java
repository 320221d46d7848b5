package listeners;

/**
 * Screens that rebuild themselves on request, e.g. after a language or colour change.
 */
public interface RecreateListener {
    /**
     * Asks the implementing screen to rebuild itself.
     */
    void onRecreateRequested();
}
