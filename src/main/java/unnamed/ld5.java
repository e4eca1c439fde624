package unnamed;

/**
 * The app's own name for the base class of its lambda objects: the arity is the number of
 * arguments that the lambda's invoke takes.
 */
public abstract class ld5<R> extends kotlin.jvm.internal.Lambda<R> {
    public ld5(int arity) {
        super(arity);
    }
}
