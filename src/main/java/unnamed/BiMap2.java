/*
 * Keeps a HashMap in each direction, so a pair stored with put can be found from either its left
 * or its right value.
 */
package unnamed;

import java.util.HashMap;

public final class BiMap2<L, R> {

    public final HashMap<L, R> leftToRight = new HashMap<>();
    public final HashMap<R, L> rightToLeft = new HashMap<>();

    public L getLeftByRight(R right) {
        return rightToLeft.get(right);
    }

    public R getRightByLeft(L left) {
        return leftToRight.get(left);
    }

    public void put(L left, R right) {
        leftToRight.put(left, right);
        rightToLeft.put(right, left);
    }
}
