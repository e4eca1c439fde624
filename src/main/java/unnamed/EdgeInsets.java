/*
 * Left, top and right insets treated as values. Each with method returns the same instance when
 * the field already holds the value; otherwise it returns a shallow clone with that one field
 * changed, so the with methods leave EMPTY and other shared instances untouched.
 */
package unnamed;

public class EdgeInsets implements Cloneable {
    public static final EdgeInsets EMPTY = new EdgeInsets();

    public int left;
    public int right;
    public int top;

    public int getLeft() {
        return left;
    }

    public int getHorizontal() {
        return left + right;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public EdgeInsets withLeft(int value) {
        if (left == value) {
            return this;
        }
        EdgeInsets insets = copy();
        insets.left = value;
        return insets;
    }

    public EdgeInsets withTop(int value) {
        if (top == value) {
            return this;
        }
        EdgeInsets insets = copy();
        insets.top = value;
        return insets;
    }

    public EdgeInsets withRight(int value) {
        if (right == value) {
            return this;
        }
        EdgeInsets insets = copy();
        insets.right = value;
        return insets;
    }

    public final EdgeInsets copy() {
        try {
            return (EdgeInsets) super.clone();
        } catch (CloneNotSupportedException err) {
            // This cannot be reached while the class implements Cloneable; the checked exception
            // is only rewrapped.
            throw new RuntimeException(err);
        }
    }


}
