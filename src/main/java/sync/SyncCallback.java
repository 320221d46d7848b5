/*
 * Single-method listener that a caller hands to a sync to learn when the sync has completed.
 */
package sync;

/**
 * Told on the main thread when a sync has been written to the database.
 */
public interface SyncCallback {
    void onFinished();
}
