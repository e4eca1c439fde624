package unnamed;

/**
 * The version of the Kotlin metadata that class files carry.
 */
public final class MetadataVersion extends ItemInfo2 implements BinaryVersion {
    public static final MetadataVersion V1_9 = new MetadataVersion(1, 9, 0);

    public MetadataVersion(int... numbers) {
        super(numbers);
    }
}
