/*
 * A value holder keyed by a long id that also carries an enabled flag.
 */
package unnamed;

public class LongIdItem extends ValueHolder6 {
    public boolean enabled;

    public LongIdItem(long id, boolean enabled) {
        super(id);
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
