package unnamed;

/**
 * A type constructor. For a type parameter, owner is the callable that declares it and index its
 * place in that callable's type parameters; for other types owner is null.
 */
public class TypeConstructorRef {
    public final CallableDeclaration owner;
    public final int index;

    public TypeConstructorRef(CallableDeclaration owner, int index) {
        this.owner = owner;
        this.index = index;
    }
}
