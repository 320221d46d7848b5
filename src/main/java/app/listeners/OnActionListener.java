/*
 * Single-method listener, so callers can pass a lambda or method reference.
 */
package app.listeners;

/**
 * Notified when a row action (create or edit a card) has finished.
 */
public interface OnActionListener {
    void onAction();
}
