package unnamed;

/**
 * The storage product of a billing plan; capacity is in gigabytes and may be null.
 */
public class Product implements ApiModel {
    public Integer capacity;
}
