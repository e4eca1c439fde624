/*
 * Marks a step that can hand out a typed next step by index.
 */
package unnamed;

public interface ChainLink2<Next extends Step> extends Step {
    Next nextAt(int index);
}
