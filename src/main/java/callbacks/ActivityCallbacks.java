/*
 * Single-method interface that lets hosted components ask their activity to recreate itself.
 */
package callbacks;

/**
 * Actions an activity offers to the components it hosts.
 */
public interface ActivityCallbacks {
    void recreateActivity();
}
