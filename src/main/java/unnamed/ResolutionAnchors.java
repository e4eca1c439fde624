/*
 * Finds a tree node's anchor by looking up the transformer stored on the node under a shared
 * feature key and applying it to that same node. A node without that feature yields null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ResolutionAnchors {

  public static final FeatureKey<Transformer3> anchorKey =
      new FeatureKey<>("ResolutionAnchorProvider");

  public static final TreeNode2 resolveAnchor(TreeNode2 $this$resolveAnchor) {
    Intrinsics.checkNotNullParameter($this$resolveAnchor, "<this>");
    Transformer3 transformer3 = $this$resolveAnchor.getFeature(anchorKey);
    return transformer3 != null ? transformer3.transform($this$resolveAnchor) : null;
  }
}
