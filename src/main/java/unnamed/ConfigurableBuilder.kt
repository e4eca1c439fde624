/*
 * A UI modifier element whose configure runs with ConfigScope as its receiver.
 */
package unnamed

public interface ConfigurableBuilder : UiModifier.Element {
  fun ConfigScope.configure()
}
