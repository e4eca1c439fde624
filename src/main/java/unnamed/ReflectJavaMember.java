package unnamed;

import java.lang.reflect.Member;

/**
 * A class member read through reflection; K() gives the Java member behind it.
 */
public abstract class ReflectJavaMember {
    public abstract Member K();
}
