package unnamed;

public final class NullableStringValue extends SqlValues {
  public final String value;

  /**
   * Creates a nullable string value.
   *
   * @param value of the field.
   */
  public NullableStringValue(String value) {
    super();
    this.value = value;
  }

  @Override
  public void appendTo(SqlBuilder sql) {
    // Null is written as a SQL null literal. Other values are bound as arguments.
    if (value == null) {
      sql.appendRaw("null");
    } else {
      sql.addArg(value);
    }
  }
}
