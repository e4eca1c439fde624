package unnamed;

import java.io.IOException;

/**
 * A serializer of a tagged union that implements the two-argument serialize and deserialize;
 * read and write go through them.
 */
public abstract class UnionJsonSerializer<T> extends TaggedUnionAdapter<T> {
    @Override
    public abstract T deserialize(JsonParser parser) throws IOException, SourcedException;

    @Override
    public abstract void serialize(T value, JsonGenerator generator) throws IOException, PayloadException;

    @Override
    public T read(JsonParser parser) throws IOException, SourcedException {
        return deserialize(parser);
    }

    @Override
    public void write(T value, JsonGenerator generator) throws IOException, PayloadException {
        serialize(value, generator);
    }
}
