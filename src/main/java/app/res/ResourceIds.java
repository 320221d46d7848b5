/*
 * Holds one fixed resource id as a static final int, which is inlined wherever it is used.
 */
package app.res;

public abstract class ResourceIds {
    public static final int RESOURCE_ID = 0x7f09026e;
}
