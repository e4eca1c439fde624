/*
 * Wraps one mutable, public PhotoCollection field and implements the KeepFields interface.
 */
package unnamed;

import com.brirotix.util.proguard.KeepFields;

public class PlaylistHolder implements KeepFields {
    public PhotoCollection playlist;
}
