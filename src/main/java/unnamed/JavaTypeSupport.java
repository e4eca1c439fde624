package unnamed;

import java.lang.reflect.Type;

/**
 * Makes the Java type of a reflected type (Companion.create).
 */
public final class JavaTypeSupport {
    public static final Companion Companion = new Companion();

    private JavaTypeSupport() {
    }

    public static final class Companion {
        private Companion() {
        }

        public final JavaTypeRef create(Type type) {
            return new JavaTypeRef(type);
        }
    }
}
