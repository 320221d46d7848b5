/*
 * Single-method interface, so any screen can be refreshed through one call.
 */
package app.ui;

/**
 * Screens that refresh their content once a data sync has finished.
 */
public interface Reloadable {
    void reload();
}
