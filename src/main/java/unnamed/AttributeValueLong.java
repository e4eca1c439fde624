/*
 * Immutable holder for a non-null Long. Equality compares the wrapped value with any
 * Value.LongValue through getValue, so it is not limited to this class.
 */
package unnamed;

public final class AttributeValueLong extends Value.LongValue {

  public final Long longValue;

  public AttributeValueLong(Long longValue) {
    // Rejecting null here means equals, hashCode and toString never meet a null longValue.
    if (longValue == null) {
      throw new NullPointerException("Null longValue");
    }
    this.longValue = longValue;
  }

  @Override
  public Long getValue() {
    return longValue;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Value.LongValue) {
      Value.LongValue that = (Value.LongValue) o;
      return this.longValue.equals(that.getValue());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The hash comes only from longValue, so two instances of this class that wrap equal values
    // hash equally.
    int h = 1000003;
    h ^= longValue.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "AttributeValueLong{" + "longValue=" + longValue + "}";
  }
}
