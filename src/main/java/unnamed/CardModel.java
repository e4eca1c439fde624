package unnamed;

/**
 * The primitive types that a constant or an array of constants can have.
 */
public enum CardModel {
    BOOLEAN, CHAR, BYTE, SHORT, INT, FLOAT, LONG, DOUBLE
}
