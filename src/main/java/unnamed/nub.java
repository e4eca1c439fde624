package unnamed;

/**
 * The variance of a type argument as the type-system queries name it: invariant, in or out.
 */
public enum nub {
    INV, IN, OUT
}
