/*
 * Wraps Firebase component factories so that each named component is built inside a trace section.
 * processRegistrar walks the registrar's components in order and returns a new list of the same
 * length. Components with a name get a traced factory in their place, and unnamed ones pass
 * through unchanged. runTraced pushes the name, runs the original factory with the container and
 * then pops the trace.
 */
package app.firebase.registrar;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;

import com.google.firebase.tracing.FirebaseTrace;

import java.util.ArrayList;
import java.util.List;

public class TracingComponentRegistrar implements ComponentRegistrarProcessor {

    /**
     * FirebaseTrace.popTrace runs in finally, so the trace section is closed even when the factory throws.
     */
    private static Object runTraced(String str, Component component, ComponentContainer container) {
        try {
            FirebaseTrace.pushTrace(str);
            return component.getFactory().create(container);
        } finally {
            FirebaseTrace.popTrace();
        }
    }

    @Override
    public List processRegistrar(ComponentRegistrar componentRegistrar) {
        ArrayList arrayList = new ArrayList();
        for (Component component : componentRegistrar.getComponents()) {
            String str = component.getName();
            if (str != null) {
                // Named components get a factory that runs inside a trace section
                Component original = component;
                // The lambda needs a copy that is effectively final, because component is
                // reassigned on this line and could not be captured. The traced factory therefore
                // calls the untouched original factory.
                component = original.withFactory(container -> runTraced(str, original, container));
            }
            arrayList.add(component);
        }
        return arrayList;
    }
}
