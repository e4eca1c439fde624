package unnamed;

import java.util.Collection;

/**
 * A parameter of a callable, with the parameters that it overrides.
 */
public interface ParameterElement {
    Collection<? extends ParameterElement> getOverriddenDescriptors();
}
