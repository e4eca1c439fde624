/*
 * A mutable boolean wrapper that serializes and prints as "true" or "false".
 */
package unnamed;

import java.io.Serializable;

public final class FlagHolder implements Serializable {
   public boolean value;


    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
