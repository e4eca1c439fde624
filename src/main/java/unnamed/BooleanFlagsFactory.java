/*
 * Both factory methods ignore their argument and return a new NegotiateAuthScheme built from the
 * two stored flags; the no-argument constructor sets both flags to true.
 */
package unnamed;

public class BooleanFlagsFactory implements AuthSchemeFactory, AuthSchemeProvider {

	public final boolean cacheEnabled;
	public final boolean networkEnabled;

	public BooleanFlagsFactory(final boolean cacheEnabled, final boolean networkEnabled) {
		this.cacheEnabled = cacheEnabled;
		this.networkEnabled = networkEnabled;
	}

	public BooleanFlagsFactory() {
		this(true, true);
	}

	@Override
	public MediaLoader a(final KeyValueBundle params) {
		return new NegotiateAuthScheme(cacheEnabled, networkEnabled);
	}

	@Override
	public MediaLoader b(final HttpContext context) {
		return new NegotiateAuthScheme(cacheEnabled, networkEnabled);
	}

}
