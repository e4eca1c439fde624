package unnamed;

import java.util.ArrayList;

/**
 * What OnboardingPhotoLoader finds for the onboarding pages: the photos of each page's wall, the
 * pools that OnboardingTabletFragment's geocode task picks the Mi Drive page's photos from, and
 * the drawables that stand in when a pool is empty.
 */
public class PhotoData {
    public OnboardingPhotoItem[] automaticUploadsPhotos;
    public OnboardingPhotoItem[] miDrivePhotos;
    public OnboardingPhotoItem[] collectionsPhotos;
    public OnboardingPhotoItem[] enjoyAnywherePhotos;
    /** The photos with a position, tried one by one for a caption. */
    public ArrayList<OnboardingPhotoItem> allPhotos;
    public ArrayList<OnboardingPhotoItem> portraitPhotos;
    public ArrayList<OnboardingPhotoItem> landscapePhotos;
    public OnboardingPhotoItem fallbackLandscape;
    public OnboardingPhotoItem fallbackPortrait;
    public OnboardingPhotoItem defaultSmallHigh;
    public boolean needsGeocoding;
}
