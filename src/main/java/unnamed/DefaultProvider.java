package unnamed;

/**
 * Lazily creates an ExtendedBaseActivity on first getInstance call and returns that same instance
 * afterwards.
 */
public abstract class DefaultProvider
{
    public static DefaultProvider instance;

    public static DefaultProvider getInstance()
    {
        if (instance == null)
        {
            instance = new ExtendedBaseActivity();
        }
        return instance;
    }
}
