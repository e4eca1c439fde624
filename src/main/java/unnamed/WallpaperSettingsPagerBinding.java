/*
 * Typed holder for the views of the wallpaper settings pager layout: a FrameLayout root, a preview
 * button and a view pager. inflate builds the layout without attaching it, adds it to parent only
 * when asked, then calls bind. bind looks up each required child by id and throws with the
 * resource name of the first one it cannot find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.BottomButtonView;
import com.brirotix.ui.components.FrameLayout;
import com.brirotix.ui.components.ViewPager;

public final class WallpaperSettingsPagerBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final BottomButtonView previewButton;

  @NonNull
  public final ViewPager viewPager;

  public WallpaperSettingsPagerBinding(@NonNull FrameLayout rootView,
      @NonNull BottomButtonView previewButton, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.previewButton = previewButton;
    this.viewPager = viewPager;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WallpaperSettingsPagerBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block exits with id set to the lookup that failed; the block's end is reached
    // only on failure, since success returns from inside it.
    missingId: {
      id = R.id.preview_button;
      BottomButtonView previewButton = (BottomButtonView) ViewFinder.findChildViewById(rootView, R.id.preview_button);
      if (previewButton == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = (ViewPager) ViewFinder.findChildViewById(rootView, R.id.view_pager);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so binding any other root type throws ClassCastException.
      return new WallpaperSettingsPagerBinding((FrameLayout) rootView, previewButton, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WallpaperSettingsPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards keeps bind working on the inflated root
    // rather than on parent; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.wallpaper_settings_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
