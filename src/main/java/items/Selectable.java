/*
 * Exposes the row list as a wildcard list, so callers only read it.
 */
package items;

import java.util.List;

/**
 * An adapter that hands its rows (section headers included) to a sticky-header layout manager.
 */
public interface Selectable {
    List<?> getItems();
}
