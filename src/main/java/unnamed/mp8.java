package unnamed;

import java.lang.reflect.Member;

/**
 * A class member read through reflection; K() gives the Java member behind it.
 */
public abstract class mp8 {
    public abstract Member K();
}
