package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A form sent as application/x-www-form-urlencoded: name=value pairs, each part percent-encoded,
 * joined with '&' in the order they were added.
 */
public final class FormContent {
    public static final ContentType FORM_TYPE = ContentType.parse("application/x-www-form-urlencoded");

    public static final class Builder {
        public final List<String> pairs = new ArrayList<>();

        public Builder add(String name, String value) {
            pairs.add(Collection2.Builder.encode(name) + "=" + Collection2.Builder.encode(value));
            return this;
        }

        public RequestBody build() {
            return RequestBody.create(FORM_TYPE, String.join("&", pairs));
        }
    }
}
