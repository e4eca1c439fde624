/*
 * View binding for fragment_live_wallpaper_widget. inflate always inflates without attaching, adds
 * the root to the parent only when asked, and then calls bind. bind looks up the close button,
 * body text, action button and title by id and wraps them with the root. If any of them is absent,
 * it throws a NullPointerException that names the missing resource.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.Button;
import com.brirotix.ui.components.TextView;

public final class LiveWallpaperWidgetBinding {
  public final ConstraintLayout rootView;

  public final ImageView closeButton;

  public final TextView bodyText;

  public final Button actionButton;

  public final TextView titleText;

  public LiveWallpaperWidgetBinding(ConstraintLayout rootView,
      ImageView closeButton, TextView bodyText, Button actionButton,
      TextView titleText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.bodyText = bodyText;
    this.actionButton = actionButton;
    this.titleText = titleText;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LiveWallpaperWidgetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards makes the inflater return the
    // layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_live_wallpaper_widget, parent, false);
    if (attachToParent) {
      // The parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  public static LiveWallpaperWidgetBinding bind(View rootView) {
    // Holds the id of the most recent lookup, so after a break it identifies the view that was
    // missing.
    int id;
    // Each break leaves this labeled block and reaches the throw below; only a full set of views
    // gets past the return.
    missingId: {
      id = R.id.home_widget_close_btn;
      ImageView closeButton = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.live_wallpaper_widget_body;
      TextView bodyText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.live_wallpaper_widget_btn;
      Button actionButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.live_wallpaper_widget_title;
      TextView titleText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with a different root type fails here
      // with a ClassCastException.
      return new LiveWallpaperWidgetBinding((ConstraintLayout) rootView, closeButton, bodyText,
          actionButton, titleText);
    }
    // The resource name, such as a package-qualified id name, makes the error point at the exact
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
