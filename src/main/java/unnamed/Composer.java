package unnamed;

/**
 * The composer that composable content is run with; content lambdas receive it with their change flags.
 */
public interface Composer {
}
