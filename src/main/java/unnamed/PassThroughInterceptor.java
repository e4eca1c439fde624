package unnamed;

/**
 * An attribute handler that accepts every cookie from every origin and sends it to every origin;
 * subclasses parse their attribute and narrow what they need.
 */
public abstract class PassThroughInterceptor implements CookieAttributeHandler {
    @Override
    public void validate(StoredRecord cookie, RouteTarget origin) throws TextException2 {
        // every cookie is valid as far as this attribute goes
    }

    @Override
    public boolean match(StoredRecord cookie, RouteTarget origin) {
        return true;
    }
}
