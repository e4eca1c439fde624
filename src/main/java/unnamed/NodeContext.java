package unnamed;

/**
 * The built-in types of the module that a tree node belongs to: the byte, int and nullable Nothing
 * types, and the array type of each primitive type.
 */
public interface NodeContext {
    BooleanType getByteType();

    BooleanType getIntType();

    BooleanType getNullableNothingType();

    BooleanType getSymbol(CardModel primitiveType);
}
