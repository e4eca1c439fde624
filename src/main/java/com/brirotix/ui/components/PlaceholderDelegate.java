/*
 * Binds a single placeholder row in a list, in one of two modes fixed at construction. The
 * four-int constructors use the standard placeholder layout and fill an EmptyPlaceholderView with
 * title, icon and description resources. The layout-id constructor inflates a caller-supplied
 * layout into a view stub next to a logo activity indicator. In both modes getItem sets up the
 * holder once and rebindView toggles between loading and content from the item's visibility.
 * onScrolled fades the row as it moves away from the list edge. The refreshing flag is carried
 * across saveState and restoreState.
 */
package com.brirotix.ui.components;

import android.animation.TimeInterpolator;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.logo.MiLogoView;
import com.brirotix.ui.listview.ListView;

import unnamed.Displayable;
import unnamed.ListItemHolder;
import unnamed.Utilities;
import unnamed.ViewHolderAdapter;

public class PlaceholderDelegate extends ViewHolderAdapter<PlaceholderDelegate.PlaceholderViewHolder, Displayable> {
  public static final TimeInterpolator interpolator = new AccelerateInterpolator();
  public int customLayoutId, titleRes, iconRes, descriptionRes, clickTargetId;
  public View.OnClickListener clickListener;
  /**
   * refreshing holds the item visibility seen at the last rebind; rebindView compares against it
   * to detect a loading-state change.
   */
  public boolean refreshing = false, centered, skipAlpha = false;
  /**
   * Maps view id to a View visibility constant; these are applied once, when getItem inflates a
   * custom layout, so later changes reach only newly created holders.
   */
  public SparseIntArray visibilityOverrides;
  public final boolean customLayout;
  /**
   * Scroll offset in pixels at which the row is fully transparent; both constructors set it to
   * 24dp.
   */
  public float maxAlphaDistance;

  public PlaceholderDelegate(final Resources resources, int titleRes, int iconRes, int descriptionRes) {
    this(resources, titleRes, iconRes, descriptionRes, false);
  }

  @Override public void onScrolled(final View view, final PlaceholderViewHolder viewHolder, final Displayable item, final ListView listView) {
    if (!skipAlpha) {
      final ListItemHolder params = (ListItemHolder)view.getLayoutParams();
      // Fade uses the left offset for horizontal lists and the top offset otherwise, clamped to
      // 0..1. Example: with maxAlphaDistance 48px and screenTop -24, alpha is 1 - 24/48 = 0.5, and
      // the default AccelerateInterpolator squares it to 0.25.
      final float alpha = Math.max(0f, Math.min(1f, 1f - Math.abs(listView.isHorizontalScroll() ? params.getScreenLeft() : params.getScreenTop()) / maxAlphaDistance));
      view.setAlpha(interpolator.getInterpolation(alpha));
    }
  }

  @Override public float onScrollAdjust(final View view, final PlaceholderViewHolder viewHolder, final Displayable item, final ListView listView, final float distance) {
    return 0;
  }

  @Override
  public float onSwipeAdjust(final View view, final PlaceholderViewHolder viewHolder, final Displayable item, final ListView listView, final float distance) {
    return 0;
  }

  @Override
  public void rebindView(final View view, final PlaceholderViewHolder viewHolder, final Displayable item) {
    final boolean itemVisible = item != null && item.isVisible();
    // A transition needs the visibility to differ from the last rebind and the item to be null or
    // empty. Example: refreshing false, item visible and empty, so the indicator starts showing;
    // when it later turns invisible, the content fades in instead.
    final boolean transition = refreshing != itemVisible && (item == null || item.isEmpty());
    refreshing = itemVisible;
    if(customLayout) {
      if(transition) {
        if(itemVisible) {
          viewHolder.activityIndicator.startShow();
        } else {
          // The content fades in from 0 to 1 over 300 ms, starting only after the indicator's own
          // hide delay, so the two animations run one after the other.
          final long delay = viewHolder.activityIndicator.getHideDelay();
          viewHolder.contentView.setAlpha(0);
          viewHolder.contentView.animate().alpha(1).setDuration(300L).setStartDelay(delay).start();
        }
      }
      // Visibility is set on every rebind, not only on transitions, so a recycled view always ends
      // up matching the current item.
      viewHolder.activityIndicator.setVisibility(itemVisible ? View.VISIBLE : View.GONE);
      viewHolder.contentView.setVisibility(itemVisible ? View.GONE : View.VISIBLE);
    } else {
      viewHolder.emptyView.setTitle(titleRes);
      viewHolder.emptyView.setIcon(iconRes);
      viewHolder.emptyView.setDescription(descriptionRes);
      viewHolder.emptyView.requestLayout();
      // The standard mode re-applies the resources each rebind because the public title, icon and
      // description fields can change after the holder is created.
      viewHolder.emptyView.setActivityIndicatorVisible(itemVisible, true);
    }
  }

  @Override
  public void restoreState(final Bundle savedState) {
    // Bundle.getBoolean returns false when the key is absent.
    refreshing = savedState.getBoolean("refreshing");
  }

  @Override
  public Bundle saveState() {
    final Bundle savedState = new Bundle();
    savedState.putBoolean("refreshing", refreshing);
    return savedState;
  }

  @Override
  public PlaceholderViewHolder getItem(final View view) {
    final PlaceholderViewHolder holder = new PlaceholderViewHolder();
    // customLayout decides which holder fields get set: contentView and activityIndicator here,
    // emptyView in the other branch; rebindView reads only the matching ones.
    if(customLayout) {
      holder.activityIndicator = (MiLogoView)view.findViewById(R.id.custom_placeholder_activity_indicator);
      final ViewStub viewStub = (ViewStub)view.findViewById(R.id.custom_placeholder_layout);
      viewStub.setLayoutResource(customLayoutId);
      holder.contentView = viewStub.inflate();
      // A clickTargetId of 0 means no click listener is attached.
      if(clickTargetId != 0) {
        holder.contentView.findViewById(clickTargetId).setOnClickListener(clickListener);
      }
      if(visibilityOverrides != null) {
        for(int i = visibilityOverrides.size() - 1;i >= 0;i--) {
          final int id = visibilityOverrides.keyAt(i);
          final int v = visibilityOverrides.valueAt(i);
          holder.contentView.findViewById(id).setVisibility(v);
        }
      }
    } else {
      // In the standard mode the bound view itself must be an EmptyPlaceholderView, or this cast
      // throws.
      holder.emptyView = (EmptyPlaceholderView)view;
      holder.emptyView.setVisibleWithoutAnimation(true);
      holder.emptyView.setCentered(centered);
      holder.emptyView.setTitle(titleRes);
      holder.emptyView.setIcon(iconRes);
      holder.emptyView.setDescription(descriptionRes);
    }
    return holder;
  }

  @Override
  public boolean hasData(final Displayable item) {
    // Returns false for every item, whatever its content.
    return false;
  }

  /**
   * Standard mode: inflates R.layout.placeholder and shows the given title, icon and description
   * resources.
   */
  public PlaceholderDelegate(final Resources resources, int titleRes, int iconRes, int descriptionRes, boolean centered) {
    super(R.layout.placeholder);
    customLayout = false;
    this.titleRes = titleRes;
    this.iconRes = iconRes;
    this.descriptionRes = descriptionRes;
    this.maxAlphaDistance = Utilities.dpToPx(resources, 24f);
    this.centered = centered;
  }

  /**
   * Custom mode: inflates R.layout.custom_placeholder, whose stub later receives layoutId; the
   * title, icon and description fields are left at 0.
   */
  public PlaceholderDelegate(final Resources resources, int layoutId) {
    super(R.layout.custom_placeholder);
    this.customLayout = true;
    this.customLayoutId = layoutId;
    this.maxAlphaDistance = Utilities.dpToPx(resources, 24f);
    this.centered = false;
  }

  public static class PlaceholderViewHolder {
    public View contentView;
    public EmptyPlaceholderView emptyView;
    public MiLogoView activityIndicator;
  }
}
