/*
 * Builder contract whose only shown implementation ignores every setting and always builds
 * BlankSpan.INSTANCE.
 */
package unnamed;

public abstract class SettingsBuilder
{
    public abstract SettingsBuilder setEnabled(boolean enabled);

    public abstract Span build();

    public static final class SettingsBuilderImpl extends SettingsBuilder {
        public SettingsBuilderImpl(String name)
        {
            // The name must be non-null, though it is not stored.
            Preconditions3.checkNotNull(name, "name");
        }

        @Override
        public SettingsBuilder setEnabled(boolean enabled) {
            return this;
        }

        @Override
        public Span build() {
            return BlankSpan.INSTANCE;
        }

        /**
         * serverInfo is ignored, so the result depends only on str.
         */
        public static SettingsBuilder.SettingsBuilderImpl create(String str, Span serverInfo) {
            return new SettingsBuilder.SettingsBuilderImpl(str);
        }
    }
}
