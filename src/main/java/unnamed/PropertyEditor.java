package unnamed;

/**
 * A user properties change (such as the storage used) that reaches the tracker on commit.
 */
public interface PropertyEditor extends PropertyChange {
}
