package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The headers of an HttpRequest in the order they were added; a name may appear more than once and
 * is looked up without regard to case.
 */
public final class RequestHeaders {
    public final List<String> namesAndValues;

    public RequestHeaders(Builder builder) {
        this.namesAndValues = Collections.unmodifiableList(new ArrayList<>(builder.namesAndValues));
    }

    /**
     * The last value added under the name, or null.
     */
    public String get(String name) {
        for (int i = namesAndValues.size() - 2; i >= 0; i -= 2) {
            if (name.equalsIgnoreCase(namesAndValues.get(i))) {
                return namesAndValues.get(i + 1);
            }
        }
        return null;
    }

    public int size() {
        return namesAndValues.size() / 2;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < namesAndValues.size(); i += 2) {
            out.append(namesAndValues.get(i)).append(": ").append(namesAndValues.get(i + 1)).append('\n');
        }
        return out.toString();
    }

    public static final class Builder {
        public final List<String> namesAndValues = new ArrayList<>();

        /**
         * Throws IllegalArgumentException for an empty name or a null value.
         */
        public Builder add(String name, String value) {
            if (name == null || name.trim().isEmpty()) {
                throw new IllegalArgumentException("name is empty");
            }
            if (value == null) {
                throw new IllegalArgumentException("value for name " + name + " == null");
            }
            namesAndValues.add(name.trim());
            namesAndValues.add(value.trim());
            return this;
        }

        public RequestHeaders build() {
            return new RequestHeaders(this);
        }
    }
}
