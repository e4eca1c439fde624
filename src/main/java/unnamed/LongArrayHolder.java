/*
 * Holds a mutable long array that round-trips through JSON via GsonHelper; fromJson returns null
 * for a null string instead of parsing.
 */
package unnamed;

public final class LongArrayHolder implements ApiModel {

    public long[] array;

    public LongArrayHolder(final long[] array) {
        this.array = array;
    }

    public static LongArrayHolder fromJson(final String json) throws WrappedException {
        return json == null ? null :
                GsonHelper.fromJsonString(json, LongArrayHolder.class);
    }


    public long[] getArray() {
        return array;
    }

    public String toJson() {
        return GsonHelper.toJson(this);
    }
}
