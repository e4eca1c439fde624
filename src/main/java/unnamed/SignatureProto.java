package unnamed;

/**
 * The JVM signatures that a class's metadata stores for its members, as indexes into its string
 * table (a NameResolver reads them).
 */
public final class SignatureProto {
    private SignatureProto() {
    }

    /** A method's JVM name and descriptor, each an index into the string table. */
    public static final class MethodRef {
        private final int nameIndex;
        private final int descIndex;

        public MethodRef(int nameIndex, int descIndex) {
            this.nameIndex = nameIndex;
            this.descIndex = descIndex;
        }

        public int getNameIndex() {
            return nameIndex;
        }

        public int getDescIndex() {
            return descIndex;
        }
    }
}
