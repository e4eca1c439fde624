/*
 * Adds a projection accessor on top of two inherited interfaces.
 */
package unnamed;

public interface ProjectionHolder extends FunctionDescriptor2, ExtendedFeature {
    ValueSpec getProjection();
}
