/*
 * Immutable feature settings built through an AutoValue builder; newBuilder starts every builder
 * with enabled set to false, and DEFAULT is such a builder built unchanged.
 */
package unnamed;

public abstract class FeatureConfig {

    public abstract boolean isEnabled();
    public abstract SpanStatus getPolicy();

    public static final FeatureConfig DEFAULT = newBuilder().build();


    public static Builder newBuilder()
    {
        return new AutoValue_FeatureConfig.Builder()
                .setEnabled(false);
    }

    public abstract static class Builder {
        public abstract FeatureConfig build();
        public abstract Builder setPolicy(SpanStatus policy);
    }
}
