/*
 * Zero-argument function returning the Application from Fgv.getAppContext(). TopicSubscriber
 * passes it to a lazy, so the app is looked up on first use rather than at class load.
 */
package app.messaging;

import android.app.Application;

import com.daldatec.transporte.app.Fgv;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ApplicationProvider extends Lambda implements Function0 {
    public static final ApplicationProvider INSTANCE = new ApplicationProvider();

    ApplicationProvider() {
        super(0);
    }

    @Override
    public final Application invoke() {
        return Fgv.getAppContext();
    }
}
