/*
 * Lays photos out as justified rows grouped by calendar month, and zooms out from the photo
 * nearest the middle of the screen into that photo's month. On each bind, the data source walks
 * the items and starts a new month group, with a header tile, whenever the month or year changes.
 * It packs tiles into rows until the next tile would overflow, then stretches the full row to the
 * width. Medium ads can be placed between rows. The stackByPhoto map ties each photo to its group
 * for onZoomOut and for the selection tracker.
 */
package unnamed;

import android.graphics.Point;
import android.os.Bundle;
import android.view.View;

import com.brirotix.ads.activity.AdsActivity;
import com.brirotix.orbic.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public abstract class PhotoStackListFragment extends DateListFragment {
  public final HashMap<MediaItem2, DateGroup> stackByPhoto = new HashMap<>();
  public PhotoStackAdapter photoStackAdapter;
  public SelectionTracker<MediaItem2> dateSource;

  @Override
  public int getListViewId() {
    return R.id.photo_stacks_year_list;
  }

  @Override
  public void selectDate(DateGroup stack) {
    getListView().scrollToItemWithOffset(photoStackAdapter, stack, 0, false);
  }

  public void scrollToPhoto(MediaItem2 photo) {
    getListView().requestEnsureVisible(getMenuDelegate(), photo, isFocusRequested());
  }

  @Override
  public boolean isBannerEnabled() {
    return true;
  }

  public void setSelectedState(boolean value) {
    getMenuDelegate().setSelectionMode(value);
  }

  @Override
  public void onZoomOut() {
    if (isResumed() && !isYearModeEnabled()) {
      // pick the photo closest to the vertical middle of the visible area
      MediaItem2 bestItem = null;
      int bestDiff = Integer.MAX_VALUE;
      // This is the middle of the padded visible area, in list coordinates.
      int midY = getListView().getScrollPosition() +
          (getListView().getHeight() + getListView().getPaddingTop() - getListView().getPaddingBottom()) / 2;
      MediaItemAdapter itemAdapter = getMenuDelegate();
      for (LayoutEntry entry : getListView().getLayout().items) {
        if (entry.adapter != itemAdapter) continue;
        // Gives the distance from midY to the entry's span, and 0 when the span contains midY. For
        // example, top 100, bottom 300 and midY 400 give 100.
        int diff = Math.max(entry.top, midY) - Math.min(entry.bottom, midY);
        if (diff >= bestDiff) continue;
        bestDiff = diff;
        bestItem = (MediaItem2) entry.data;
        if (diff == 0) break;
      }
      enterYearMode(stackByPhoto.get(bestItem));
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    dateSource = getSelectionTracker();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    AdsActivity activity = (AdsActivity) getActivity();
    AdsController adsController = activity != null ? activity.getAdSource() : null;
    MedrecAdHolder medrecHolder = getBannerController();

    getListView().addScrollObserver(new ScrollCounter(adsController, 2));

    photoStackAdapter = new PhotoStackAdapter(this);

    int photoSize = Utilities.dpToPxContext(getActivity(), 140.0F);
    int minStackHeight = Utilities.dpToPxContext(getActivity(), 180.0F);
    int padding = Utilities.dpToPxContext(getActivity(), 11);
    setDataSource(new AnchorScrollHelper<MediaListState>() {
      class StackRow {
        int offset;
        List<Object> items = new ArrayList<>();
        List<Float> weights = new ArrayList<>();
        float totalWeight = 0;

        public StackRow(int offset) {
          this.offset = offset;
        }

        void addItem(Object photo, float weight) {
          items.add(photo);
          weights.add(weight);
          totalWeight += weight;
        }
      }

      @Override
      public void bindData(LayoutState res, MediaListState data) {
        stackByPhoto.clear();

        if (data.items.size() == 0) return;

        int width = res.config.width - 2 * padding;
        // Sets how many photoSize units fit in a row. For example, 960 px of width at 240 px per
        // unit allows a total weight of 4.
        float maxWeight = (float) width / photoSize;

        Point sourcePoint = null;
        if (adsController != null) {
          sourcePoint = adsController.getTouchPoint();
        }
        Point adPoint = null;
        if (sourcePoint != null) {
          adPoint = new Point(Utilities.dpToPx(getResources(), sourcePoint.x), Utilities.dpToPx(getResources(), sourcePoint.y));
        }
        int insertOffsetX = 0;
        if (adPoint != null) {
          // The point's x and y serve as the ad's width and height in dp, and this offset centres
          // the ad horizontally.
          insertOffsetX = (res.config.width - adPoint.x) / 2;
        }

        StackRow stackRow = new StackRow(0);

        Calendar cal = Calendar.getInstance(Locale.US);
        // Counts flushed rows plus inserted ads. An ad goes in when this count is a multiple of
        // the getOrientation() value, and the increment after an ad moves it off that multiple.
        int i = 1;
        DateGroup currentDate = null;
        for (MediaItem2 photoItem : data.items) {
          // insert a centered medrec ad every few rows
          if (adPoint != null && medrecHolder != null && canShowAd(AdSize.MEDREC) && i > 0 && i % adsController.getOrientation() == 0) {
            // The ad is placed at the current offset, so the pending row is laid out below it.
            res.addItem(medrecHolder, null, insertOffsetX, stackRow.offset, insertOffsetX + adPoint.x, stackRow.offset + adPoint.y, 0);
            stackRow.offset += adPoint.y;
            i++;
          }

          // Unloaded items join no group or row, though the ad check above still runs for them.
          if (!photoItem.isLoaded()) continue;

          cal.setTimeInMillis(photoItem.getEncodedOn());
          // Compares both month and year, so the same month in two different years makes two
          // groups.
          if (currentDate == null || (currentDate.calendar.get(Calendar.MONTH) != cal.get(Calendar.MONTH) || currentDate.calendar.get(Calendar.YEAR) != cal.get(Calendar.YEAR))) {
            currentDate = new DateGroup(cal.getTimeInMillis());

            float weight = 1;
            if (fitsInRow(maxWeight, stackRow.totalWeight, weight)) {
              flushRow(res, width, stackRow);
              i++;
            }

            stackRow.addItem(currentDate, weight);
          }
          currentDate.items.add(photoItem);
          stackByPhoto.put(photoItem, currentDate);

          float weight = getScaleFactor(photoItem);

          if (fitsInRow(maxWeight, stackRow.totalWeight, weight)) {
            flushRow(res, width, stackRow);
            i++;
          }

          stackRow.addItem(photoItem, weight);
        }

        // The last row is not stretched to the width; it takes minStackHeight.
        if (stackRow.items.size() > 0) {
          layoutRow(res, minStackHeight, stackRow);
        }

        res.setExtraSpace(padding);
        // values() holds one entry per photo, so each group appears once for every photo in it.
        dateSource.setItems(stackByPhoto.values());
      }

      // Returns true when the item would push the row past maxWeight, which means the row must be
      // flushed first.
      public final boolean fitsInRow(float maxWeight, float rowWeight, float itemWeight) {
        return rowWeight + itemWeight > maxWeight;
      }

      public final void layoutRow(LayoutState res, int rowHeight, StackRow stackRow) {
        int x = padding;
        for (int j = 0; j < stackRow.items.size(); j++) {
          // Width equals weight times row height, so a row of total weight W laid out at height
          // width/W spans the width.
          float fwidth = stackRow.weights.get(j) * rowHeight;
          Object object = stackRow.items.get(j);

          if (object instanceof MediaItem2) {
            res.addItem(getMenuDelegate(), (MediaItem2) object, x, stackRow.offset, Math.round(x + fwidth), stackRow.offset + rowHeight, 0);
          } else {
            res.addItem(photoStackAdapter, (DateGroup) object, x, stackRow.offset, Math.round(x + fwidth), stackRow.offset + rowHeight, 0);
          }
          // x is an int, so the running position is truncated while each right edge is rounded.
          x += fwidth;
        }
      }

      public final void flushRow(LayoutState res, int width, StackRow stackRow) {
        // Total weight 3.83 over 960 px gives a height of 251 px.
        int h = Math.round(width / stackRow.totalWeight);

        layoutRow(res, h, stackRow);

        stackRow.offset += h;

        stackRow.items.clear();
        stackRow.weights.clear();
        stackRow.totalWeight = 0;
      }

      public final float getScaleFactor(MediaItem2 photo) {
        int w = photo.getWidth();
        int h = photo.getHeight();
        if (w <= 0 || h <= 0) return 1;

        // Clamps the aspect ratio to [0.25, 4]: 4000x3000 gives 1.33 and 1000x5000 gives 0.25.
        // Missing dimensions count as square.
        return (float) Math.max(0.25, Math.min(4, ((float) w) / h));
      }
    });

    getListView().setPinchListener(this);
  }
}
