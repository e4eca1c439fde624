/*
 * Builds the license result from three strings in the key-value store, and answers UNLICENSED
 * unless both the product id and its public key are present.
 */
package unnamed;

public final class AppInfoProvider implements StateSource
{
	public final KeyValueStore database;

	public AppInfoProvider( final KeyValueStore database )
	{
		this.database = database;
	}

	@Override
	public LicenseStatusProvider.LicenseResult getState()
	{
		final String productId = database.queryString( 30L );
		final String productPublicKey = database.queryString( 31L );
		final String productName = database.queryString( 32L );

		// The product name may be empty; only the id and the public key decide the outcome.
		if( StringUtils.isEmpty( productId ) || StringUtils.isEmpty( productPublicKey ) )
			return LicenseStatusProvider.LicenseResult.UNLICENSED;

		return new LicenseStatusProvider.LicenseResult( productId, productPublicKey, productName );
	}
}
