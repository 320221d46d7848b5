/*
 * Single-method listener; the raw List carries no element type.
 */
package app.listeners;

import java.util.List;

/**
 * Receives the adapter's items each time its list is rebuilt.
 */
public interface OnDataChangedListener {
    void onDataChanged(List data);
}
