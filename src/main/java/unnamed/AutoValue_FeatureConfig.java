package unnamed;

/**
 * The value class behind FeatureConfig: an enabled flag, required, and a policy that may be null.
 */
final class AutoValue_FeatureConfig extends FeatureConfig {
    private final boolean enabled;
    private final SpanStatus policy;

    AutoValue_FeatureConfig(boolean enabled, SpanStatus policy) {
        this.enabled = enabled;
        this.policy = policy;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public SpanStatus getPolicy() {
        return policy;
    }

    @Override
    public String toString() {
        return "FeatureConfig{enabled=" + enabled + ", policy=" + policy + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof FeatureConfig)) {
            return false;
        }
        FeatureConfig that = (FeatureConfig) o;
        return enabled == that.isEnabled()
                && (policy == null ? that.getPolicy() == null : policy.equals(that.getPolicy()));
    }

    @Override
    public int hashCode() {
        return ((enabled ? 1231 : 1237) ^ 1000003) * 1000003 ^ (policy == null ? 0 : policy.hashCode());
    }

    static final class Builder extends FeatureConfig.Builder {
        private Boolean enabled;
        private SpanStatus policy;

        Builder() {
        }

        public FeatureConfig.Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        @Override
        public FeatureConfig.Builder setPolicy(SpanStatus policy) {
            this.policy = policy;
            return this;
        }

        /**
         * Throws IllegalStateException while the enabled flag is unset.
         */
        @Override
        public FeatureConfig build() {
            if (enabled == null) {
                throw new IllegalStateException("Missing required properties: enabled");
            }
            return new AutoValue_FeatureConfig(enabled, policy);
        }
    }
}
