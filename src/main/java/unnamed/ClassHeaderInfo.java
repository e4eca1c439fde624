package unnamed;

/**
 * The header that a compiled Kotlin class carries in its kotlin.Metadata annotation: the kind (1 a class, 2 a file,
 * 3 a synthetic class, 4 a multi-file facade, 5 its part), the metadata version, the serialized data (d1) and its
 * strings (d2), the extra string and int (xs, xi) and the package name (pn).
 */
public final class ClassHeaderInfo implements ClassInfo {
    public static final int CLASS = 1;

    public final int kind;
    public final MetadataVersion metadataVersion;
    public final String[] data;
    public final String[] strings;
    public final String extraString;
    public final int extraInt;
    public final String packageName;

    public ClassHeaderInfo(int kind, MetadataVersion metadataVersion, String[] data, String[] strings,
            String extraString, int extraInt, String packageName) {
        this.kind = kind;
        this.metadataVersion = metadataVersion;
        this.data = data;
        this.strings = strings;
        this.extraString = extraString;
        this.extraInt = extraInt;
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "ClassHeaderInfo(kind=" + kind + ", metadataVersion=" + metadataVersion + ")";
    }
}
