/*
 * Makes InstanceFactory objects; create returns a new one on each call.
 */
package unnamed;

public class InstanceFactory {

    public InstanceFactory() {}
    public static final InstanceFactory create() {
        return new InstanceFactory();
    }
}
