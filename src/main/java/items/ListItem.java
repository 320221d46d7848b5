/*
 * Immutable row descriptor: all four values are fixed by the constructor and only read back, so
 * changing a row means building a new ListItem.
 */
package items;

/**
 * One row of an ItemsAdapter: the value it shows, its index inside its group, its view type and
 * whether it is the group's header row.
 */
public class ListItem {

    private final Object value;
    private final int index;
    private final int type;
    private final boolean header;

    /**
     * No checks are made here; value may be null and index or type may be any int.
     */
    public ListItem(Object value, int index, int type, boolean header) {
        this.value = value;
        this.index = index;
        this.type = type;
        this.header = header;
    }

    public Object getValue() {
        return value;
    }

    public int getIndex() {
        return index;
    }

    public int getType() {
        return type;
    }

    public boolean isHeader() {
        return header;
    }
}
