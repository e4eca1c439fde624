package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The base of the app's protocol messages: messages that carry extension fields, each known by
 * its field number.
 */
public final class ProtoBase {
    private ProtoBase() {
    }

    /**
     * An extension field of messages of type M, holding values of type T; an unset field reads as
     * its default value.
     */
    public static final class ExtensionField<M extends ExtensibleMessage<M>, T> {
        public final int number;
        public final T defaultValue;

        public ExtensionField(int number, T defaultValue) {
            this.number = number;
            this.defaultValue = defaultValue;
        }
    }

    /**
     * A message that holds values for extension fields besides its own fields.
     */
    public abstract static class ExtensibleMessage<M extends ExtensibleMessage<M>> {
        public final Map<Integer, Object> extensions = new HashMap<>();

        public <T> void setExtension(ExtensionField<M, T> field, T value) {
            extensions.put(field.number, value);
        }

        public <T> boolean hasExtension(ExtensionField<M, T> field) {
            return extensions.containsKey(field.number);
        }

        @SuppressWarnings("unchecked")
        public <T> T getExtension(ExtensionField<M, T> field) {
            return extensions.containsKey(field.number) ? (T) extensions.get(field.number) : field.defaultValue;
        }

        public <T> int getExtensionCount(ExtensionField<M, List<T>> field) {
            List<T> values = getExtension(field);
            return values != null ? values.size() : 0;
        }

        public <T> T getRepeatedExtension(ExtensionField<M, List<T>> field, int index) {
            return getExtension(field).get(index);
        }
    }
}
