/*
 * Resolves a value for a key by searching upward from a node: first the rest of its own layout
 * node's modifier chain, then the chain of each parent layout node in turn. It returns what the
 * first ancestor provider matching the key supplies, or the key's default when none matches.
 * Delegating nodes are expanded into their delegates, and a small stack holds pending nodes when
 * several delegates qualify. Both attachment checks must pass, or it throws.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;

public final class AncestorLookup {

  /**
   * Ignores its argument and always returns the shared DEFAULT provider.
   */
  public static AncestorProvider getDefaultProvider(AncestorNode node) {
    return AncestorProviders.DEFAULT;
  }

  // Walks up the node tree for a provider of the key; falls back to the key's default.
  public static Object resolveAncestorLocal(AncestorNode ancestorNode, AncestorKey key) {
    Intrinsics.checkNotNullParameter(key, "<this>");
    if (ancestorNode.getNode().isAttached()) {
      // Kind sets are bit masks, and a node or chain is examined only when its kind set shares a
      // bit with this mask.
      int mask = NodeKind.constructor_impl(32);
      if (ancestorNode.getNode().isAttached()) {
        // The search starts at the parent of this node, so the node's own provider is never
        // consulted.
        Modifier.Node node = ancestorNode.getNode().getParent();
        LayoutNode layoutNode = NodeUtils.requireLayoutNode(ancestorNode);

        while (layoutNode != null) {
          // The chain's aggregate kind set lets a whole layout node be skipped when nothing in its
          // chain carries the kind.
          if ((layoutNode.getNodes().getChain().getAggregateChildKindSet() & mask) != 0) {
            for (; node != null; node = node.getParent()) {
              if ((node.getKindSet() & mask) != 0) {
                Modifier.Node current = node;
                MutableVector<Modifier.Node> stack = null;

                while (current != null) {
                  if (current instanceof AncestorNode) {
                    AncestorNode candidate = (AncestorNode) current;
                    if (candidate.getProvider().matches(key)) {
                      return candidate.getProvider().provide(key);
                    }
                  } else if ((current.getKindSet() & mask) != 0 && current instanceof DelegatingNode) {
                    Modifier.Node delegate = ((DelegatingNode) current).getDelegate();
                    int count = 0;

                    // When exactly one delegate matches, it replaces current and the loop
                    // continues without using the stack; with two or more, current and every later
                    // match are pushed and current is cleared so they are popped one by one.
                    for (; delegate != null; delegate = delegate.getChild()) {
                      if ((delegate.getKindSet() & mask) != 0) {
                        if (++count == 1) {
                          current = delegate;
                        } else {
                          // More than one matching delegate: collect them on a stack
                          if (stack == null) {
                            stack = new MutableVector<>(new Modifier.Node[16], 0);
                          }
                          if (current != null) {
                            stack.add(current);
                            current = null;
                          }
                          stack.add(delegate);
                        }
                      }
                    }

                    if (count == 1) {
                      continue;
                    }
                  }

                  // The next candidate comes from the stack, and this node's walk ends once that
                  // gives null.
                  current = NodeUtils.popNode(stack);
                }
              }
            }
          }

          // After each layout node, the walk moves to its parent and restarts at the start node of
          // that parent's chain; with no parent or no chain, node becomes null and the inner loop
          // is skipped.
          layoutNode = layoutNode.getParent();
          if (layoutNode != null) {
            NodeChainHolder nodes = layoutNode.getNodes();
            if (nodes != null) {
              node = nodes.getStartNode();
              continue;
            }
          }
          node = null;
        }

        // Reached only when no ancestor provider matched the key.
        return key.getDefault().invoke();
      } else {
        throw new IllegalStateException("visitAncestors called on an unattached node".toString());
      }
    } else {
      // The outer check fails first with IllegalArgumentException, so the inner
      // IllegalStateException is only reached if attachment changes between the two checks.
      throw new IllegalArgumentException("Failed requirement.".toString());
    }
  }
}
