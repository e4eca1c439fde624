/*
 * Set of yes-or-no view state queries plus a session getter, with a stateless default
 * implementation.
 */
package unnamed;

public interface ViewStateFlags {
    boolean isBusy();
    boolean isReady();
    ItemInfo2 getSession();

    boolean isDefault();
    boolean isActive();
    boolean isClosed();
    boolean isVisible();

    /**
     * Answers true only to isDefault and false to every other flag, with a null session; since it
     * holds no state, the one shared DEFAULT instance serves all callers.
     */
    final class DefaultViewState implements ViewStateFlags {
        public static final DefaultViewState DEFAULT = new DefaultViewState();

        @Override
        public boolean isBusy() {
            return false;
        }

        @Override
        public boolean isReady() {
            return false;
        }

        @Override
        public ItemInfo2 getSession() {
            return null;
        }

        @Override
        public boolean isDefault() {
            return true;
        }

        @Override
        public boolean isActive() {
            return false;
        }

        @Override
        public boolean isClosed() {
            return false;
        }

        @Override
        public boolean isVisible() {
            return false;
        }
    }
}
