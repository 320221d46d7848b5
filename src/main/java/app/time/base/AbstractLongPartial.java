/*
 * A partial that subclasses must also express as one long value.
 */
package app.time.base;

public abstract class AbstractLongPartial extends AbstractPartial {

    protected AbstractLongPartial() {
        super();
    }

    protected abstract long getLongValue();
}
