package unnamed;

/**
 * The arguments of a collection summary load; CollectionSummaryLoader reads none of them, so it
 * carries none.
 */
public final class CollectionSummaryArgs {
}
