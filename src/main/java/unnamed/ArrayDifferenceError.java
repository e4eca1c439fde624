/*
 * Assertion error naming the element path at which two arrays first differed, keeping the original
 * assertion failure as its cause and adding that failure's message after the path.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ArrayDifferenceError extends AssertionError {
  public final List<Integer> indices = new ArrayList<>();
  public final String prefix;

  public ArrayDifferenceError(String prefix, AssertionError ae, int firstIndex) {
    this.prefix = prefix;
    this.initCause(ae);
    addIndex(firstIndex);
  }

  public void addIndex(int index) {
    // Inserts at the front, so indices added later come earlier in the message: built with 2, then
    // addIndex(1), the message reads "[1][2]".
    this.indices.add(0, index);
  }

  @Override
  public String getMessage() {
    StringBuilder builder = new StringBuilder();
    if (prefix != null) {
      builder.append(prefix);
    }

    builder.append("arrays first differed at element ");
    for (int index : indices) {
      builder.append("[").append(index).append("]");
    }
    builder.append("; ").append(this.getCause().getMessage());

    return builder.toString();
  }

  @Override
  public String toString() {
    return this.getMessage();
  }
}
