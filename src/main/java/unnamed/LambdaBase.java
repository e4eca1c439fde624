package unnamed;

/**
 * Base of the app's function objects, which know how many arguments they take.
 */
public abstract class LambdaBase {
    private final int arity;

    public LambdaBase(int arity) {
        this.arity = arity;
    }

    public int getArity() {
        return arity;
    }
}
