package unnamed;

/**
 * The primitive types that a constant or an array of constants can have.
 */
public enum CardModel {
    BOOLEAN, CHAR, BYTE, SHORT, INT, FLOAT, LONG, DOUBLE;

    /** The number types: all but BOOLEAN (BuiltinClassIds). */
    public static final java.util.Set<CardModel> TYPES =
            java.util.Collections.unmodifiableSet(java.util.EnumSet.range(CHAR, DOUBLE));
}
