package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** An immutable list that will always be of size {@code 0 <= size() <= 32}. */
public abstract class SmallList {

  /** Returns a {@link SmallList} which will always be of size {@code 0 <= size() <= 32}. */
  public static SmallList of(List values) {
    // The raw list is passed on unchanged. More than 32 entries fails the size check.
    return create(values);
  }

  /** Returns a {@link Builder} that starts from the empty {@link SmallList}. */
  public static Builder builder() {
    return new Builder(Builder.emptyInstance());
  }

  public static SmallList create(List<Object> values) {
    Checks.checkState(values.size() <= 32, "Invalid size");
    // The list is wrapped, not copied, so later changes to values show through the result.
    return new TraceStateEntries(Collections.unmodifiableList(values));
  }

  public abstract List<Object> getItems();

  /**
   * A {@link SmallList} builder to construct, reuse (if possible), or copy {@link SmallList}s from
   * another {@link SmallList}.
   */
  public static final class Builder {

    /**
     * This is created when Builder first loads and is shared by every empty builder.
     */
    public static final SmallList EMPTY = SmallList.of(Collections.<Object>emptyList());

    // The parent list of the current one.
    public final SmallList parent;
    // If non-null then this builder holds its own list of items.
    public ArrayList<Object> items;

    public Builder(SmallList parent) {
      // A null parent is rejected.
      Checks.checkNotNull(parent, "parent");
      this.parent = parent;
      this.items = null;
    }

    public static SmallList emptyInstance() {
      return EMPTY;
    }

    // SmallList的数量必须是 0<= size() <= 32

    /**
     * Builds the {@link SmallList}. If this builder did not change compared to the original used
     * list then the original {@link SmallList} is reused.
     */
    public SmallList build() {
      // While items is null nothing has changed, so the parent instance itself is returned.
      return items == null
          ? parent
          : SmallList.of(items);
    }
  }
}
