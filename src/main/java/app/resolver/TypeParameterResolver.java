/*
 * Maps a Java type parameter to its descriptor. The nested singleton rejects a null argument and
 * otherwise always returns null.
 */
package app.resolver;

import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor;

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaTypeParameter;

import kotlin.jvm.internal.Intrinsics;

public interface TypeParameterResolver {

    TypeParameterDescriptor resolveTypeParameter(JavaTypeParameter javaTypeParameter);

    final class NoOpTypeParameterResolver implements TypeParameterResolver {
        /**
         * Shared instance; the private constructor keeps it the only one.
         */
        public static final NoOpTypeParameterResolver INSTANCE = new NoOpTypeParameterResolver();

        private NoOpTypeParameterResolver() {
        }

        @Override
        public TypeParameterDescriptor resolveTypeParameter(JavaTypeParameter javaTypeParameter) {
            Intrinsics.checkNotNullParameter(javaTypeParameter, "javaTypeParameter");
            return null;
        }
    }
}
