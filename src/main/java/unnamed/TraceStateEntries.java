/*
 * Holds a non-null list of entries as a SmallList value. equals compares this list with the
 * getItems of any SmallList, hashCode mixes the list's hash with 1000003, and toString prints the
 * list.
 */
package unnamed;

import java.util.List;

public final class TraceStateEntries extends SmallList {
  public final List<Object> entries;

  public TraceStateEntries(List<Object> entries) {
    if (entries == null) {
      throw new NullPointerException("Null entries");
    }
    this.entries = entries;
  }

  @Override
  public List<Object> getItems() {
    return entries;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SmallList) {
      SmallList that = (SmallList) o;
      // Equal to any SmallList whose items list equals this one, not only to another
      // TraceStateEntries.
      return this.entries.equals(that.getItems());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= entries.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "Tracestate{"
      + "entries=" + entries
      + "}";
  }

}
