/*
 * A Step whose orderByNumber3 takes a column name and returns the next Step type.
 */
package unnamed;

public interface ChainableStep3<Next extends Step> extends Step {
    Next orderByNumber3(String column);
}
