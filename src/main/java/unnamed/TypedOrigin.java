/*
 * Contract that pairs a builder origin with an annotated type descriptor.
 */
package unnamed;

public interface TypedOrigin {
    BaseBuilder getOrigin();

    AbstractAnnotatedType getDescriptor();
}
