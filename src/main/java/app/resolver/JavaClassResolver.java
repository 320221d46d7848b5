/*
 * Adapts a JavaDescriptorResolver to the ModuleClassResolver interface, forwarding each class
 * lookup to it. The resolver must be set through setResolver before resolveClass is called, or the
 * lookup throws.
 */
package app.resolver;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.load.java.lazy.ModuleClassResolver;
import kotlin.reflect.jvm.internal.impl.resolve.jvm.JavaDescriptorResolver;

public final class JavaClassResolver implements ModuleClassResolver {

    /**
     * Public and null until set; getResolver is the checked way to read it.
     */
    public JavaDescriptorResolver resolver;

    @Override
    public ClassDescriptor resolveClass(JavaClass javaClass) {
        Intrinsics.checkNotNullParameter(javaClass, "javaClass");
        return getResolver().resolveClass(javaClass);
    }

    public final JavaDescriptorResolver getResolver() {
        JavaDescriptorResolver typeResolver = this.resolver;
        if (typeResolver != null) {
            return typeResolver;
        }
        // With no resolver set, Intrinsics throws UninitializedPropertyAccessException naming the property.
        Intrinsics.throwUninitializedPropertyAccessException("resolver");
        // Not reached, since the call above always throws.
        return null;
    }

    public final void setResolver(JavaDescriptorResolver typeResolver) {
        // "<set-?>" is the parameter name reported if null is passed.
        Intrinsics.checkNotNullParameter(typeResolver, "<set-?>");
        this.resolver = typeResolver;
    }
}
