/*
 * Both methods ignore their argument and return a new EmptyCodec on every call.
 */
package unnamed;

@Deprecated
public class CookieSpecFactory3 implements ResultMapper, CookieSpec {

    @Override
    public RecordStore map(final KeyValueBundle params) {
        return new EmptyCodec();
    }

    @Override
    public RecordStore get(final HttpContext context) {
        return new EmptyCodec();
    }

}
