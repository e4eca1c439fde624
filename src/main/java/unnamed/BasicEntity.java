package unnamed;

/**
 * The empty body that RequestBodyBuilder makes when no source is set: no bytes and no content
 * type.
 */
public class BasicEntity extends ByteArrayEntity {

    public BasicEntity() {
        super(new byte[0], null);
    }
}
