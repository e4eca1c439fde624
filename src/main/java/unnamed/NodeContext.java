package unnamed;

/**
 * The built-in types of the module that a tree node belongs to: the primitive, string and nullable
 * Nothing types, and the array type of each primitive type.
 */
public interface NodeContext {
    BooleanType getByteType();

    BooleanType getIntType();

    BooleanType getNullableNothingType();

    BooleanType getShortType();

    BooleanType getLongType();

    BooleanType getCharType();

    BooleanType getFloatType();

    BooleanType getDoubleType();

    BooleanType getBooleanType();

    BooleanType getStringType();

    BooleanType getSymbol(CardModel primitiveType);
}
