/*
 * Renders a SQL value list from a subquery, a collection of numbers or a long array. Each number
 * is written raw with String.valueOf, and the subquery case is handed to the builder instead.
 */
package unnamed;

import java.util.Collection;

/**
 * A static value list builder that assumes the given objects will have string representations that
 * are suitable for use in a SQL query.
 */
public final class ValueListClause extends SqlExpression {

  public final Object value;

  public ValueListClause(Object value) {
    this.value = value;
  }

  public static ValueListClause fromQuery(SelectQuery query) {
    return new ValueListClause(query);
  }

  public static ValueListClause fromCollection(Collection<? extends Number> values) {
    return new ValueListClause(values);
  }

  public static ValueListClause fromLongArray(long[] values) {
    return new ValueListClause(values);
  }

  @Override
  public int precedence() {
    return 0;
  }

  @Override
  public void appendTo(SqlBuilder builder) {
    if (this.value instanceof SelectQuery) {
      builder.apply((SelectQuery) value);
    } else if (this.value instanceof Collection) {
      // A comma goes before every element except the first, so long[]{3, 5, 7} gives 3,5,7. An
      // empty input, or a value of any other type, writes nothing.
      boolean isFirst = true;
      for (Object value : (Collection) value) {
        if (!isFirst) {
          builder.appendRaw(",");
        } else {
          isFirst = false;
        }

        builder.appendRaw(String.valueOf(value));
      }
    } else if (this.value instanceof long[]) {
      boolean isFirst = true;
      for (long value : (long[]) value) {
        if (!isFirst) {
          builder.appendRaw(",");
        } else {
          isFirst = false;
        }

        builder.appendRaw(String.valueOf(value));
      }
    }
  }
}
