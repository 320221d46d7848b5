/*
 * Hands the remote binder and its interface descriptor string to the zza base class and adds no
 * behaviour of its own.
 */
package lifecycle;

import android.os.IBinder;

import com.google.android.gms.internal.common.zza;

/**
 * The ObjectWrapper of a binder from another process.
 */
final class ObjectWrapperProxy extends zza implements ObjectWrapper {
    ObjectWrapperProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
