package unnamed;

/**
 * The app's own name for a function of no arguments: invoke computes the result on each call.
 */
public interface yu3<R> extends kotlin.jvm.functions.Function0<R> {
}
