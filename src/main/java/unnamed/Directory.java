package unnamed;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A group of metadata tags read from one part of an image, each kept under its numeric tag type,
 * with the errors met while reading it. The subclass names the group and its tags; its
 * descriptor turns values into text.
 */
public abstract class Directory {
    public final LinkedHashMap<Integer, Object> values = new LinkedHashMap<Integer, Object>();
    public final List<String> errors = new ArrayList<String>();
    public BaseListItem<?> descriptor;

    public abstract String getName();

    public abstract HashMap<Integer, String> getTagNameMap();

    public void setDescriptor(BaseListItem<?> descriptor) {
        this.descriptor = descriptor;
    }

    public boolean containsTag(int tagType) {
        return values.containsKey(tagType);
    }

    public void setEntry(int tagType, Object value) {
        values.put(tagType, value);
    }


    /** The tag's value as an int: a number, a numeric string or the first element of an array. */
    public int getInt(int tagType) throws ErrorMessage {
        Object value = values.get(tagType);
        if (value == null) {
            throw new ErrorMessage("Tag '" + getTagName(tagType) + "' has not been set -- check using containsTag() first");
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                throw new ErrorMessage("Tag '" + getTagName(tagType) + "' cannot be converted to int: '" + value + "'");
            }
        }
        if (value.getClass().isArray() && Array.getLength(value) > 0 && Array.get(value, 0) instanceof Number) {
            return ((Number) Array.get(value, 0)).intValue();
        }
        throw new ErrorMessage("Tag '" + getTagName(tagType) + "' cannot be converted to int. It is of type '" + value.getClass() + "'.");
    }

    /** The tag's value as text (array elements joined by spaces), or null when it is not set. */
    public String getString(int tagType) {
        Object value = values.get(tagType);
        if (value == null) {
            return null;
        }
        if (value.getClass().isArray()) {
            StringBuilder out = new StringBuilder();
            int length = Array.getLength(value);
            for (int i = 0; i < length; i++) {
                if (i > 0) out.append(' ');
                out.append(Array.get(value, i));
            }
            return out.toString();
        }
        return value.toString();
    }

    public byte[] getByteArray(int tagType) {
        Object value = values.get(tagType);
        if (value instanceof byte[]) {
            return (byte[]) value;
        }
        return value instanceof String ? ((String) value).getBytes() : null;
    }

    public String getTagName(int tagType) {
        String name = getTagNameMap().get(tagType);
        return name != null ? name : String.format("Unknown tag (0x%04x)", tagType);
    }


    /** The descriptor's text for the tag, or its plain value without a descriptor. */
    public String getDescription(int tagType) {
        return descriptor != null ? descriptor.getDescription(tagType) : getString(tagType);
    }

    public void addError(String message) {
        errors.add(message);
    }


}
