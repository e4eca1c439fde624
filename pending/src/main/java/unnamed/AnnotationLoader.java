package unnamed;

public interface AnnotationLoader {
    Companion COMPANION = Companion.INSTANCE;

    /**
     * May return null when there is nothing to attach. DEFAULT always returns null.
     */
    HeaderPair<CallableInfo.DataKey<?>, Object> loadAnnotations(FunctionProto proto, FunctionInfo ownerFunction, ResolvedTypeTable typeTable, TypeReader typeDeserializer);

    public static final class Companion {

        public static final Companion INSTANCE = new Companion();

        // Default implementation that never provides any data.
        public static final AnnotationLoader DEFAULT = new AnnotationLoader() {
            @Override
            public HeaderPair<CallableInfo.DataKey<?>, Object> loadAnnotations(FunctionProto proto, FunctionInfo ownerFunction, ResolvedTypeTable typeTable, TypeReader typeDeserializer) {
                return null;
            }
        };

        /**
         * Returns the shared no-op loader, so callers must handle a null result.
         */
        public final AnnotationLoader getDefault() {
            return DEFAULT;
        }
    }
}
