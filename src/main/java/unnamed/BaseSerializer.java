package unnamed;

import java.io.IOException;

/**
 * A serializer of a struct or union that reads and writes either as a whole object (nested false:
 * braces and tag included) or as the fields of an object that is already open (nested true).
 */
public abstract class BaseSerializer<T> extends TaggedUnionAdapter<T> {
    public abstract T deserialize(JsonParser parser, boolean nested) throws IOException, SourcedException;

    public abstract void serialize(T value, JsonGenerator generator, boolean nested) throws IOException, PayloadException;

    @Override
    public T read(JsonParser parser) throws IOException, SourcedException {
        return deserialize(parser, false);
    }

    @Override
    public void write(T value, JsonGenerator generator) throws IOException, PayloadException {
        serialize(value, generator, false);
    }
}
