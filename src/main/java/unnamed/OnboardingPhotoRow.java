package unnamed;

/**
 * One onboarding page: its picture layout, its text layout and the layout of its photos, with the
 * photos that the loader found for it (null until they are loaded).
 */
public class OnboardingPhotoRow {
    public final int primaryLayoutRes;
    public final int secondaryLayoutRes;
    public final int photoIds;
    public OnboardingPhotoItem[] photos;

    public OnboardingPhotoRow(int primaryLayoutRes, int secondaryLayoutRes, int photoIds) {
        this.primaryLayoutRes = primaryLayoutRes;
        this.secondaryLayoutRes = secondaryLayoutRes;
        this.photoIds = photoIds;
    }
}
