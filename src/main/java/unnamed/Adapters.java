/*
 * Static factories hand out JSON adapters for booleans, doubles, longs, strings, dates and void,
 * plus wrappers that add list or null handling around another adapter. The leaf adapters are
 * stateless, so each factory returns one shared INSTANCE. The wrappers hold the adapter they were
 * given and pass every non-null value or token to it, so they can be nested, for example
 * listOf(nullableOf(stringAdapter())). Reading follows one pattern throughout: take the value from
 * the parser, then call J() before returning.
 */
package unnamed;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class Adapters {
    public static JsonAdapter2<Boolean> booleanAdapter() {
        return BooleanAdapter.INSTANCE;
    }

    public static JsonAdapter2<Double> doubleAdapter() {
        return DoubleAdapter.INSTANCE;
    }

    /**
     * Each call builds a new ListAdapter2 around the given element adapter; nothing is cached.
     */
    public static <T> JsonAdapter2<List<T>> listOf(JsonAdapter2<T> elementAdapter) {
        return new ListAdapter2<>(elementAdapter);
    }

    public static <T> JsonAdapter2<T> nullableOf(JsonAdapter2<T> elementAdapter) {
        return new NullableAdapter<>(elementAdapter);
    }

    /**
     * Unlike nullableOf, this wraps a BaseSerializer and returns a BaseSerializer, so the null
     * handling also covers its deserialize and serialize methods.
     */
    public static <T> BaseSerializer<T> optionalOf(BaseSerializer<T> elementAdapter) {
        return new NullableBaseSerializer<>(elementAdapter);
    }

    public static JsonAdapter2<String> stringAdapter() {
        return StringAdapter.INSTANCE;
    }

    public static JsonAdapter2<Date> dateAdapter() {
        return DateAdapter.INSTANCE;
    }

    public static JsonAdapter2<Long> longAdapter() {
        return LongAdapter.INSTANCE;
    }

    /**
     * Returns the same LongAdapter instance as longAdapter(), so epoch values are read and written
     * exactly like any other long.
     */
    public static JsonAdapter2<Long> epochAdapter() {
        return LongAdapter.INSTANCE;
    }

    public static JsonAdapter2<Void> voidAdapter() {
        return VoidAdapter.INSTANCE;
    }

    public static final class LongAdapter extends JsonAdapter2<Long> {
        public static final LongAdapter INSTANCE = new LongAdapter();

        @Override
        public Long read(JsonParser jsonParser) throws IOException, SourcedException {
            // The value is captured before J() is called, and that value is what gets returned.
            Long value = jsonParser.D();
            jsonParser.J();
            return value;
        }

        @Override
        public void write(Long value, JsonGenerator jsonGenerator) throws IOException, PayloadException {
            jsonGenerator.G(value);
        }
    }

    public static final class BooleanAdapter extends JsonAdapter2<Boolean> {
        public static final BooleanAdapter INSTANCE = new BooleanAdapter();

        @Override
        public Boolean read(JsonParser jsonParser) throws IOException, SourcedException {
            Boolean value = jsonParser.j();
            jsonParser.J();
            return value;
        }

        @Override
        public void write(Boolean value, JsonGenerator jsonGenerator) throws IOException, PayloadException {
            jsonGenerator.p(value);
        }
    }

    public static final class DateAdapter extends JsonAdapter2<Date> {
        public static final DateAdapter INSTANCE = new DateAdapter();

        @Override
        public Date read(JsonParser jsonParser) throws IOException, SourcedException {
            // The text is read and J() is called before parsing, so J() has already run even when
            // the timestamp is rejected.
            String text = getStringValue(jsonParser);
            jsonParser.J();
            try {
                return IsoDates.parseTimestamp(text);
            } catch (ParseException parseException) {
                // The parser and the offending text go into the exception, and the ParseException
                // is kept as its cause.
                throw new SourcedException(jsonParser, "Malformed timestamp: '" + text + "'", parseException);
            }
        }

        @Override
        public void write(Date date, JsonGenerator jsonGenerator) throws IOException, PayloadException {
            jsonGenerator.W(IsoDates.formatTimestamp(date));
        }
    }

    public static final class DoubleAdapter extends JsonAdapter2<Double> {
        public static final DoubleAdapter INSTANCE = new DoubleAdapter();

        @Override
        public Double read(JsonParser jsonParser) throws IOException, SourcedException {
            Double value = jsonParser.y();
            jsonParser.J();
            return value;
        }

        @Override
        public void write(Double value, JsonGenerator jsonGenerator) throws IOException, PayloadException {
            jsonGenerator.D(value);
        }
    }

    /**
     * Writes a list as Q(size), then each element through elementAdapter, then w(); reads mirror
     * this between expectStartArray and expectEndArray.
     */
    public static final class ListAdapter2<T> extends JsonAdapter2<List<T>> {
        public final JsonAdapter2<T> elementAdapter;

        public ListAdapter2(JsonAdapter2<T> elementAdapter) {
            this.elementAdapter = elementAdapter;
        }

        @Override
        public List<T> read(JsonParser jsonParser) throws IOException, SourcedException {
            expectStartArray(jsonParser);
            List<T> result = new ArrayList<>();
            // Element reads repeat until w() returns END_ARRAY, so an empty array yields an empty
            // ArrayList rather than null.
            while (jsonParser.w() != JsonToken2.END_ARRAY) {
                result.add(this.elementAdapter.read(jsonParser));
            }
            expectEndArray(jsonParser);
            return result;
        }

        @Override
        public void write(List<T> value, JsonGenerator jsonGenerator) throws IOException, PayloadException {
            // A null list fails here with a NullPointerException from size(); wrap the adapter in
            // nullableOf to accept null.
            jsonGenerator.Q(value.size());
            for (T element : value) {
                this.elementAdapter.write(element, jsonGenerator);
            }
            jsonGenerator.w();
        }
    }

    public static final class NullableAdapter<T> extends JsonAdapter2<T> {
        public final JsonAdapter2<T> delegate;

        public NullableAdapter(JsonAdapter2<T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public T read(JsonParser reader) throws IOException, SourcedException {
            // A VALUE_NULL token is handled here, with J() and a null result, so the delegate only
            // ever reads non-null tokens.
            if (reader.w() == JsonToken2.VALUE_NULL) {
                reader.J();
                return null;
            }
            return this.delegate.read(reader);
        }

        @Override
        public void write(T value, JsonGenerator jsonGenerator) throws IOException, PayloadException {
            // A null value is written with B() instead of being passed on, so the delegate never
            // receives null.
            if (value == null) {
                jsonGenerator.B();
            } else {
                this.delegate.write(value, jsonGenerator);
            }
        }
    }


    public static final class NullableBaseSerializer<T> extends BaseSerializer<T> {
        public final BaseSerializer<T> delegate;

        public NullableBaseSerializer(BaseSerializer<T> delegate) {
            this.delegate = delegate;
        }

        @Override
        public T read(JsonParser reader) throws IOException {
            if (reader.w() == JsonToken2.VALUE_NULL) {
                reader.J();
                return null;
            }
            return this.delegate.read(reader);
        }

        @Override
        public void write(T value, JsonGenerator jsonGenerator) throws IOException {
            if (value == null) {
                jsonGenerator.B();
            } else {
                this.delegate.write(value, jsonGenerator);
            }
        }

        /**
         * The state flag is passed to the delegate unchanged; a VALUE_NULL token returns null
         * whatever the flag holds.
         */
        @Override
        public T deserialize(JsonParser reader, boolean state) throws IOException {
            if (reader.w() == JsonToken2.VALUE_NULL) {
                reader.J();
                return null;
            }
            return this.delegate.deserialize(reader, state);
        }

        @Override
        public void serialize(T value, JsonGenerator jsonGenerator, boolean state) throws IOException {
            if (value == null) {
                jsonGenerator.B();
            } else {
                this.delegate.serialize(value, jsonGenerator, state);
            }
        }
    }

    public static final class StringAdapter extends JsonAdapter2<String> {
        public static final StringAdapter INSTANCE = new StringAdapter();

        @Override
        public String read(JsonParser jsonParser) throws IOException, SourcedException {
            String value = getStringValue(jsonParser);
            jsonParser.J();
            return value;
        }

        @Override
        public void write(String value, JsonGenerator jsonGenerator) throws IOException, PayloadException {
            jsonGenerator.W(value);
        }
    }

    public static final class VoidAdapter extends JsonAdapter2<Void> {
        public static final VoidAdapter INSTANCE = new VoidAdapter();

        @Override
        public Void read(JsonParser jsonParser) throws IOException, SourcedException {
            // The value is passed to skipValue and not kept, so reading always yields null
            // whatever JSON is present.
            skipValue(jsonParser);
            return null;
        }

        @Override
        public void write(Void value, JsonGenerator jsonGenerator) throws IOException, PayloadException {
            // The argument is ignored and B() is always written.
            jsonGenerator.B();
        }
    }
}
