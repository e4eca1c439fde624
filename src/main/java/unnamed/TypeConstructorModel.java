package unnamed;

/**
 * A type constructor that knows the declaration it comes from (a class, a type parameter), or none
 * (IntegerValueType has none).
 */
public interface TypeConstructorModel extends TypeConstructor {
    Object getDeclarationDescriptor();
}
