/*
 * A named item that also exposes a list of named children.
 */
package unnamed;

import java.util.List;

public interface ItemGroup2 extends Named {

    List<Named> getChildren();
}
