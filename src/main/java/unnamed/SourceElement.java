/*
 * Exposes the file that contains an element, and provides a NO_SOURCE constant whose
 * getContainingFile returns NamedItem3.EMPTY and throws IllegalStateException through
 * reportNullResult if that constant is null.
 */
package unnamed;

public interface SourceElement {
    NamedItem3 getContainingFile();

    SourceElement NO_SOURCE = new SourceElement() {
        @Override
        public NamedItem3 getContainingFile() {
            NamedItem3 file = NamedItem3.EMPTY;
            if (file == null) reportNullResult(0);
            return file;
        }

        public String toString() {
            return "NO_SOURCE";
        }

        public static void reportNullResult(int n) {
            String format = String.format("@NotNull method %s.%s must not return null", "kotlin/reflect/jvm/internal/impl/descriptors/SourceElement$1", "getContainingFile");
            throw new IllegalStateException(format);
        }
    };
}
