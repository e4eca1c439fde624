/*
 * An option that reports its availability and name, and whether it accepts a version.
 */
package unnamed;

import java.util.List;

public interface Selectable {
    boolean isAvailable();

    String getName();

    boolean accepts(List<String> version);
}
