/*
 * Prefixes a title with "Gallery" or "Android", picked by PlatformSettings.isFeatureW().
 */
package unnamed;

public final class AppTitles
{
	public static String prefixTitle(String title) {
		return (PlatformSettings.create().isFeatureW() ? "Gallery" : "Android") + " - " + title;
	}
}
