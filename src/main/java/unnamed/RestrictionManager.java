package unnamed;

/**
 * Whether the signed-in account is restricted (read-only), and what that leaves the viewer to
 * show: a restricted account keeps its favorites as they are and shows no tags.
 */
public final class RestrictionManager {
    public static final RestrictionManager INSTANCE = new RestrictionManager();

    public static RestrictionManager getInstance() {
        return INSTANCE;
    }

    public boolean isRestricted() {
        return CacheManager.getInstance().getStateFlags().isRestricted();
    }

    public Features getFeatures() {
        return new Features(isRestricted());
    }

    public static final class Features {
        public final boolean restricted;

        public Features(boolean restricted) {
            this.restricted = restricted;
        }

        /** Favorites can't be changed: the add button stays, and taps on it open RestrictedDialog. */
        public boolean isFavoritesLocked() {
            return restricted;
        }

        public boolean isTagsEnabled() {
            return !restricted;
        }
    }
}
