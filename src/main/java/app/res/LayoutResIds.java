/*
 * Holds one fixed layout resource id as a compile-time constant.
 */
package app.res;

public abstract class LayoutResIds {
    public static final int LAYOUT_ID = 0x7f030302;
}
