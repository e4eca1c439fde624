/*
 * A Step whose navigate returns the next Step for a CommentType.
 */
package unnamed;

public interface Navigable<Next extends Step> extends Step {

    Next navigate(CommentType dir);
}
