/*
 * Single-method contract that turns one TreeNode2 into another.
 */
package unnamed;

public interface Transformer3 {

  TreeNode2 transform(TreeNode2 input);
}
