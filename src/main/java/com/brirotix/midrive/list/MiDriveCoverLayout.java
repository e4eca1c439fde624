/*
 * Lays out its inflated children as tiles of a square collage for one MediaItem7. There is an
 * optional top tile for the item's context media, and further tiles hold its child media.
 * onMeasure does the main work: it decides whether the first child media takes the top slot and
 * how many tiles show. It then picks the cell pattern, binds each shown tile through bindItem and
 * measures it to its cells. onLayout places the tiles from that same pattern. The top tile and the
 * other tiles use two separate shared decoration contexts, and all taps go to one
 * OnCoverActionListener.
 */
package com.brirotix.midrive.list;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.FrameLayout;
import com.brirotix.ui.mediaitem.BitmapDecorator;
import com.brirotix.ui.mediaitem.BorderDecorator;
import com.brirotix.ui.mediaitem.MediaItemDecorator;
import com.brirotix.ui.mediaitem.MediaItemView;
import com.brirotix.ui.mediaitem.PlaceholderDecorator;
import com.brirotix.ui.mediaitem.PlaceholderRenderer;

import java.util.Random;

import unnamed.MediaItem2;
import unnamed.MediaItem7;

/**
 * The CoverLayout places up to six MediaItemViews over a 6x6 grid. The pattern of the
 * cells depends on the number of shown items and, for larger counts, on a random choice
 * seeded by the ids of the child media.
 */
public class MiDriveCoverLayout extends FrameLayout {

    public MiDriveCoverLayout(Context context) {
        super(context);
        initViews(context);
    }

    public MiDriveCoverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MiDriveCoverLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public interface OnCoverActionListener {
        void onCoverItemClicked(MediaItem7 item, MediaItem2 subItem);
        void onAddClicked(MediaItem7 item);
    }

    private void initViews(Context context) {
        // The children come from midrive_item_layout, and their number caps how many tiles can be
        // shown.
        inflate(context, R.layout.midrive_item_layout, this);

        // Only the top tile's context includes a BorderDecorator. Each context is shared by every
        // tile bound to it.
        headerState = new MediaItemDecorator.DecorationContext(context);
        headerState.setDecoratorArray(new MediaItemDecorator[] {
            new PlaceholderDecorator(headerState),
            new BitmapDecorator(headerState, true),
            new BorderDecorator(headerState, true)
        });

        itemState = new MediaItemDecorator.DecorationContext(context);
        itemState.setDecoratorArray(new MediaItemDecorator[] {
            new PlaceholderRenderer(itemState),
            new BitmapDecorator(itemState, false)
        });
    }

    /**
     * Sums the media ids of the first series child media, and a series of zero or less yields 0.
     * series must not exceed the child media count; onMeasure never passes more. Example: ids 10,
     * 20 and 30 with series 2 give a seed of 30.
     */
    public final long computeSeed(int series) {
        long seed = 0;
        if (series > 0) {
            for (int i = 0; i < series; i++) {
                final MediaItem2 item = mediaItem.getChildMedia().get(i);
                seed += item.getMediaId();
            }
        }
        return seed;
    }

    /**
     * index is the number of shown tiles minus one. Indices 0 to 3 map to fixed patterns, 4 picks
     * one of three five-tile patterns, and any larger index picks one of two six-tile patterns.
     * Seeding from media ids gives the same drive the same choice on every measure pass.
     */
    public final Point[][] getPattern(int index, int option) {
        final Random random = new Random(computeSeed(option));
        switch (index) {
            case 0 : return patternOne;
            case 1 : return patternTwo;
            case 2 : return patternThree;
            case 3 : return patternFour;
            case 4 : {
                switch (random.nextInt(3)) {
                    case 0 : return patternFiveA;
                    case 1 : return patternFiveB;
                    case 2 : return patternFiveC;
                }
            }
        }

        // A nonzero draw gives patternSixB and a zero draw gives patternSixA.
        return random.nextInt(2) != 0 ? patternSixB : patternSixA;
    }

    /**
     * Each row is one tile and holds its top-left and bottom-right corners in grid cells; the
     * second corner is exclusive.
     */
    public Point[][] currentPattern;

    public MiDriveCoverLayout.OnCoverActionListener clickListener;

    public void setClickListener(MiDriveCoverLayout.OnCoverActionListener listener) {
        clickListener = listener;
    }

    /**
     * visibleCount, currentPattern and hasHeader are recomputed on each measure and then read by
     * onLayout and bindItem.
     */
    public int visibleCount = 0;
    public MediaItem7 mediaItem;
    public MediaItemDecorator.DecorationContext headerState, itemState;

    // True when there is no context media but there are child media: the first child
    // then takes the top slot instead of the context media.
    public boolean hasHeader = false;

    public final void bindItem(MediaItemView itemView, MediaItem7 item, int index) {

        // Without a header, slot 0 shows the context media, and taps on it count as add actions.
        if (index == 0 && !hasHeader) {
            itemView.setSharedState(headerState);
            itemView.setScaleToViewSize(false);
            itemView.setMediaItemInfo(item.getContextMedia());
            itemView.setOnClickListener(addClickListener);
        } else {
            itemView.setSharedState(itemState);

            // Without a header, slot n shows child n-1. Because visibleCount is capped at the
            // child count plus one, the index stays in range. For example, 3 children fill slots 1
            // to 3 with children 0 to 2.
            if (! hasHeader) index--;
            if (index < item.getChildMedia().size()) {
                final MediaItem2 media = item.getChildMedia().get(index);
                // itemClickListener reads the media back from this tag.
                itemView.setTag(media);
                itemView.setMediaItemInfo(media);

                // With a header, child 0 fills the top slot, and its taps count as add actions
                // like the context media's.
                if (hasHeader && index == 0) {
                    itemView.setOnClickListener(addClickListener);
                } else {
                    itemView.setOnClickListener(itemClickListener);
                }
            }
        }
    }

    public void setMediaItem(MediaItem7 mediaItem) {
        // An identical reference triggers no new layout, so changes made inside the same object
        // appear only on a later measure pass.
        if (this.mediaItem != mediaItem) {
            this.mediaItem = mediaItem;
            requestLayout();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Cell size comes from the width alone, using integer division. A 305-pixel width gives
        // 50-pixel cells and leaves 5 pixels uncovered. With 50-pixel cells, the tile (0,4)-(2,6)
        // lands at 0,200,100,300.
        final int squareSize = getWidth() / 6;

        for (int f = 0; f < visibleCount; f++) {
            final View itemView = getChildAt(f);
            final Point [] points = currentPattern[f];
            final int x1 = points[0].x * squareSize;
            final int y1 = points[0].y * squareSize;
            final int x2 = points[1].x * squareSize;
            final int y2 = points[1].y * squareSize;
            itemView.layout(x1, y1, x2, y2);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // mediaItem must be set before the first measure, because it is read here.
        hasHeader = mediaItem.getContextMedia() == null && mediaItem.getChildMedia().size() > 0;

        final int menuSize = mediaItem.getChildMedia().size();
        if (menuSize > 0) {
            // Without a header, the context media takes one extra tile. Example: 3 child media, 6
            // children and a context media give visibleCount 4 and patternFour. With no context
            // media, they give 3 and patternThree.
            visibleCount = Math.min(getChildCount(), hasHeader ? menuSize : menuSize + 1);
            currentPattern = getPattern(visibleCount - 1, hasHeader ? visibleCount : visibleCount - 1);
        } else {
            // With no child media, only the single full-size tile is shown.
            visibleCount = 1;
            currentPattern = patternOne;
        }

        for (int f = 0; f < getChildCount(); f++) {
            // Unused children are made invisible and are skipped by both the measure loop below
            // and onLayout.
            getChildAt(f).setVisibility(f < visibleCount ? View.VISIBLE : View.INVISIBLE);
        }

        int width = getSuggestedMinimumWidth();
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height;

        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            // Unlike the width, an AT_MOST height is capped by the width, and an unspecified
            // height equals the width, which keeps the collage square when allowed.
            height = Math.min(width, heightSize);
        } else {
            height = width;
        }

        setMeasuredDimension(width, height);

        final int squareSize = width / 6;
        for (int z = 0; z < visibleCount; z++) {
            final Point[] points = currentPattern[z];

            // Example: a width of 300 gives 50-pixel cells, so the top tile (0,0)-(6,4) is
            // measured at 300 by 200.
            final int childWidth = squareSize * (points[1].x - points[0].x);
            final int childHeight = squareSize * (points[1].y - points[0].y);
            final int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
            final int childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);

            final View itemView = getChildAt(z);
            // A child is either the MediaItemView itself or a FrameLayout that holds it as its
            // first child.
            if (itemView instanceof MediaItemView) {
                bindItem((MediaItemView) itemView, mediaItem, z);
            } else {
                bindItem((MediaItemView)((FrameLayout)itemView).getChildAt(0), mediaItem, z);
            }

            // The cell specs are passed in as the parent specs, so the child's own layout params
            // and margins still shape its final size.
            measureChildWithMargins(itemView, childWidthSpec, 0, childHeightSpec, 0);
        }
    }

    /**
     * Both listeners need clickListener to be set through setClickListener before any tap.
     */
    public final View.OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            clickListener.onCoverItemClicked(mediaItem, (MediaItem2)v.getTag());
        }
    };

    public final View.OnClickListener addClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            clickListener.onAddClicked(mediaItem);
        }
    };

    /**
     * Each multi-tile pattern puts its first tile across the top 6 by 4 band. The remaining tiles
     * cover the bottom 6 by 2 band with no gaps or overlaps.
     */
    public static final Point patternOne [] [] = {
        { new Point(0,0), new Point(6, 6) }
    };

    public static final Point patternTwo [] [] = {
        { new Point(0,0), new Point(6, 4) },
        { new Point(0, 4), new Point(6, 6) }
    };

    public static final Point patternThree [] [] = {
        { new Point(0,0), new Point(6, 4) },
        { new Point(0,4), new Point(2, 6) },
        { new Point(2,4), new Point(6, 6) }
    };

    public static final Point patternFour [] [] = {
        { new Point(0,0), new Point(6, 4) },
        { new Point(0,4), new Point(3, 6) },
        { new Point(3,4), new Point(4, 6) },
        { new Point(4,4), new Point(6, 6) }
    };

    public static final Point patternFiveA [] [] = {
        { new Point(0,0), new Point(6, 4) },
        { new Point(0,4), new Point(2, 6) },
        { new Point(2,4), new Point(3, 5) },
        { new Point(2,5), new Point(3, 6) },
        { new Point(3,4), new Point(6, 6) }
    };

    public static final Point patternFiveB [] [] = {
        { new Point(0,0), new Point(6, 4) },
        { new Point(0,4), new Point(1, 6) },
        { new Point(1,4), new Point(3, 5) },
        { new Point(1,5), new Point(3, 6) },
        { new Point(3,4), new Point(6, 6) }
    };

    public static final Point patternFiveC [] [] = {
        { new Point(0,0), new Point(6, 4) },
        { new Point(0,4), new Point(3, 6) },
        { new Point(3,4), new Point(4, 5) },
        { new Point(3,5), new Point(4, 6) },
        { new Point(4,4), new Point(6, 6) }
    };

    public static final Point patternSixA [] [] = {
        { new Point(0,0), new Point(6, 4) },
        { new Point(0,4), new Point(2, 6) },
        { new Point(2,4), new Point(3, 5) },
        { new Point(2,5), new Point(4, 6) },
        { new Point(3,4), new Point(4, 5) },
        { new Point(4,4), new Point(6, 6) }
    };

    public static final Point patternSixB [] [] = {
        { new Point(0,0), new Point(6, 4) },
        { new Point(0,4), new Point(1, 6) },
        { new Point(1,4), new Point(4, 6) },
        { new Point(4,4), new Point(5, 5) },
        { new Point(4,5), new Point(6, 6) },
        { new Point(5,4), new Point(6, 5) }
    };
}
