/*
 * Function descriptor exposing its parameters, suspend flag, overridden descriptors, value
 * parameters, visibility, and substitution of type arguments.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public interface FunctionDescriptor2 extends DescriptorElement {
  List<JavaType> getParameters();

  boolean isSuspend();

  TimelineItem getOverriddenDescriptors();

  Collection<AbstractAnnotatedType> getValueParameters();

  FunctionDescriptor2 withTypeArguments(ConfigSource source);

  DescriptorVisibility getVisibility();

}
