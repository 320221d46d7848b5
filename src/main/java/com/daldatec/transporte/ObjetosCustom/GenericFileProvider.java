/*
 * FileProvider subclass whose only addition is a helper giving its authority string.
 */
package com.daldatec.transporte.ObjetosCustom;

import android.content.Context;

import androidx.core.content.FileProvider;

/**
 * The app's FileProvider; its authority is the package name followed by ".provider".
 */
public class GenericFileProvider extends FileProvider {

    /**
     * Built from getPackageName at run time, so it follows whatever package id the build produces.
     * It must equal the provider's declared authority, or FileProvider lookups fail.
     */
    public static String authority(Context context) {
        return context.getPackageName() + ".provider";
    }
}
