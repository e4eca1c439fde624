/*
 * Immutable pair of a local-span-store sampling flag and an optional SpanStatus, exposed through
 * FeatureConfig's isEnabled and getPolicy, with value-based equality. Build instances with the
 * nested Builder, which requires the flag and allows the status to stay null.
 */
package unnamed;

public final class EndSpanOptions extends FeatureConfig {

    public final boolean sampleToLocalSpanStore;
    public final SpanStatus status;

    @Override
    public boolean isEnabled() {
        return sampleToLocalSpanStore;
    }

    @Override
    public SpanStatus getPolicy() {
        return status;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // The other object is read through FeatureConfig's accessors rather than its fields, so a
        // different FeatureConfig implementation holding the same flag and status compares equal.
        if (o instanceof FeatureConfig) {
            FeatureConfig that = (FeatureConfig) o;
            return (this.sampleToLocalSpanStore == that.isEnabled())
                    && (this.status == null ? that.getPolicy() == null : this.status.equals(that.getPolicy()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h$ = 1;
        h$ *= 1000003;
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false, so the flag
        // hashes as a boxed Boolean would.
        h$ ^= sampleToLocalSpanStore ? 1231 : 1237;
        h$ *= 1000003;
        h$ ^= (status == null) ? 0 : status.hashCode();
        return h$;
    }

    @Override
    public String toString() {
        return "EndSpanOptions{"
                + "sampleToLocalSpanStore=" + sampleToLocalSpanStore + ", "
                + "status=" + status + "}";
    }

    public EndSpanOptions(
            boolean sampleToLocalSpanStore,
            SpanStatus status) {
        this.sampleToLocalSpanStore = sampleToLocalSpanStore;
        this.status = status;
    }

    public static final class Builder extends FeatureConfig.Builder {
        /**
         * Boxed so that null can mean the flag was never set; build() checks for that.
         */
        public Boolean sampleToLocalSpanStore;
        public SpanStatus status;

        public Builder() {
        }

        public FeatureConfig.Builder setSampleToLocalSpanStore(boolean sampleToLocalSpanStore) {
            this.sampleToLocalSpanStore = sampleToLocalSpanStore;
            return this;
        }

        @Override
        public FeatureConfig.Builder setPolicy(SpanStatus policy) {
            this.status = policy;
            return this;
        }

        @Override
        public FeatureConfig build() {
            // Missing property names are appended one by one, so the exception text lists every
            // absent required field; status is not checked and may be null.
            String missing = "";
            if (this.sampleToLocalSpanStore == null) {
                missing += " sampleToLocalSpanStore";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            return new EndSpanOptions(
                    this.sampleToLocalSpanStore,
                    this.status);
        }
    }

}
