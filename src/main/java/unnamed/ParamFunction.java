/*
 * Subtype of ValueFunction that adds no members of its own.
 */
package unnamed;

public interface ParamFunction<P, R> extends ValueFunction<P, R> {
}
