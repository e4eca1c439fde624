/*
 * Holds a single MediaItem7, readable directly or via getWrapped.
 */
package unnamed;

public class Wrapper3 {

    public MediaItem7 wrapped;
    public Wrapper3(MediaItem7 populated) {
        this.wrapped = populated;
    }

    public MediaItem7 getWrapped() {
        return wrapped;
    }
}
