/*
 * Declares a mapping from a type parameter to a Java type; the nested default implementation is
 * stateless and is shared through one instance.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public interface JavaTypeMapper {

    JavaType mapJavaType(TypeParameter javaTypeParameter);

    final class DefaultJavaTypeMapper implements JavaTypeMapper {
        /**
         * Because it holds no state, one shared instance serves all callers.
         */
        public static final DefaultJavaTypeMapper DEFAULT = new DefaultJavaTypeMapper();

        /**
         * Always returns null after passing the argument to Intrinsics.checkNotNullParameter.
         */
        @Override
        public JavaType mapJavaType(TypeParameter javaTypeParameter) {
            Intrinsics.checkNotNullParameter(javaTypeParameter, "javaTypeParameter");
            return null;
        }
    }
}
