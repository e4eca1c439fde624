package unnamed;

/**
 * A property that holds an integer and can be read as a plain value.
 */
public interface PropertyHolder {
    Integer getInteger();

    Object getValue();

    void setInteger(int integer);

    void setNumber(int number);
}
