/*
 * Each call to create returns a new Builder, which holds no state.
 */
package unnamed;

public class Builder {
    public static Builder create(){
        return new Builder();
    }
}
