/*
 * An immutable value holder for four nullable Integer edges with value semantics. equals compares
 * the fields pairwise and null-safely, and hashCode folds them in order with factor 31, a null
 * counting as 0.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;

public final class RectOptions {
    public final Integer left;

    public final Integer top;

    public final Integer right;

    public final Integer bottom;

    public RectOptions(Integer l, Integer t, Integer r, Integer b) {
        this.left = l;
        this.top = t;
        this.right = r;
        this.bottom = b;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof RectOptions) {
            RectOptions that = (RectOptions) other;
            if (Intrinsics.areEqual(this.left, that.left) && Intrinsics.areEqual(this.top, that.top) && Intrinsics.areEqual(this.right, that.right) && Intrinsics.areEqual(this.bottom, that.bottom)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int result2 = 0;
        // For example, left=1 with the rest null gives ((1·31+0)·31+0)·31+0 = 29791.
        int result = (this.left == null ? 0 : this.left.hashCode()) * 31;
        result = (result + (this.top == null ? 0 : this.top.hashCode())) * 31;
        Integer it = this.right;
        result = (result + (it == null ? 0 : it.hashCode())) * 31;
        result2 = this.bottom == null ? 0 : this.bottom.hashCode();
        return result + result2;
    }

    @Override
    public final String toString() {

        // Null edges print as "null", for example "RectOptions(left=1, top=null, right=null,
        // bottom=null)".
        return "RectOptions(left=" + this.left + ", top=" + this.top + ", right=" + this.right + ", bottom=" + this.bottom + ')';
    }
}
