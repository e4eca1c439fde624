/*
 * Compares two lists of ViewNode trees and returns the added nodes, the removed nodes and the
 * old/new pairs whose copies differ. Nodes are matched by integer id through a
 * longest-common-subsequence table. Matched nodes are compared and their children diffed
 * recursively. Unmatched nodes contribute their whole subtree via flatten.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class TreeDiff {
   public static final Trio<List<ViewNode>, List<ViewNode>, List<HeaderPair<ViewNode, ViewNode>>> diff(List oldItems, List newItems) {
      NullChecks.checkParameter(oldItems, "oldItems");
      NullChecks.checkParameter(newItems, "newItems");
      List added = new ArrayList<>();
      List removed = new ArrayList<>();
      List movedPairs = new ArrayList<>();
      ArrayList oldKeys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(oldItems, 10));
      Iterator oldIterator = oldItems.iterator();
      while (oldIterator.hasNext()) {
         oldKeys.add(((ViewNode) oldIterator.next()).getNodeId());
      }

      ArrayList newKeys = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(newItems, 10));
      Iterator newIterator = newItems.iterator();
      while (newIterator.hasNext()) {
         newKeys.add(((ViewNode) newIterator.next()).getNodeId());
      }

      int m = oldKeys.size();
      int n = newKeys.size();
      // dp[i][j] holds the LCS length of the first i old keys and the first j new keys; row 0 and
      // column 0 stay 0.
      int[][] dp = new int[m + 1][];

      for (int k = 0; k <= m; ++k) {
         dp[k] = new int[n + 1];
      }

      // Longest common subsequence of the node keys.
      for (int i = 0; i < m; ++i) {
         for (int j = 0; j < n; ++j) {
            if (((Number) oldKeys.get(i)).intValue() == ((Number) newKeys.get(j)).intValue()) {
               dp[i + 1][j + 1] = dp[i][j] + 1;
            } else {
               dp[i + 1][j + 1] = Math.max(dp[i][j + 1], dp[i + 1][j]);
            }
         }
      }

      int i = m - 1;
      int j = n - 1;

      // Walks back from the ends of both lists, so results are collected last to first. Example:
      // for old ids [1, 2, 3] and new ids [1, 3, 4], 4 is added, 3 matches, 2 is removed and 1
      // matches.
      while (i >= 0 || j >= 0) {
         if (i >= 0 && j >= 0 && ((Number) oldKeys.get(i)).intValue() == ((Number) newKeys.get(j)).intValue()) {
            ViewNode oldNode = (ViewNode) oldItems.get(i);
            ViewNode newNode = (ViewNode) newItems.get(j);
            // getClass() throws NullPointerException if the old node is null.
            oldNode.getClass();
            NullChecks.checkParameter(newNode, "other");
            // A matched pair is reported only when its copies are unequal; a shared id alone says
            // nothing about the content.
            if (!NullChecks.areEqual(oldNode.copy(), newNode.copy())) {
               movedPairs.add(new HeaderPair(oldItems.get(i), newItems.get(j)));
            }

            // Null children count as an empty list, so the recursive diff still runs.
            List oldChildren = ((ViewNode) oldItems.get(i)).getChildren();
            if (oldChildren == null) {
               oldChildren = java.util.Collections.emptyList();
            }

            List newChildren = ((ViewNode) newItems.get(j)).getChildren();
            if (newChildren == null) {
               newChildren = java.util.Collections.emptyList();
            }

            Trio childDiff = diff(oldChildren, newChildren);
            List childAdded = (List) childDiff.getFirst();
            List childRemoved = (List) childDiff.getSecond();
            List childMoved = (List) childDiff.getThird();
            added.addAll(childAdded);
            removed.addAll(childRemoved);
            movedPairs.addAll(childMoved);
            --i;
         } else if (j < 0 || i >= 0 && dp[i + 1][j] < dp[i][j + 1]) {
            removed.addAll(flatten((ViewNode) oldItems.get(i)));
            --i;
            continue;
         } else {
            added.addAll(flatten((ViewNode) newItems.get(j)));
         }

         --j;
      }

      return new Trio<>(added, removed, movedPairs);
   }

   public static final List<ViewNode> flatten(ViewNode root) {
      NullChecks.checkParameter(root, "root");
      // Pre-order: the root comes first, then each child's subtree in turn; a null child list
      // makes the node a leaf.
      List result = new ArrayList<>(java.util.Arrays.asList(new ViewNode[]{root}));
      Iterable children = root.getChildren();
      if (children != null) {
         for (ViewNode child : (Iterable<ViewNode>) children) {
            result.addAll(flatten(child));
         }
      }

      return result;
   }
}
