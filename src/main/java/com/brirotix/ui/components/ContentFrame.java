/*
 * Lays out children around edge insets and reports touches that land outside a registered view,
 * for a frame that draws behind the system bars. A root frame takes its insets from the window,
 * dropping hidden bars, and takes a bottom value from soft-input state. A nested frame registers
 * with its nearest ancestor frame in onAttachedToWindow and derives its insets in onLayout by
 * subtracting its offset inside that ancestor; the ancestor forces it to lay out again when those
 * insets change. Layout runs in passes: fixed-side children fill the inset strips, anchored
 * children are placed and then widen the insets, extra insets are added, and the remaining
 * children are padded or offset by the result. The touch helpers resolve the topmost frame through
 * parentFrame links, children mark downs as handled during dispatch, and an unmarked down fires
 * the listener afterwards.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import unnamed.EdgeOffsets;
import unnamed.IdGenerator;
import unnamed.ResourceAttributes;

public class ContentFrame extends FrameLayout implements SoftInputFragment.SoftInputListener {

    /**
     * Per-child settings: side codes 1 to 4 mean left, top, right and bottom for both anchorSide
     * and fixedSide, and insetFlags bits 1, 2, 4 and 8 pick which inset sides the child takes,
     * with 0x10 adding the frame's bottomInset.
     */
    public static class ContentLayoutParams extends android.widget.FrameLayout.LayoutParams {
        public int anchorSide = 0; //NONE
        public boolean padsContent;
        public boolean useHeightPadding;
        public int extraLeft;
        public int extraTop;
        public int extraRight;
        public int extraBottom;
        public int fixedSide = 0; //NONE
        public int insetFlags = 0; //NONE
        public boolean consumeInsets;
        /**
         * Filled by a nested frame's onAttachedToWindow when that frame sits under this child, and
         * emptied again on its detach.
         */
        public ArrayList<ContentFrame> nestedFrames = null;
        /**
         * Holds the insets and bottomInset last pushed to nestedFrames; layoutChild compares
         * against these and appliedSerial so nested frames are forced to relayout only when a
         * value changes.
         */
        public EdgeOffsets appliedInsets = null;
        public int appliedSerial = 0;

        public ContentLayoutParams(Context context, AttributeSet attrset) {
            super(context, attrset);

            // Values are read by index from ResourceAttributes.ContentFrame_Layout; each per-side
            // value falls back to a shared value that is read first.
            TypedArray a = context.obtainStyledAttributes(attrset, ResourceAttributes.ContentFrame_Layout);

            anchorSide = a.getInt(15, 0); //NONE
            fixedSide = a.getInt(16, 0); //NONE
            // Left/right anchoring defaults to on whenever an anchorSide is given.
            boolean anchorLeftRight = a.getBoolean(12, anchorSide != 0);
            boolean anchorTopBottom = a.getBoolean(13, false);
            padsContent = a.getBoolean(14, false);
            useHeightPadding = a.getBoolean(10, false);
            insetFlags = a.getInteger(11, insetFlags);

            // Example: a shared value of 8 with only index 2 set to 20 gives extraLeft 8, extraTop
            // 20, extraRight 8 and extraBottom 8.
            int extra = a.getDimensionPixelOffset(0, 0);
            extraLeft = a.getDimensionPixelOffset(1, extra);
            extraTop = a.getDimensionPixelOffset(2, extra);
            extraRight = a.getDimensionPixelOffset(3, extra);
            extraBottom = a.getDimensionPixelOffset(4, extra);

            // Margins are read as float dimensions and rounded per side, replacing whatever the
            // superclass parsed.
            float priorMargin = a.getDimension(5, 0);
            leftMargin = Math.round(a.getDimension(6, priorMargin));
            topMargin = Math.round(a.getDimension(7, priorMargin));
            rightMargin = Math.round(a.getDimension(8, priorMargin));
            bottomMargin = Math.round(a.getDimension(9, priorMargin));

            a.recycle();

            // When either anchor boolean is on, insetFlags is replaced, not merged, so an
            // insetFlags attribute is discarded; an anchorSide alone yields 0xf, which is padding
            // on all four sides.
            if (anchorLeftRight || anchorTopBottom) {
                insetFlags  = (anchorLeftRight ? 0xf : 0)
                            | (anchorTopBottom ? 0x10 : 0);
            }

            // FrameLayout leaves gravity negative when none is given; 0x33 makes it top-left.
            if (gravity < 0) {
                gravity = 0x33; // TOP_LEFT
            }

            // An anchor side overrides only the gravity axis it pins and keeps the other axis. For
            // example, BOTTOM on centered gravity 0x11 gives (0x11 & 7) | 0x50 = 0x51, which is
            // horizontally centered at the bottom.
            switch (anchorSide) {
                case 1: //LEFT
                    gravity = (gravity & 0x70) | 3; //VERTICAL_LEFT
                    break;
                case 2: //TOP
                    gravity = (gravity & 7) | 0x30; //HORIZONTAL_TOP
                    break;
                case 3:
                    gravity = (gravity & 0x70) | 5; //VERTICAL_RIGHT
                    break;
                case 4: //BOTTOM
                    gravity = (gravity & 7) | 0x50; //HORIZONTAL_BOTTOM
                    break;
            }
        }

        /**
         * The custom fields keep their zero, false or null defaults, so such a child goes to the
         * final plain pass with no inset padding.
         */
        public ContentLayoutParams(ViewGroup.LayoutParams layoutparams) {
            super(layoutparams);
        }

        public ContentLayoutParams(int width, int height) {
            // 51 is 0x33, the same top-left default that the XML constructor falls back to.
            super(width, height, 51);
        }

        /**
         * True only when every bit in flags is set; hasInsetFlag(0xf) needs all four sides.
         */
        public boolean hasInsetFlag(int flags) {
            return (insetFlags & flags) == flags;
        }

        public void setInsetFlags(int flags) {
            insetFlags = flags;
        }
    }

    public interface TouchOutsideListener {
        void onTouchOutside();
    }

    /**
     * Resolved once when the class loads; it is null when View has no such method, and
     * setPaddingCompat then uses the public setPadding.
     */
    public static final Method setPaddingMethod = getInternalSetPaddingMethod();
    /**
     * Insets offered to this frame's children, rebuilt on every onLayout; nested frames read their
     * parent's object during their own layout.
     */
    public final EdgeOffsets contentInset = new EdgeOffsets();
    /**
     * Bottom space from soft input, kept apart from contentInset.bottom and used only for children
     * with the 0x10 flag.
     */
    public int bottomInset = 0;
    /**
     * Created on the first fitSystemWindows call; while it is still null, a root frame lays out
     * with zero insets.
     */
    public EdgeOffsets windowInsets = null;
    public EdgeOffsets extraContentInset = null;
    public int softInputState = 0;
    public int extendedSoftInput = 0;
    /**
     * Shared by all frames as the target of getLocationOnScreen in onLayout.
     */
    public static final int[] locationBuffer = new int[2];
    public ContentFrame parentFrame = null;
    public ContentLayoutParams parentLayoutParams;
    public TouchOutsideListener touchOutsideListener;
    public View touchOutsideView; //view that does NOT trigger touchOutsideListener
    /**
     * Cleared at the start of each dispatchTouchEvent and set on the root frame by markTouchDown,
     * markTouchInside or dispatchOutsideTouch while the event passes through children.
     */
    public boolean touchConsumed;
    public boolean cancelPending;
    public View pendingTouchView; //siblings along this view's path up to the frame get a cancel event

    /**
     * Created lazily by deferTouchCancel and reused for later posts.
     */
    public Runnable cancelRunnable;

    public ContentFrame(Context context) {
        super(context);

        parentFrame = null;
        parentLayoutParams = null;
        touchOutsideListener = null;
        touchOutsideView = null;
        cancelPending = false;
        pendingTouchView = null;
        cancelRunnable = null;

        configure();
    }

    /**
     * Called by every constructor. The setSystemUiVisibility override turns 0 into the
     * layout-behind-bars flags, and turning clipToPadding off lets children draw into the padded
     * area.
     */
    private void configure() {
        setSystemUiVisibility(0);
        setClipToPadding(false);
    }

    /**
     * Marks a down as handled on the topmost frame above view, so that frame's dispatchTouchEvent
     * does not report it as outside; other actions are ignored.
     */
    public static void markTouchDown(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            ContentFrame frame = findRootFrame(findContentFrame(view));
            if (frame != null)
                frame.touchConsumed = true;
        }
    }

    /**
     * Like markTouchDown, but it marks only when a listener is set and view is the registered
     * touchOutsideView or lies under it.
     */
    public static void markTouchInside(View view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            ContentFrame frame = findRootFrame(findContentFrame(view));
            if (frame != null && frame.touchOutsideListener != null) {
                if (view == frame.touchOutsideView || isDescendantOf(view, frame.touchOutsideView))
                    frame.touchConsumed = true;
            }
        }
    }

    /**
     * Unlike markTouchInside, any action from a view outside the registered one fires the listener
     * at once, not only downs.
     */
    public static void dispatchOutsideTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        ContentFrame frame = findRootFrame(findContentFrame(view));
        if (frame == null || frame.touchOutsideListener == null)
            return;

        if (view == frame.touchOutsideView || isDescendantOf(view, frame.touchOutsideView)) {
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN)
                frame.touchConsumed = true;
        } else {
            frame.touchOutsideListener.onTouchOutside();
        }
    }

    /**
     * Does nothing when view has no ContentFrame ancestor.
     */
    public static void deferTouchCancelFrom(View view) {
        ContentFrame frame = findRootFrame(findContentFrame(view));
        if (frame != null)
            frame.deferTouchCancel(view);
    }

    /**
     * Setting a different listener first fires the old one, so only one is active at a time;
     * passing the current listener again leaves touchOutsideView unchanged.
     */
    public static void setTouchOutsideListener(View view, TouchOutsideListener listener) {
        ContentFrame frame = findRootFrame(findContentFrame(view));
        if (frame != null && frame.touchOutsideListener != listener) {
            if (frame.touchOutsideListener != null)
                frame.touchOutsideListener.onTouchOutside();

            frame.touchOutsideListener = listener;
            frame.touchOutsideView = view;
        }
    }

    /**
     * Clears only if listener is still the registered one, so a caller holding an older listener
     * cannot remove a newer one.
     */
    public static void clearTouchOutsideListener(View view, TouchOutsideListener listener) {
        ContentFrame frame = findRootFrame(findContentFrame(view));
        if (frame != null && frame.touchOutsideListener == listener) {
            frame.touchOutsideListener = null;
            frame.touchOutsideView = null;
        }
    }

    /**
     * Starts at view's parent, so a view is not its own descendant, and a null ancestor always
     * gives false.
     */
    public static boolean isDescendantOf(View view, View ancestor) {
        for (ViewParent ancestorParent = view.getParent();
            ancestorParent != null;
            ancestorParent = ancestorParent.getParent())
        {
            if (ancestorParent == ancestor)
                return true;
        }
        return false;
    }

    /**
     * Looks up View's non-public padding setter by reflection and opens it for access.
     */
    private static Method getInternalSetPaddingMethod() {
        try {
            Method m = View.class.getDeclaredMethod("internalSetPadding", int.class, int.class, int.class, int.class);
            m.setAccessible(true);
            return m;
        } catch (NoSuchMethodException e) {

        }
        return null;
    }

    /**
     * Starts at the parent, so a ContentFrame passed in finds its enclosing frame, not itself.
     */
    public static ContentFrame findContentFrame(View view) {
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent instanceof ContentFrame)
                return (ContentFrame)parent;
            parent = parent.getParent();
        }
        return null;
    }

    /**
     * Follows parentFrame links, which are set only while frames are attached; a null frame gives
     * null.
     */
    public static ContentFrame findRootFrame(ContentFrame frame) {
        ContentFrame root = null;
        while (frame != null) {
            ContentFrame parent = frame.parentFrame;
            if (parent == null) {
                root = frame;
                break;
            }

            frame = parent;
        }

        return root;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A pending cancel takes priority: the incoming event is swallowed and reported as
        // handled.
        if (cancelPendingTouch())
            return true;
        touchConsumed = false;
        boolean result = true;
        // An IllegalArgumentException from child dispatch is swallowed, and the event is then
        // reported as handled.
        try {
            result = super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            //ignore
        }

        int action = ev.getActionMasked();
        // A down that no child marked during dispatch counts as a touch outside the registered
        // view.
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN)
            && !touchConsumed
            && touchOutsideListener != null) {
            touchOutsideListener.onTouchOutside();

        }
        return result;
    }

    /**
     * Records view for cancellation; the posted runnable or the next dispatched touch event,
     * whichever comes first, runs cancelPendingTouch and clears the record.
     */
    public final void deferTouchCancel(View view) {
        cancelPending = false;
        pendingTouchView = view;
        if (cancelRunnable == null) {
            cancelRunnable = new Runnable() {
                @Override
                public void run() {
                    cancelPendingTouch();
                }
            };
        }

        post(cancelRunnable);
    }

    /**
     * Returns true when it sent a cancel. The second branch walks from pendingTouchView up to this
     * frame and sends ACTION_CANCEL to every sibling of each view on that path. For a frame
     * holding group, which holds a and b, with view a: b gets the cancel, then every other child
     * of the frame.
     */
    public boolean cancelPendingTouch() {
        if (cancelPending) {
            cancelPending = false;

            long eventTime = SystemClock.uptimeMillis();
            // A touchscreen cancel at 0,0 with no pointer history, sent through this frame's own
            // dispatch.
            MotionEvent cancelEvent = MotionEvent.obtain(eventTime, eventTime, MotionEvent.ACTION_CANCEL, 0, 0, 0);
            cancelEvent.setSource(InputDevice.SOURCE_TOUCHSCREEN);
            super.dispatchTouchEvent(cancelEvent);
            cancelEvent.recycle();

            return true;
        } else if (pendingTouchView != null) {
            View child = pendingTouchView;
            pendingTouchView = null;
            long eventTime = SystemClock.uptimeMillis();
            MotionEvent cancelEvent = MotionEvent.obtain(eventTime, eventTime, MotionEvent.ACTION_CANCEL, 0, 0, 0);
            cancelEvent.setSource(InputDevice.SOURCE_TOUCHSCREEN);

            // Stops once the walk reaches this frame or a parent that is not a ViewGroup; one
            // event object is reused for every sibling and recycled after the walk.
            for (ViewParent vp = child.getParent(); vp instanceof ViewGroup && child != this; vp = child.getParent()) {
                ViewGroup parent = (ViewGroup)vp;
                for (int i = 0, n = parent.getChildCount(); i < n; ++i) {
                    View other = parent.getChildAt(i);
                    if (other != child)
                        other.dispatchTouchEvent(cancelEvent);
                }
                child = parent;
            }
            cancelEvent.recycle();
            return true;
        }
        return false;
    }

    @Override
    public boolean fitSystemWindows(Rect insets) {
        // Stores the insets for the next root layout and returns true, which consumes them; a
        // hide-navigation or fullscreen flag zeroes the bottom or top value.
        if (windowInsets == null)
            windowInsets = new EdgeOffsets();
        windowInsets.setFromRect(insets);
        int flags = getWindowSystemUiVisibility();

        if ((flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
            windowInsets.bottom = 0;
        if ((flags & View.SYSTEM_UI_FLAG_FULLSCREEN) == View.SYSTEM_UI_FLAG_FULLSCREEN)
            windowInsets.top = 0;

        return true;
    }

    // pulls the android content view out under the system bars and pads its container instead
    private void setSystemBarsInset(Rect insets) {
        View content = null;
        ViewGroup container = null;
        for (ViewParent parent = getParent(); parent instanceof View; parent = parent.getParent()) {
            if (((View)parent).getId() == android.R.id.content) {
                content = (View)parent;
                if (parent.getParent() instanceof ViewGroup)
                    container = (ViewGroup)parent.getParent();
                break;
            }
        }

        if (content != null && container != null && content.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)content.getLayoutParams();
            if (lp.leftMargin != -insets.left || lp.topMargin != -insets.top
                    || lp.rightMargin != -insets.right || lp.bottomMargin != -insets.bottom) {
                lp.leftMargin = -insets.left;
                lp.topMargin = -insets.top;
                lp.rightMargin = -insets.right;
                lp.bottomMargin = -insets.bottom;
                container.setPadding(insets.left, insets.top, insets.right, insets.bottom);
                container.setClipToPadding(false);
                container.setFitsSystemWindows(false);
                content.requestLayout();
            }
        }
    }

    /**
     * Returns the live object, not a copy, so callers see the values from later layouts.
     */
    public EdgeOffsets getInset() {
        return contentInset;
    }

    /**
     * Any size other than MATCH_PARENT or WRAP_CONTENT is used exactly, and WRAP_CONTENT gets at
     * most p - u. MATCH_PARENT gets exactly p - u only when pd is true, else all of p. Example
     * with p 1000 and u 80: MATCH_PARENT gives exactly 1000 without pd or 920 with it, and
     * WRAP_CONTENT gives at most 920.
     */
    public final int getChildMeasureSpec(int d, int p, int u, boolean pd)
    {
        boolean matchParent = pd;

        switch (d) {
            default:
                return View.MeasureSpec.makeMeasureSpec(d, View.MeasureSpec.EXACTLY);
            case ViewGroup.LayoutParams.MATCH_PARENT:
                if (matchParent)
                    return View.MeasureSpec.makeMeasureSpec(p - u, View.MeasureSpec.EXACTLY);
                else
                    return View.MeasureSpec.makeMeasureSpec(p, View.MeasureSpec.EXACTLY);
            case ViewGroup.LayoutParams.WRAP_CONTENT:
                return View.MeasureSpec.makeMeasureSpec(p - u, View.MeasureSpec.AT_MOST);
        }
    }

    @Override
    public ContentLayoutParams generateDefaultLayoutParams() {
        return new ContentLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public ContentLayoutParams generateLayoutParams(AttributeSet attrset) {
        return new ContentLayoutParams(getContext(), attrset);
    }

    @Override
    public ContentLayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutparams) {
        return new ContentLayoutParams(layoutparams);
    }

    /**
     * Measures and places one child in a width by height area, the frame's size less its padding.
     * The inset sides picked by insetFlags become the child's padding on match-parent axes, and
     * otherwise offset the child's position.
     */
    public final void layoutChild(View child, ContentLayoutParams lp, int width, int height) {
        boolean lmp = lp.width == ViewGroup.LayoutParams.MATCH_PARENT;
        boolean tmp = lp.height == ViewGroup.LayoutParams.MATCH_PARENT;

        // The extra padding is applied whenever any flag is set, but inset padding only on
        // match-parent axes. Example: match-parent height, TOP flag, top inset 80, topMargin 20
        // and extraTop 10 give top padding 10 + (80 - 20) = 70, because the margin already covers
        // part of the inset.
        if (lp.insetFlags != 0) {
            int l = lp.extraLeft;
            int t = lp.extraTop;
            int r = lp.extraRight;
            int b = lp.extraBottom;

            if (lmp) {
                if (lp.hasInsetFlag(1)) //LEFT
                    l += Math.max(0, contentInset.left - lp.leftMargin);

                if (lp.hasInsetFlag(4)) //RIGHT
                    r += Math.max(0, contentInset.right - lp.rightMargin);
            }

            if (tmp) {
                if (lp.hasInsetFlag(2)) //TOP
                    t += Math.max(0, contentInset.top - lp.topMargin);

                if (lp.hasInsetFlag(8)) //BOTTOM
                    b += Math.max(0, contentInset.bottom - lp.bottomMargin);

                // The bottom inset is not added to the side padding but used as a floor:
                // bottomInset plus extraBottom, or the larger existing value.
                if (lp.hasInsetFlag(0x10)) //BOTTOM_INSET
                    b = Math.max(b, bottomInset + lp.extraBottom);
            }

            setPaddingCompat(child, l, t, r, b);
        }

        // When the insets differ from the last ones pushed, they are recorded, and layout is
        // forced on each nested frame and every view between it and this frame, so they rederive
        // their insets even if their size is unchanged.
        if (lp.nestedFrames != null && lp.nestedFrames.size() > 0) {
            if (lp.appliedInsets == null || !lp.appliedInsets.equalTo(contentInset) || lp.appliedSerial != bottomInset) {
                if (lp.appliedInsets == null)
                    lp.appliedInsets = new EdgeOffsets(contentInset);
                else
                    lp.appliedInsets.copyFrom(contentInset);
                lp.appliedSerial = bottomInset;

                for (ContentFrame nestedFrame : lp.nestedFrames) {
                    View nestedChild = nestedFrame;
                    while (nestedChild != this && nestedChild != null) {
                        nestedChild.forceLayout();
                        nestedChild = (View)nestedChild.getParent();
                    }
                }
            }
        }

        // The inset each side claims for measuring and positioning; zero for any side whose flag
        // is off.
        int pl = lp.hasInsetFlag(1) ? contentInset.left : 0;
        int pt = lp.hasInsetFlag(2) ? contentInset.top : 0;
        int pr = lp.hasInsetFlag(4) ? contentInset.right : 0;
        int pb = lp.hasInsetFlag(8) ? contentInset.bottom : 0;
        if (lp.hasInsetFlag(0x10))
            pb = Math.max(pb, bottomInset);

        int lpw = lp.width;
        int lph = lp.height;
        int cpw = lp.leftMargin + lp.rightMargin;
        int cph = lp.topMargin + lp.bottomMargin;

        // a content-padding child takes its anchor side's inset as its own padding
        switch (lp.anchorSide) {
            // A fixed size grows by the same amount and that side's offset is cleared, so the
            // child starts at the edge and spans the inset. A top bar 56 high with a top inset of
            // 24 gets top padding 24 and height 80 at the top edge, plus frame padding and margin.
            case 1: //LEFT
                if (pl != 0 && lp.padsContent) {
                    setPaddingCompat(child, pl, child.getPaddingTop(), child.getPaddingRight(), child.getPaddingBottom());
                    if (lp.width >= 0)
                        lpw += pl;
                    pl = 0;
                }
                break;
            case 2: //TOP
                if (pt != 0 && lp.padsContent) {
                    setPaddingCompat(child, child.getPaddingLeft(), pt, child.getPaddingRight(), child.getPaddingBottom());
                    if (lp.height >= 0)
                        lph += pt;
                    pt = 0;
                }
                break;
            case 3: //RIGHT
                if (pr != 0 && lp.padsContent) {
                    setPaddingCompat(child, child.getPaddingLeft(), child.getPaddingTop(), pr, child.getPaddingBottom());
                    if (lp.width >= 0)
                        lpw += pr;
                    pr = 0;
                }
                break;
            case 4: //BOTTOM
                if (pb != 0 && lp.padsContent) {
                    setPaddingCompat(child, child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), pb);
                    if (lp.height >= 0)
                        lph += pb;
                    pb = 0;
                }
                break;
            default:
                break;
        }

        // Width always passes false, so a match-parent width is measured at full width and relies
        // on inset padding; height subtracts pt + pb only when useHeightPadding is set.
        child.measure(
            getChildMeasureSpec(lpw, width - lp.leftMargin - lp.rightMargin, pl + pr, false),
            getChildMeasureSpec(lph, height - lp.topMargin - lp.bottomMargin, pt + pb, lp.useHeightPadding));

        int cl, ct;

        int cw = child.getMeasuredWidth();
        // Widths that are not match-parent align by gravity between the side insets. With width
        // 1000, no padding or insets, and a centered child 200 wide: (1000 - 200) / 2 = 400.
        if (lp.width != ViewGroup.LayoutParams.MATCH_PARENT) {
            switch (lp.gravity & 7) {
                case 1: //HORIZONTAL_CENTER
                    cl = (getPaddingLeft() + pl + getWidth() - getPaddingRight() - pr - (cw + cpw)) / 2 + lp.leftMargin;
                    break;
                case 5: //RIGHT
                    cl = getWidth() - getPaddingRight() - pr - (cw + cpw) + lp.leftMargin;
                    break;
                default:
                    cl = getPaddingLeft() + pl + lp.leftMargin;
                    break;
            }
        } else {
            // Match-parent widths ignore pl, since that inset was turned into padding.
            cl = getPaddingLeft() + lp.leftMargin;
        }

        int ch = child.getMeasuredHeight();
        if (lp.height != ViewGroup.LayoutParams.MATCH_PARENT) {
            switch (lp.gravity & 0x70) {
                case 0x10: //VERTICAL_CENTER
                    ct = (getPaddingTop() + pt + getHeight() - getPaddingBottom() - pb - (ch + cph)) / 2 + lp.topMargin;
                    break;
                case 0x50: //BOTTOM
                    ct = getHeight() - getPaddingBottom() - pb - (ch + cph) + lp.topMargin;
                    break;
                default:
                    ct = getPaddingTop() + pt + lp.topMargin;
                    break;
            }
        } else {
            // With useHeightPadding the measured height was already reduced by pt + pb, so the top
            // moves down by pt to sit between the insets.
            if (lp.useHeightPadding)
                ct = getPaddingTop() + lp.topMargin + pt;
            else
                ct = getPaddingTop() + lp.topMargin;
        }

        child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // if we're inside of another ContentFrame, register ourself to have insets alerted over
        ViewParent childView = this;
        // Walks up to the nearest ContentFrame ancestor, keeping the last view before it so that
        // frame's direct child on this path can be found.
        ViewParent parentView = getParent();
        while (parentView != null && !(parentView instanceof ContentFrame)) {
            childView = parentView;
            parentView = parentView.getParent();
        }

        parentFrame = (ContentFrame)parentView;
        if (parentFrame != null) {
            // The cast assumes that direct child holds ContentLayoutParams, as this class's
            // generateLayoutParams overrides produce.
            parentLayoutParams = (ContentLayoutParams)((View)childView).getLayoutParams();
            if (parentLayoutParams.nestedFrames == null)
                parentLayoutParams.nestedFrames = new ArrayList<>();

            // The ancestor's layoutChild then forces this frame to relayout whenever its insets
            // change.
            parentLayoutParams.nestedFrames.add(this); //notify us of inset layouts
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Only frames that registered with an ancestor have work to undo; clearing the links makes
        // touch lookups stop at this frame.
        if (parentLayoutParams != null) {
            parentLayoutParams.nestedFrames.remove(this);
            parentLayoutParams = null;
            parentFrame = null;
        }
    }

    @Override
    public void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        final int width = getWidth(), height = getHeight();
        final int paddingLeft = getPaddingLeft(), paddingTop = getPaddingTop();
        final int paddingRight = getPaddingRight(), paddingBottom = getPaddingBottom();
        final int cpw = paddingLeft + paddingRight;
        final int cph = paddingTop + paddingBottom;

        // A nested frame's insets are its parent's reduced by this frame's offset within it. With
        // a parent top inset of 80 and this frame 56 below the parent's top, with no padding, the
        // top inset is 24; a frame 80 or more below gets 0.
        if (parentFrame != null) {
            int parentL = paddingLeft, parentT = paddingTop;
            // A view's left and top are skipped when its parent is a ViewPager or DrawerLayout, so
            // a page's or drawer's position does not reduce the insets.
            for (View view = this; view != parentFrame; view = (View)view.getParent()) {
                if (view.getParent() instanceof ViewPager || view.getParent() instanceof DrawerLayout)
                    continue;
                parentL += view.getLeft();
                parentT += view.getTop();
            }

            // Distance from this frame's edges to the parent's right and bottom. With a parent
            // 1080 wide and this frame at left 0, 1080 wide, with no padding, the result is 0, so
            // the right inset passes through whole.
            int parentR = parentFrame.getWidth() - parentL - width + cpw;
            int parentB = parentFrame.getHeight() - parentT - height + cph;

            contentInset.left = Math.max(0, parentFrame.contentInset.left - parentL);
            contentInset.top = Math.max(0, parentFrame.contentInset.top - parentT);
            contentInset.right = Math.max(0, parentFrame.contentInset.right - parentR);
            contentInset.bottom = Math.max(0, parentFrame.contentInset.bottom - parentB);

            bottomInset = Math.max(0, parentFrame.bottomInset - parentB);
        } else {
            // A root frame uses the window insets, or zeros before any arrive.
            if (windowInsets != null)
                contentInset.copyFrom(windowInsets);
            else
                contentInset.set(0, 0, 0, 0);

            // Example: root at screen y 0, height 2000, no bottom padding, softInputState 1200 and
            // extendedSoftInput 0 give 0 + 2000 - 0 - 1200 = 800; a zero state clears bottomInset.
            if (softInputState != 0) {
                getRootView().getLocationOnScreen(locationBuffer);
                bottomInset = locationBuffer[1] + height - paddingBottom - (softInputState + extendedSoftInput);
            } else {
                bottomInset = 0;
            }
        }

        // Fixed-side children are laid out first, against insets that anchored children have not
        // yet widened; each one exactly fills its side's strip, and a zero inset gives it zero
        // size.
        int contentW = width - cpw, contentH = height - cph;
        for (int i = getChildCount() - 1; i >= 0; --i) {
            View child = getChildAt(i);
            ContentLayoutParams lp = (ContentLayoutParams)child.getLayoutParams();
            if (lp.fixedSide == 0 || child.getVisibility() == View.GONE)
                continue;

            int cx, cy, cw, ch;
            switch (lp.fixedSide) {
                case 1: //LEFT
                    cx = paddingLeft;
                    cy = paddingTop;
                    cw = contentInset.left;
                    ch = contentH;
                    break;
                case 2: //TOP
                    cx = paddingLeft;
                    cy = paddingTop;
                    cw = contentW;
                    ch = contentInset.top;
                    break;
                case 3: //RIGHT
                    cx = width - paddingRight - contentInset.right;
                    cy = paddingTop;
                    cw = contentInset.right;
                    ch = contentH;
                    break;
                case 4: //BOTTOM
                    cx = paddingLeft;
                    cy = height - paddingBottom - contentInset.bottom;
                    cw = contentW;
                    ch = contentInset.bottom;
                    break;
                default:
                    // Side codes outside 1 to 4 collapse the child to zero size at 0,0.
                    cx = cy = cw = ch = 0;
                    break;
            }

            child.measure(
                View.MeasureSpec.makeMeasureSpec(cw, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(ch, View.MeasureSpec.EXACTLY));
            child.layout(cx, cy, cx + cw, cy + ch);
        }

        // measure and layout any ContentFrame-specific insetting children
        for (int i = getChildCount() - 1; i >= 0; --i) {
            View child = getChildAt(i);
            ContentLayoutParams lp = (ContentLayoutParams)child.getLayoutParams();
            // Anchored children go in reverse child order, so each one sees the insets already
            // widened by the children after it.
            if (lp.anchorSide == 0 || lp.fixedSide != 0 || child.getVisibility() == View.GONE)
                continue;

            layoutChild(child, lp, contentW, contentH);

            // Unless consumeInsets is set, the child's far edge plus its margin widens its side's
            // inset for later children; a top bar ending at 136 raises a top inset of 80 to 136. A
            // bottom child with the 0x10 flag raises bottomInset instead.
            if (!lp.consumeInsets) {
                switch (lp.anchorSide) {
                    case 1: //LEFT
                        contentInset.left = Math.max(contentInset.left, child.getRight() + lp.rightMargin);
                        break;
                    case 2: //TOP
                        contentInset.top = Math.max(contentInset.top, child.getBottom() + lp.bottomMargin);
                        break;
                    case 3: //RIGHT
                        contentInset.right = Math.max(contentInset.right, width - child.getLeft() + lp.leftMargin);
                        break;
                    case 4: //BOTTOM
                        if (lp.hasInsetFlag(0x10))
                            bottomInset = Math.max(bottomInset, height - child.getTop() + lp.topMargin);
                        else
                            contentInset.bottom = Math.max(contentInset.bottom, height - child.getTop() + lp.topMargin);
                        break;
                }
            }
        }

        // Extra insets reach only the plain children below, not the fixed-side or anchored ones.
        if (extraContentInset != null)
            contentInset.add(extraContentInset);

        // Plain children come last, in forward order, padded or offset by the final insets.
        for (int i = 0, childCount = getChildCount(); i < childCount; ++i) {
            View child = getChildAt(i);
            ContentLayoutParams lp = (ContentLayoutParams)child.getLayoutParams();
            if (lp.anchorSide != 0 || lp.fixedSide != 0 || child.getVisibility() == View.GONE)
                continue;

            layoutChild(child, lp, contentW, contentH);
        }
    }

    @Override
    public void onMeasure(int paramInt1, int paramInt2) {
        // Takes the spec sizes whatever their mode and measures no children; children are measured
        // during onLayout.
        setMeasuredDimension(View.MeasureSpec.getSize(paramInt1), View.MeasureSpec.getSize(paramInt2));
    }

    /**
     * Stores the values as the child's base padding, which layoutChild applies only when the child
     * has inset flags; layout is requested only on a change.
     */
    public void setChildPadding(View child, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        ContentLayoutParams lp = (ContentLayoutParams)child.getLayoutParams();
        if (lp.extraLeft != paddingLeft || lp.extraTop != paddingTop || lp.extraRight != paddingRight || lp.extraBottom != paddingBottom) {
            lp.extraLeft = paddingLeft;
            lp.extraTop = paddingTop;
            lp.extraRight = paddingRight;
            lp.extraBottom = paddingBottom;
            child.requestLayout();
        }
    }

    /**
     * Counted together with softInputState in a root frame's bottomInset.
     */
    public void setExtendedSoftInput(int value) {
        if (extendedSoftInput != value) {
            extendedSoftInput = value;
            requestLayout();
        }
    }

    /**
     * All zeros with nothing stored does nothing; otherwise layout is requested only when a value
     * changes.
     */
    public void setExtraContentInset(int left, int top, int right, int bottom) {
        if (extraContentInset == null) {
            if (left == 0 && top == 0 && right == 0 && bottom == 0)
                return;

            extraContentInset = new EdgeOffsets(left, top, right, bottom);
            requestLayout();
        } else if (extraContentInset.left != left || extraContentInset.top != top || extraContentInset.right != right || extraContentInset.bottom != bottom) {
            extraContentInset.set(left, top, right, bottom);
            requestLayout();
        }
    }

    @Override
    public void setSoftInputState(boolean animated, int height, int duration) {
        // Only a change of the height value triggers a relayout.
        if (softInputState != height) {
            softInputState = height;
            requestLayout();
        }
    }

    @Override
    public void setSystemUiVisibility(int visibility) {
        // The two layout flags are always added, so the frame is laid out behind the status and
        // navigation bars whatever the caller passes.
        super.setSystemUiVisibility(visibility |
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * Skips the call when the padding is unchanged; reflection failures are rethrown as unchecked
     * exceptions.
     */
    public final void setPaddingCompat(View view, int left, int top, int right, int bottom) {
        if (view.getPaddingLeft() != left || view.getPaddingTop() != top || view.getPaddingRight() != right || view.getPaddingBottom() != bottom) {
            if (setPaddingMethod != null) {
                try {
                    setPaddingMethod.invoke(view, left, top, right, bottom);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e);
                }
            } else {
                view.setPadding(left, top, right, bottom);
            }
        }
    }

    public ContentFrame(Context context, AttributeSet attrset) {
        // Same field reset and configure() call as the one-argument constructor.
        super(context, attrset);

        parentFrame = null;
        parentLayoutParams = null;
        touchOutsideListener = null;
        touchOutsideView = null;
        cancelPending = false;
        pendingTouchView = null;
        cancelRunnable = null;

        configure();
    }

    public ContentFrame(Context context, AttributeSet attributeset, int i) {
        // Same field reset and configure() call as the other constructors.
        super(context, attributeset, i);

        parentFrame = null;
        parentLayoutParams = null;
        touchOutsideListener = null;
        touchOutsideView = null;
        cancelPending = false;
        pendingTouchView = null;
        cancelRunnable = null;

        configure();
    }
}
