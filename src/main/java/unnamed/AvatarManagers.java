package unnamed;

/**
 * Holds the app's one AvatarManager, so that an avatar change goes on while its screen is rebuilt.
 */
public final class AvatarManagers {
    public static final AvatarManager INSTANCE = new AvatarManager();

    public static AvatarManager get() {
        return INSTANCE;
    }
}
