/*
 * A component that reports whether it is enabled and exposes its state as a PropertyRef.
 */
package unnamed;

public interface Toggleable extends Component {
  boolean isEnabled();

	PropertyRef getState();
}
