/*
 * Wraps text so that null is stored as the empty string. isEmpty checks the stored value with
 * TextUtils.
 */
package unnamed;

import android.text.TextUtils;

public class OptionalText {
    public final String value;

    /**
     * Holds an empty string, not null, because the constructor replaces null.
     */
    public static final OptionalText EMPTY = new OptionalText(null);

    public OptionalText(String value) {
        this.value = value == null ? "" : value;
    }

    public String getValue() {
        return value;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(getValue());
    }
}
