package app.resolver;

import C4.ClassDescriptor;

import R4.JavaClass;

import n4.Intrinsics;

/**
 * Delegates class lookup to a resolver that must be assigned through setResolver before first use.
 */
public final class JavaClassResolver implements ClassResolver {

    public h5.JavaDescriptorResolver resolver;

    @Override
    public ClassDescriptor resolveDescriptor(JavaClass javaClass) {
        Intrinsics.f(javaClass, "javaClass");
        return getResolver().resolveClass(javaClass);
    }

    public final h5.JavaDescriptorResolver getResolver() {
        h5.JavaDescriptorResolver typeResolver = this.resolver;
        if (typeResolver != null) {
            return typeResolver;
        }
        // With no resolver set, the property name goes to Intrinsics.w and null is returned.
        Intrinsics.w("resolver");
        return null;
    }

    public final void setResolver(h5.JavaDescriptorResolver typeResolver) {
        Intrinsics.f(typeResolver, "<set-?>");
        this.resolver = typeResolver;
    }
}
