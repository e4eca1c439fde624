package unnamed;

public interface FlexibleTypeFactory {
  AbstractAnnotatedType createFlexibleType(Range proto, String flexibleId,
      BooleanType lowerBound, BooleanType upperBound);

  /**
   * Validates every argument first, so a null fails by name, and otherwise always throws.
   */
  final class UnsupportedFactory implements FlexibleTypeFactory {
    final static public UnsupportedFactory INSTANCE = new UnsupportedFactory();

    @Override
    public AbstractAnnotatedType createFlexibleType(Range proto, String flexibleId,
        BooleanType lowerBound, BooleanType upperBound) {
      ParameterChecks.requireNotNull(proto, "proto");
      ParameterChecks.requireNotNull(flexibleId, "flexibleId");
      ParameterChecks.requireNotNull(lowerBound, "lowerBound");
      ParameterChecks.requireNotNull(upperBound, "upperBound");
      throw new IllegalArgumentException("This method should not be used.");
    }
  }
}
