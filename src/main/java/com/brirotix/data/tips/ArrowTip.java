/*
 * Positions a tip box (tipLayout) beside a target rectangle with a triangular arrow pointing at
 * it, or centres the box with no arrow. The constructors that take attributes run readAttributes,
 * which inflates the children, reads an optional width cap into arrowOffset, binds the child
 * fields and paints the arrows. The one-argument constructor does none of this. onMeasure sizes
 * the active arrow and the box from the space between targetRect and this view's edges, and for
 * TOP and BOTTOM it writes the arrow's left margin into the arrow's layout params, which onLayout
 * then reads to place it. setOrientation and setTargetRect change that shared state and request a
 * new pass.
 */
package com.brirotix.data.tips;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.StringRes;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

import unnamed.ColorCompat;
import unnamed.FormattedText2;
import unnamed.HtmlTagHandler;
import unnamed.ProgressDrawable;
import unnamed.ResourceAttributes;
import unnamed.Utilities;
import unnamed.ViewFinder;

public class ArrowTip extends ViewGroup {

    /**
     * CENTER shows no arrow, and onMeasure and onLayout ignore targetRect for it.
     */
    public enum Orientation {
        LEFT,
        TOP,
        RIGHT,
        BOTTOM,
        CENTER
    }

    /**
     * Picks the branch taken in onMeasure and onLayout; change it through setOrientation so that
     * the visible arrow matches.
     */
    public Orientation orientation = Orientation.TOP;

    public View tipLayout;

    /**
     * onLayout reads its edges directly as child coordinates, so it is in this view's own
     * coordinate space.
     */
    public Rect targetRect = new Rect();

    public View leftArrow;
    public TextView labelView;
    public View topArrow;
    public TextView textView;
    public TextView titleView;

    public View bottomArrow;
    public View rightArrow;
    /**
     * -1 means no cap. Otherwise the box width is measured EXACTLY at the smaller of the free
     * space and this value, and in BOTTOM the box is also right-aligned.
     */
    public int arrowOffset = -1;

    /**
     * Leaves the view without inflated children or bound fields until readAttributes is called.
     */
    public ArrowTip(Context context) {
        super(context);
    }

    /**
     * Fills the triangle (0,0), (100,100), (100,0) of a 100x100 box, which PathShape scales to the
     * arrow view. Its only lower point is the bottom-right corner, which matches onMeasure's
     * BOTTOM margin that puts the arrow's right edge on the target's centre x.
     */
    private ShapeDrawable getBottomArrowDrawable() {
        Path p = new Path();
        p.moveTo(0, 0);
        p.rLineTo(100, 100);
        p.rLineTo(0, -100);
        p.rLineTo(-100, 0);

        PathShape pathShape = new PathShape(p, 100, 100);
        ShapeDrawable shapeDrawable = new ShapeDrawable(pathShape);
        Paint paint = shapeDrawable.getPaint();
        paint.setColor(getResources().getColor(R.color.accent));
        paint.setStyle(Paint.Style.FILL);
        return shapeDrawable;
    }

    /**
     * Triangle with its tip at the middle of the left edge and its base along the right edge.
     */
    private ShapeDrawable getLeftArrowDrawable() {
        Path p = new Path();
        p.moveTo(100, 0);
        p.rLineTo(-100, 50);
        p.rLineTo(100, 50);
        p.rLineTo(0, -100);

        PathShape pathShape = new PathShape(p, 100, 100);
        ShapeDrawable shapeDrawable = new ShapeDrawable(pathShape);
        Paint paint = shapeDrawable.getPaint();
        paint.setColor(getResources().getColor(R.color.accent));
        paint.setStyle(Paint.Style.FILL);
        return shapeDrawable;
    }

    /**
     * Mirror of the left arrow: the base is on the left edge and the tip at the middle of the
     * right edge.
     */
    private ShapeDrawable getRightArrowDrawable() {
        Path p = new Path();
        p.moveTo(0, 0);
        p.rLineTo(100, 50);
        p.rLineTo(-100, 50);
        p.rLineTo(0, -100);

        PathShape pathShape = new PathShape(p, 100, 100);
        ShapeDrawable shapeDrawable = new ShapeDrawable(pathShape);
        Paint paint = shapeDrawable.getPaint();
        paint.setColor(getResources().getColor(R.color.accent));
        paint.setStyle(Paint.Style.FILL);
        return shapeDrawable;
    }

    /**
     * The 400x100 box is scaled to the arrow view, so the apex stays at the horizontal centre
     * whatever the view's size; the corner effect rounds the apex and both base corners.
     */
    private ShapeDrawable getTopArrowDrawable() {
        Path p = new Path();

        // start at bottom right corner
        p.moveTo(400, 100);

        // move to bottom left corner
        p.rLineTo(-400, 0);

        // move to top vertex
        p.rLineTo(200, -100);

        // move to bottom right corner
        p.rLineTo(200, 100);

        PathShape pathShape = new PathShape(p, 400, 100);
        ShapeDrawable shapeDrawable = new ShapeDrawable(pathShape);
        Paint paint = shapeDrawable.getPaint();
        int radius = 20;
        PathEffect pathEffect = new CornerPathEffect(radius);
        paint.setPathEffect(pathEffect);
        paint.setColor(getResources().getColor(R.color.accent));
        paint.setStyle(Paint.Style.FILL);
        return shapeDrawable;
    }

    /**
     * Needs bindViews to have run first; each call builds fresh drawables.
     */
    public final void applyArrowBackgrounds() {
        leftArrow.setBackground(getLeftArrowDrawable());
        topArrow.setBackground(getTopArrowDrawable());
        bottomArrow.setBackground(getBottomArrowDrawable());
        rightArrow.setBackground(getRightArrowDrawable());
    }

    /**
     * Fills the child fields from the inflated layout, so inflateLayout must run first; every
     * later method dereferences these fields.
     */
    public void bindViews() {
        titleView = (TextView) ViewFinder.requireView(this, R.id.tip_title_text);
        textView = (TextView) ViewFinder.requireView(this, R.id.tip_text);
        labelView = (TextView) ViewFinder.requireView(this, R.id.tip_label);
        tipLayout = ViewFinder.requireView(this, R.id.tip_layout);
        leftArrow = ViewFinder.requireView(this, R.id.left_arrow);
        rightArrow = ViewFinder.requireView(this, R.id.right_arrow);
        topArrow = ViewFinder.requireView(this, R.id.top_arrow);
        bottomArrow = ViewFinder.requireView(this, R.id.bottom_arrow);

        ProgressDrawable background = new ProgressDrawable(ColorCompat.getColor(this.getContext(), R.color.acid_green));
        // With SRC_IN, a tint applied to the label background keeps the drawable's shape and
        // replaces its colour.
        background.setTintMode(PorterDuff.Mode.SRC_IN);
        labelView.setBackground(background);
    }

    /**
     * These four overrides make children carry MarginLayoutParams, which onMeasure relies on when
     * it casts the arrow params to read sizes and write leftMargin.
     */
    @Override
    public MarginLayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public MarginLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public MarginLayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Order matters: the children must exist before bindViews looks them up, and the arrow fields
     * must be set before applyArrowBackgrounds uses them.
     */
    public final void readAttributes(AttributeSet attributeSet) {
        inflateLayout();
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, ResourceAttributes.ArrowTip);
        // Reads index 0 of the styleable; when the attribute is absent, the default -1 leaves the
        // width cap unset.
        arrowOffset = typedArray.getDimensionPixelOffset(0, -1);
        typedArray.recycle();
        bindViews();
        applyArrowBackgrounds();
    }

    public void inflateLayout() {
        // Passing this as root attaches the inflated views as children.
        inflate(getContext(), R.layout.arrow_tip, this);
    }

    public Rect getTargetRect() {
        return targetRect;
    }

    /**
     * Places the active arrow against the matching edge of targetRect and the box on the far side
     * of the arrow; CENTER centres the box in this view.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        switch (orientation) {
            case LEFT: {
                int arrowStart = targetRect.right;
                // The arrow's left edge touches the target's right edge, and the arrow is centred
                // vertically on the target.
                leftArrow.layout(arrowStart, targetRect.centerY() - (leftArrow.getMeasuredHeight() / 2), arrowStart + leftArrow.getMeasuredWidth(), targetRect.centerY() + (leftArrow.getMeasuredHeight() / 2));

                // getWidth is read after leftArrow.layout, which has just set it to the measured
                // width; read before that call, it would give the previous layout's width.
                int contentStart = arrowStart + leftArrow.getWidth();
                tipLayout.layout(contentStart, targetRect.centerY() - (tipLayout.getMeasuredHeight() / 2), contentStart + tipLayout.getMeasuredWidth(), targetRect.centerY() + (tipLayout.getMeasuredHeight() / 2));
                break;
            }
            case TOP: {
                int arrowStart = targetRect.bottom;
                // This leftMargin was computed in onMeasure to centre the arrow on the target.
                int arrowLeft = ((MarginLayoutParams) topArrow.getLayoutParams()).leftMargin;
                topArrow.layout(arrowLeft, arrowStart, arrowLeft + topArrow.getMeasuredWidth(), arrowStart + topArrow.getMeasuredHeight());

                // Starts the box 3 px above the arrow's bottom so that the two overlap.
                int contentTop = (arrowStart + topArrow.getMeasuredHeight()) - 3;
                // When the arrow ends exactly at the box's right edge, for example arrowLeft 300,
                // arrow width 60 and box width 360, the box switches to top_tip_background.
                if (arrowLeft + topArrow.getMeasuredWidth() == tipLayout.getMeasuredWidth()) {
                    tipLayout.setBackground(getResources().getDrawable(R.drawable.top_tip_background));
                }
                tipLayout.layout(0, contentTop, tipLayout.getMeasuredWidth(), contentTop + tipLayout.getMeasuredHeight());
                break;
            }
            case RIGHT: {
                int arrowStart = targetRect.left;
                // The arrow's right edge touches the target's left edge.
                rightArrow.layout(arrowStart - rightArrow.getMeasuredWidth(), targetRect.centerY() - (rightArrow.getMeasuredHeight() / 2), arrowStart, targetRect.centerY() + (rightArrow.getMeasuredHeight() / 2));

                // Same ordering as LEFT: getWidth is read after rightArrow.layout, and the box's
                // right edge sits at the arrow's left edge.
                int contentStart = arrowStart - rightArrow.getWidth();
                tipLayout.layout(contentStart - tipLayout.getMeasuredWidth(), targetRect.centerY() - (tipLayout.getMeasuredHeight() / 2), contentStart, targetRect.centerY() + (tipLayout.getMeasuredHeight() / 2));
                break;
            }
            case BOTTOM: {
                int arrowStart = targetRect.top;
                int arrowLeft = ((MarginLayoutParams) bottomArrow.getLayoutParams()).leftMargin;
                // The arrow's bottom edge touches the target's top, and its x comes from the
                // leftMargin set in onMeasure.
                bottomArrow.layout(arrowLeft, arrowStart - bottomArrow.getMeasuredHeight(), arrowLeft + bottomArrow.getMeasuredWidth(), arrowStart);

                int contentTop = arrowStart - bottomArrow.getMeasuredHeight();
                // With a width cap, the box is right-aligned 20 px from this view's right edge, so
                // a width of 1080 and a box of 600 give left 460; without a cap it starts at 0.
                int contentLeft = arrowOffset == -1 ? 0 : (r - l) - tipLayout.getMeasuredWidth() - 20;
                tipLayout.layout(contentLeft, contentTop - tipLayout.getMeasuredHeight(), contentLeft + tipLayout.getMeasuredWidth(), contentTop);
                break;
            }
            case CENTER: {
                // For example, a 1080x1920 view and a 600x300 box give left 240 and top 810.
                int contentTop = (b - t) / 2 - (tipLayout.getMeasuredHeight() / 2);
                int contentLeft = (r - l) / 2 - (tipLayout.getMeasuredWidth() / 2);
                tipLayout.layout(contentLeft, contentTop, contentLeft + tipLayout.getMeasuredWidth(), contentTop + tipLayout.getMeasuredHeight());
                break;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes come straight from the specs whatever their mode; each branch measures the active
        // arrow and gives the box the remaining room.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        switch (orientation) {
            case LEFT: {
                int arrowStart = width - targetRect.right;

                MarginLayoutParams params = (MarginLayoutParams) leftArrow.getLayoutParams();
                // Arrow params must hold fixed pixel sizes, because they are passed unchanged into
                // EXACTLY specs.
                leftArrow.measure(MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY));

                // Free width to the right of the target: width 1080, target right 300 and arrow 40
                // give 740. With arrowOffset 500 the box is EXACTLY 500, otherwise AT_MOST 740.
                int contentWidth = arrowStart - leftArrow.getMeasuredWidth();
                contentWidth = arrowOffset != -1 ? Math.min(contentWidth, arrowOffset) : contentWidth;

                int contentMode = arrowOffset != -1 ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST;
                tipLayout.measure(MeasureSpec.makeMeasureSpec(contentWidth, contentMode), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
                break;
            }
            case TOP: {
                int arrowStart = height - targetRect.bottom;

                MarginLayoutParams params = (MarginLayoutParams) topArrow.getLayoutParams();
                topArrow.measure(MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY));

                // Centres the arrow on the target minus this view's own left margin, so this
                // view's layout params must be MarginLayoutParams; centre 540, arrow 60 and margin
                // 20 give 490.
                params.leftMargin = targetRect.centerX() - (topArrow.getMeasuredWidth() / 2) - ((MarginLayoutParams) getLayoutParams()).leftMargin;

                int contentHeight = arrowStart - topArrow.getMeasuredHeight();
                int contentWidth = width - topArrow.getMeasuredWidth();
                int contentWidthMode = MeasureSpec.EXACTLY;
                // The cap and AT_MOST mode apply only when this view is WRAP_CONTENT; otherwise
                // the box is exactly the view width less the arrow width.
                if (getLayoutParams().width == LayoutParams.WRAP_CONTENT) {
                    contentWidth = (arrowOffset != -1) ? Math.min(contentWidth, arrowOffset) : contentWidth;
                    contentWidthMode = (arrowOffset != -1) ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST;
                }

                tipLayout.measure(MeasureSpec.makeMeasureSpec(contentWidth, contentWidthMode), MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.AT_MOST));
                break;
            }
            case RIGHT: {
                int arrowStart = targetRect.left;

                MarginLayoutParams params = (MarginLayoutParams)  rightArrow.getLayoutParams();
                rightArrow.measure(MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY));

                // Free width to the left of the target, minus the arrow, capped as in LEFT.
                int contentWidth = arrowStart - rightArrow.getMeasuredWidth();
                contentWidth = arrowOffset != -1 ? Math.min(contentWidth, arrowOffset) : contentWidth;
                int contentMode = arrowOffset != -1 ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST;
                tipLayout.measure(MeasureSpec.makeMeasureSpec(contentWidth, contentMode), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
                break;
            }
            case BOTTOM: {
                int arrowStart = targetRect.top;

                MarginLayoutParams params = (MarginLayoutParams) bottomArrow.getLayoutParams();
                bottomArrow.measure(MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY));

                // Subtracts the full arrow width, not half, so the arrow's right edge, where its
                // point is, lands on the target's centre.
                params.leftMargin = targetRect.centerX() - bottomArrow.getMeasuredWidth() - ((MarginLayoutParams) getLayoutParams()).leftMargin;

                // Room above the target, minus the arrow.
                int contentHeight = arrowStart - bottomArrow.getMeasuredHeight();
                int contentWidth = width;
                int contentWidthMode = MeasureSpec.EXACTLY;
                if (getLayoutParams().width == LayoutParams.WRAP_CONTENT) {
                    contentWidth = (arrowOffset != -1) ? Math.min(contentWidth, arrowOffset) : contentWidth;
                    contentWidthMode = (arrowOffset != -1) ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST;
                }

                tipLayout.measure(MeasureSpec.makeMeasureSpec(contentWidth, contentWidthMode), MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.AT_MOST));
                break;
            }
            case CENTER: {
                // No arrow is measured here; only the box is, with the same wrap-content cap rule.
                int contentWidth = width;
                int contentWidthMode = MeasureSpec.EXACTLY;
                if (getLayoutParams().width == LayoutParams.WRAP_CONTENT) {
                    contentWidth = (arrowOffset != -1) ? Math.min(width, arrowOffset) : width;
                    contentWidthMode = (arrowOffset != -1) ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST;
                }

                tipLayout.measure(MeasureSpec.makeMeasureSpec(contentWidth, contentWidthMode), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
                break;
            }
        }
        // Replaces whatever super.onMeasure set, so this view always reports the full spec sizes.
        setMeasuredDimension(width, height);
    }

    public void setLabel(@StringRes int res) {
        // A res of 0 hides the label and leaves its text unchanged.
        boolean labelVisible = res != 0;
        labelView.setVisibility(labelVisible ? VISIBLE : GONE);

        // Title and text are indented 36 dp when the label shows and 24 dp otherwise, converted to
        // pixels.
        int contentStartMargin = labelVisible ? 36 : 24;
        contentStartMargin = Utilities.dpToPxContext(getContext(), contentStartMargin);
        MarginLayoutParams params = (MarginLayoutParams) textView.getLayoutParams();
        params.leftMargin = contentStartMargin;
        textView.setLayoutParams(params);
        params = (MarginLayoutParams) titleView.getLayoutParams();
        params.leftMargin = contentStartMargin;
        titleView.setLayoutParams(params);

        // tipLayout gets a hardware layer only while the label is shown.
        tipLayout.setLayerType(labelVisible ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, null);

        if (labelVisible) {
            labelView.setText(res);
        }
    }

    /**
     * Change orientation of arrow to left/top/right/bottom/center
     * @param orientation
     */
    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
        // LEFT through BOTTOM each show exactly one arrow and CENTER hides all four; requestLayout
        // then reruns measure and layout for the new branch.
        switch (orientation) {
            case LEFT: {
                leftArrow.setVisibility(VISIBLE);
                topArrow.setVisibility(GONE);
                rightArrow.setVisibility(GONE);
                bottomArrow.setVisibility(GONE);
                break;
            }
            case TOP: {
                leftArrow.setVisibility(GONE);
                topArrow.setVisibility(VISIBLE);
                rightArrow.setVisibility(GONE);
                bottomArrow.setVisibility(GONE);
                break;
            }
            case RIGHT: {
                leftArrow.setVisibility(GONE);
                topArrow.setVisibility(GONE);
                rightArrow.setVisibility(VISIBLE);
                bottomArrow.setVisibility(GONE);
                break;
            }
            case BOTTOM: {
                leftArrow.setVisibility(GONE);
                topArrow.setVisibility(GONE);
                rightArrow.setVisibility(GONE);
                bottomArrow.setVisibility(VISIBLE);
                break;
            }
            case CENTER: {
                leftArrow.setVisibility(GONE);
                topArrow.setVisibility(GONE);
                rightArrow.setVisibility(GONE);
                bottomArrow.setVisibility(GONE);
                break;
            }
        }
        requestLayout();
    }

    /**
     * Set the content text
     * @param charSequence
     */
    public void setText(CharSequence charSequence) {
        textView.setText(charSequence);
    }

    /**
     * Set text size for content text
     * @param size
     */
    public void setTextSize(float size) {
        // The size is taken in pixels, not sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * Set text style for content text (Typeface.BOLD, Typeface.ITALIC, Typeface.NORMAL)
     * {@link android.graphics.Typeface#NORMAL}
     * {@link android.graphics.Typeface#BOLD}
     * {@link android.graphics.Typeface#ITALIC}
     * @param styleFlag
     */
    public void setTextStyle(int styleFlag) {
        // Keeps the current typeface family and applies only the style flags.
        textView.setTypeface(textView.getTypeface(), styleFlag);
    }

    /**
     * Set the HTML tag handler
     * @param tagHandler
     */
    public void setTagHandler(HtmlTagHandler tagHandler) {
        textView.setTagHandler(tagHandler);
    }

    /**
     * Set the "targeted" rect area that this tip points to
     * @param rect
     */
    public void setTargetRect(Rect rect) {
        // Keeps the caller's Rect itself, so later edits to it take effect at the next layout but
        // do not request one.
        this.targetRect = rect;
        requestLayout();
    }

    public void setTitle(FormattedText2 text) {
        titleView.setText(text);
        // Nothing in this class hides the title again.
        titleView.setVisibility(View.VISIBLE);
    }

    public void setText(FormattedText2 text) {
        textView.setText(text);
    }

    public ArrowTip(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Inflates and binds the children during construction, so the setters can be called right
        // away.
        readAttributes(attributeSet);
    }

    public ArrowTip(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        readAttributes(attributeSet);
    }
}
