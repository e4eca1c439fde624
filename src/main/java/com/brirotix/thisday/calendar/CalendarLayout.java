/*
 * Lays out a month calendar as a grid of square MediaItemView cells, seven per row, with
 * columnCount rows. setCurrentDate fills the grid: it starts from the Monday before the month
 * begins and steps one day per cell. Days outside the month are hidden. Each in-month day shows
 * its number, its selection, today's highlight and the DayInfo from datesWithContent. onMeasure
 * and onLayout place the cells from cellSize and spacing. A click on a checkable cell passes the
 * cell's stored UTC millis to the DateClickListener.
 */
package com.brirotix.thisday.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff.Mode;
import android.util.AttributeSet;
import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.FrameLayout;
import com.brirotix.ui.mediaitem.BitmapDecorator;
import com.brirotix.ui.mediaitem.CircleOverlayRenderer;
import com.brirotix.ui.mediaitem.LabelRenderer;
import com.brirotix.ui.mediaitem.MediaItemDecorator;
import com.brirotix.ui.mediaitem.MediaItemDecorator.DecorationContext;
import com.brirotix.ui.mediaitem.MediaItemDecorator.ItemState;
import com.brirotix.ui.mediaitem.MediaItemView;
import com.brirotix.ui.mediaitem.NumberBadge;
import com.brirotix.ui.mediaitem.TextBadgeRenderer;
import com.brirotix.ui.mediaitem.TextRingRenderer;
import com.brirotix.ui.mediaitem.TintRenderer;

import java.util.Calendar;

import unnamed.ColorCompat;
import unnamed.LiveValue;
import unnamed.LocalLoader;
import unnamed.ResourceAttributes;
import unnamed.Utilities;
import unnamed.VideoSection.DayInfo;

public class CalendarLayout extends FrameLayout {
	/**
	 * cellSize and spacing are in pixels, and columnCount is the number of week rows.
	 */
	public int cellSize, columnCount, spacing;
	public MediaItemView[] itemViews;
	/**
	 * One DecorationContext is created with the first cell and shared by every cell.
	 */
	public DecorationContext sharedState;
	public Calendar currentDate = Utilities.getUtcCalendar();
	public Calendar selectedDate = Utilities.getUtcCalendar();
	public LiveValue<DayInfo> datesWithContent;
	public Calendar enabledFrom;
	public Calendar enabledTo;
	public boolean simpleCalendar;
	public DateClickListener dateClickListener;
	public View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Only enabled and checkable cells report clicks. Out-of-month cells are disabled, and
			// out-of-range cells are not checkable.
			if (dateClickListener != null && view.isEnabled()) {

				MediaItemView itemView = (MediaItemView) view;
				if (!itemView.isCheckable()) {
					return;
				}

				Long tag = (Long) view.getTag();
				if (tag != null) {
					dateClickListener.onDateClick(tag);
				}
			}
		}
	};

	public CalendarLayout(Context context) {
		super(context);
		init(null, 0);
	}

	public CalendarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public CalendarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs, defStyleAttr);
	}

	private void init(AttributeSet attrs, int defStyleAttr) {
		// Without attributes, columnCount stays 0, so the grid has no cells at all. With
		// attributes and no row count given, it gets 6 rows, which is 42 cells.
		if (attrs != null) {
			final TypedArray a = getContext().obtainStyledAttributes(attrs,
					ResourceAttributes.CalendarLayout, defStyleAttr, 0);

			cellSize = a.getDimensionPixelSize(
					1, 0);
			spacing = a.getDimensionPixelSize(0, 0);
			columnCount = a.getInteger(2, 6);
			a.recycle();
		}

		itemViews = new MediaItemView[columnCount * 7];
	}

	/**
	 * Walks back one day at a time from currentDate until it reaches a Monday that is the 1st or
	 * lies in an earlier month. If the 1st is a Thursday, it stops on the Monday three days before
	 * it. If the 1st is a Monday, it stops on the 1st.
	 */
	private Calendar getStartingDate() {
		Calendar calendar = Utilities.getUtcCalendar();
		calendar.setTime(currentDate.getTime());
		while (true) {
			boolean monday = calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY;
			boolean sameMonth = calendar.get(Calendar.MONTH) == currentDate.get(Calendar.MONTH);
			boolean firstDay = calendar.get(Calendar.DAY_OF_MONTH) == 1;
			if (monday && (!sameMonth || firstDay)) {
				return calendar;
			}

			calendar.add(Calendar.DAY_OF_MONTH, -1);
		}
	}

	/**
	 * Predicate for the circle overlay: true when the state has flag 1024, is locked, or is
	 * loaded.
	 */
	public static boolean matchesFilter(ItemState state) {

		boolean badged = (state.hasFlag(1024));
		return badged || state.isLocked() || state.isLoaded();
	}

	private void rebuildViews() {
		if (currentDate == null) {
			return;
		}

		Calendar calendar = getStartingDate();
		Calendar today = Calendar.getInstance();
		// Cells are created lazily on the first rebuild and reused afterwards. simpleCalendar is
		// read only when a cell is created, so it must be set before the first setCurrentDate.
		for (int i = 0; i < itemViews.length; ++i) {
			MediaItemView itemView = itemViews[i];

			if (itemView == null) {
				itemView = new MediaItemView(getContext());
				itemViews[i] = itemView;
				itemView.setOnClickListener(itemClickListener);
				if (sharedState == null) {
					sharedState = new DecorationContext(getContext());
					if (simpleCalendar) {
						sharedState.setDecoratorArray(new MediaItemDecorator[] {
								new TextBadgeRenderer(sharedState)
						});
					} else {
						sharedState
								.setDecoratorArray(new MediaItemDecorator[] {
										new CircleOverlayRenderer().setPredicate((state) -> matchesFilter(
												state)),
										new LabelRenderer(sharedState,
												R.drawable.i_42_calendar_music)
														.setTransferMode(Mode.SRC_IN)
														.setRequireSelection(true),
										new BitmapDecorator(sharedState, false)
												.withBlendMode(Mode.SRC_ATOP),
										new TintRenderer(sharedState).setMode(Mode.SRC_ATOP),
										new TextRingRenderer(sharedState),
										new NumberBadge(sharedState) });
					}
				}

				if (!simpleCalendar) {
					itemView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
				}

				itemView.setSharedState(sharedState);

				if (simpleCalendar) {
					itemView.setBackground(ColorCompat.getDrawable(getContext(),
							R.drawable.date_picker_selector));
				}

				// addViewInLayout adds the cell without requesting another layout pass.
				this.addViewInLayout(itemView, -1, this.generateDefaultLayoutParams());
			}

			// Out-of-month cells become invisible and disabled, but the date still advances, so
			// the later cells keep their weekdays.
			boolean prevNextMonth = calendar.get(Calendar.MONTH) != currentDate.get(Calendar.MONTH);

			boolean beforeDisabled = enabledFrom != null && calendar.before(enabledFrom);
			boolean afterDisabled = enabledTo != null && calendar.after(enabledTo);
			// True when the day lies outside enabledFrom..enabledTo; such a day stays visible but
			// cannot be checked.
			boolean params = beforeDisabled || afterDisabled;

			itemView.setVisibility(prevNextMonth ? View.INVISIBLE : View.VISIBLE);
			itemView.setEnabled(!prevNextMonth);
			itemView.setCheckable(!prevNextMonth && !params);

			if (prevNextMonth) {
				calendar.add(Calendar.DAY_OF_MONTH, 1);
			} else {
				// datesWithContent must be set before any in-month cell is built. The lookup key
				// is the day's UTC millis, the same value later stored as the tag.
				DayInfo day = datesWithContent.get(calendar.getTimeInMillis());

				boolean valuePresent = day != null;
				boolean hasPreview = valuePresent && day.itemId != null;
				// Calendar.equals compares the time and the calendar's settings, not just the
				// date.
				boolean selected = calendar.equals(selectedDate);

				itemView.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
				itemView.setTag(calendar.getTimeInMillis());
				itemView.setShouldShowThumbnail(valuePresent && hasPreview);
				itemView.setShouldShowPlaceholder(valuePresent && !hasPreview);
				itemView.setChecked(selected);
				// today uses the default time zone while calendar is UTC; isSameDay compares only
				// the year and the day of year.
				itemView.setHighlighted(isSameDay(today, calendar));
				itemView.setMicroEnabled(false);
				if (day != null) {
					if (hasPreview) {
						itemView.setICItemInfo(new LocalLoader(day.itemId));
					}

					itemView.setCounterValue(day.count);
				} else {
					itemView.setICItemInfo(null);
					itemView.setCounterValue(0);
				}

				calendar.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
	}

	/**
	 * Two dates in different years with the same day of year do not match, because the year is
	 * compared as well.
	 */
	public final boolean isSameDay(Calendar left, Calendar right) {
		return left.get(Calendar.YEAR) == right.get(Calendar.YEAR)
				&& left.get(Calendar.DAY_OF_YEAR) == right.get(Calendar.DAY_OF_YEAR);
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int startTop = 0;
		int startLeft = 0;
		int current = 0;

		for (int i = 0; i < this.getChildCount(); ++i) {
			View view = this.getChildAt(i);

			// Cells fill rows of seven. With cellSize 40 and spacing 4, the second cell's left
			// edge is 44, and the eighth cell starts a new row at top 44 and left 0.
			view.layout(startLeft, startTop, startLeft + cellSize, startTop + cellSize);

			if (++current < 7) {
				startLeft += cellSize + spacing;
			} else {
				startTop += cellSize + spacing;
				startLeft = 0;
				current = 0;
			}
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width;
		int height;

		// With cellSize 40, spacing 4 and 6 rows, the desired size is 7*40+6*4=304 wide and
		// 6*40+5*4=260 high.
		int desiredWidth = (cellSize * 7) + ((7 - 1) * spacing);
		int desiredHeight = (cellSize * (columnCount)) + ((columnCount - 1) * spacing);

		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			width = Math.min(desiredWidth, widthSize);
		} else {
			width = desiredWidth;
		}

		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(desiredHeight, heightSize);
		} else {
			height = desiredHeight;
		}

		setMeasuredDimension(width, height);

		// Each cell is measured at exactly cellSize square, whatever size the grid itself
		// receives.
		int itemWidth = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
		int itemHeight = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
		for (int i = 0, count = this.getChildCount(); i < count; ++i) {
			View view = this.getChildAt(i);
			this.measureChildWithMargins(view, itemWidth, 0, itemHeight, 0);
		}
	}

	public void setCurrentDate(Calendar currentDate) {
		// An equal date skips the rebuild. Changes to the selected date, the enabled range or the
		// content only show up after a later setCurrentDate with a different date.
		if (this.currentDate.equals(currentDate)) {
			return;
		}

		// The time is copied into the view's own Calendar, so later changes to the caller's
		// instance do not affect it.
		this.currentDate.setTime(currentDate.getTime());

		rebuildViews();

		invalidate();
	}

	public void setDatesWithContent(LiveValue<DayInfo> datesWithContent) {
		this.datesWithContent = datesWithContent;
	}

	public void setEnabledFrom(Calendar enabledFrom) {
		this.enabledFrom = enabledFrom;
	}

	public void setEnabledTo(Calendar enabledTo) {
		this.enabledTo = enabledTo;
	}

	public void setOnDateClickListener(DateClickListener dateClickListener) {
		this.dateClickListener = dateClickListener;
	}

	public void setSelectedDate(Calendar selectedDate) {
		// The caller's instance is kept as is, and the selection is compared by Calendar.equals on
		// the next rebuild.
		this.selectedDate = selectedDate;
	}

	public void setSimpleCalendar(boolean simpleCalendar) {
		this.simpleCalendar = simpleCalendar;
	}

	public interface DateClickListener {
		void onDateClick(long time);
	}
}
