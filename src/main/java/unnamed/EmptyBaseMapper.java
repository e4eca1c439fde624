/*
 * Final subtype of RequestContext that adds no members of its own.
 */
package unnamed;

public final class EmptyBaseMapper extends RequestContext {
}
