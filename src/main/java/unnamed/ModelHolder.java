/*
 * A mutable holder for a single UploadPreferences reference, with no behavior of its own.
 */
package unnamed;

public class ModelHolder
{
	public UploadPreferences uploadPrefs;
}
