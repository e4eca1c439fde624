package unnamed;

public interface JavaTypeMapper {

    JavaType mapJavaType(TypeParameter javaTypeParameter);

    final class DefaultJavaTypeMapper implements JavaTypeMapper {
        public static final DefaultJavaTypeMapper DEFAULT = new DefaultJavaTypeMapper();

        /**
         * Always returns null after passing the argument to Intrinsics.g.
         */
        @Override
        public JavaType mapJavaType(TypeParameter javaTypeParameter) {
            Intrinsics.g(javaTypeParameter, "javaTypeParameter");
            return null;
        }
    }
}
