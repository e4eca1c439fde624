/*
 * Named visibility with a nullable flag. Comparisons go to VisibilityComparator, and normalize
 * returns the object itself by default. toString goes through getName, so a subclass that
 * overrides getName changes both.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;

public abstract class Visibility {
  public final String name;
  public final boolean nullable;

  public Visibility(String name, boolean nullable) {
    // A null name throws at construction.
    Intrinsics.checkNotNullParameter(name, "name");
    this.name = name;
    this.nullable = nullable;
  }

  public String getName() {
    return name;
  }

  public final boolean isNullable() {
    return nullable;
  }

  public Visibility normalize() {
    return this;
  }

  public Integer compareVisibility(Visibility visibility) {
    Intrinsics.checkNotNullParameter(visibility, "visibility");
    return VisibilityComparator.INSTANCE.compare(this, visibility);
  }

  @Override
  public final String toString() {
    return getName();
  }
}
