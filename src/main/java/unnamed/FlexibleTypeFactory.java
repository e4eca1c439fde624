/*
 * Declares one factory method that builds a flexible type from a protobuf type, an id string and
 * lower and upper bounds.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;

public interface FlexibleTypeFactory {
  AbstractAnnotatedType createFlexibleType(ProtoBuf.Type proto, String flexibleId,
      BooleanType lowerBound, BooleanType upperBound);

  /**
   * Singleton that returns no type: it passes each argument to NullChecks.checkParameter and then
   * throws IllegalArgumentException.
   */
  final class UnsupportedFactory implements FlexibleTypeFactory {
    final static public UnsupportedFactory INSTANCE = new UnsupportedFactory();

    @Override
    public AbstractAnnotatedType createFlexibleType(ProtoBuf.Type proto, String flexibleId,
        BooleanType lowerBound, BooleanType upperBound) {
      NullChecks.checkParameter(proto, "proto");
      NullChecks.checkParameter(flexibleId, "flexibleId");
      NullChecks.checkParameter(lowerBound, "lowerBound");
      NullChecks.checkParameter(upperBound, "upperBound");
      throw new IllegalArgumentException("This method should not be used.");
    }
  }
}
