package unnamed;

import java.util.regex.Pattern;

/**
 * A security code as the server's protection calls take it: its kind and the code itself. A code
 * typed on the keypad is a pin.
 */
public final class CodeRequest implements ApiModel {
    public static final String TYPE_PIN = "pin";
    /**
     * A pin is four digits, as the keypad takes it.
     */
    public static final Pattern PIN_CODE_PATTERN = Pattern.compile("[0-9]{4}");

    public final String type;
    public final String code;

    public CodeRequest(String type, String code) {
        this.type = type;
        this.code = code;
    }

    public static CodeRequest create(String pin) {
        return new CodeRequest(TYPE_PIN, pin);
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getValue() {
        return code;
    }

    /**
     * The request body {"type": ..., "code": ...}.
     */
    public String toJson() {
        return GsonHelper.toJson(this);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CodeRequest && ObjectUtils.equalsNullSafe(type, ((CodeRequest) obj).type)
                && ObjectUtils.equalsNullSafe(code, ((CodeRequest) obj).code);
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hashAll(type, code);
    }

    /**
     * Leaves the code out, so it never reaches a log.
     */
    @Override
    public String toString() {
        return "CodeRequest{type=" + type + "}";
    }
}
