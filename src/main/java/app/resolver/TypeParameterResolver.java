package app.resolver;

import C4.TypeParameterDescriptor;

import R4.JavaTypeParameter;

import n4.Intrinsics;

public interface TypeParameterResolver {

    TypeParameterDescriptor resolveTypeParameter(JavaTypeParameter javaTypeParameter);

    /**
     * Stateless shared resolver that maps every Java type parameter to null, for callers needing
     * no lookup.
     */
    final class NoOpTypeParameterResolver implements TypeParameterResolver {
        public static final NoOpTypeParameterResolver INSTANCE = new NoOpTypeParameterResolver();

        private NoOpTypeParameterResolver() {
        }

        @Override
        public TypeParameterDescriptor resolveTypeParameter(JavaTypeParameter javaTypeParameter) {
            Intrinsics.f(javaTypeParameter, "javaTypeParameter");
            return null;
        }
    }
}
