/*
 * Holds attribute-ID arrays for four custom views, with named index constants that point into
 * them. A constant named View_attr gives the position of that attribute in the array named View,
 * so the value read at that position from a TypedArray obtained with that array belongs to that
 * attribute. The indices run from 0 to the array length minus one: 7 entries for BaseTextView, 1
 * for LayoutAnimationView, 8 for OnboardingPhotoLayout_Layout and 13 for ThumbnailView.
 */
package unnamed;

public final class StyleableIds {
  /**
   * These are not declared in position order; the value sets the position, e.g. drawableTop is
   * position 0.
   */
  public static final int BaseTextView_android_drawableBottom = 1;
  public static final int BaseTextView_android_drawableEnd = 5;
  public static final int BaseTextView_android_drawableLeft = 2;
  public static final int BaseTextView_android_drawableRight = 3;
  public static final int BaseTextView_android_drawableStart = 4;
  public static final int BaseTextView_android_drawableTint = 6;
  public static final int BaseTextView_android_drawableTop = 0;
  public static final int LayoutAnimationView_flipDuration = 0;
  public static final int OnboardingPhotoLayout_Layout_layout_offsetX = 0;
  public static final int OnboardingPhotoLayout_Layout_layout_offsetY = 1;
  public static final int OnboardingPhotoLayout_Layout_layout_pivotOffsetX = 2;
  public static final int OnboardingPhotoLayout_Layout_layout_pivotOffsetY = 3;
  public static final int OnboardingPhotoLayout_Layout_layout_pivotX = 4;
  public static final int OnboardingPhotoLayout_Layout_layout_pivotY = 5;
  public static final int OnboardingPhotoLayout_Layout_layout_x = 6;
  public static final int OnboardingPhotoLayout_Layout_layout_y = 7;
  public static final int ThumbnailView_overlayImage = 0;
  public static final int ThumbnailView_placeholder = 1;
  public static final int ThumbnailView_placeholderScaleType = 2;
  public static final int ThumbnailView_roundedRadius = 3;
  public static final int ThumbnailView_scaleMode = 4;
  public static final int ThumbnailView_thumbnailBackground = 5;
  public static final int ThumbnailView_thumbnailMaxArea = 6;
  public static final int ThumbnailView_thumbnailMaxHeight = 7;
  public static final int ThumbnailView_thumbnailMaxWidth = 8;
  public static final int ThumbnailView_thumbnailOverlay = 9;
  public static final int ThumbnailView_thumbnailStrokeColor = 10;
  public static final int ThumbnailView_thumbnailStrokeWidth = 11;
  public static final int ThumbnailView_withoutFrame = 12;
  /**
   * The entries are in ascending order. Inserting or reordering entries shifts positions, so the
   * matching index constants must change with them.
   */
  public static final int[] BaseTextView = {
    16843117, 16843118, 16843119, 16843120,
    16843666, 16843667, 16843990
  };
  public static final int[] LayoutAnimationView = {
    2130969105
  };
  public static final int[] OnboardingPhotoLayout_Layout = {
    2130969338, 2130969339, 2130969343, 2130969344,
    2130969345, 2130969346, 2130969352, 2130969353
  };
  public static final int[] ThumbnailView = {
    2130969528, 2130969559, 2130969560, 2130969597,
    2130969600, 2130969836, 2130969837, 2130969838,
    2130969839, 2130969840, 2130969841, 2130969842,
    2130969952
  };
}
