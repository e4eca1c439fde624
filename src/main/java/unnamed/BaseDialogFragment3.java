/*
 * Base for a dialog fragment that shows its view inside a full-window PopupContainer. onCreate
 * applies the popup style and builds the container. onCreateDialog makes a dialog whose back key
 * calls dismissOrFinish. onActivityCreated then makes the container the dialog's content and adds
 * the fragment view to it, tagged TAG_CONTENT. The container centers that tagged view, pins every
 * other child to the top (tablet resources) or the bottom, and dismisses the dialog on a press
 * outside the tagged view.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.brirotix.orbic.R;

public abstract class BaseDialogFragment3 extends AppDialogFragment implements LoginState.LoginStateListener {

    /**
     * Created in onCreate and used by onActivityCreated and requestRelayout, so both of those need
     * onCreate to have run first.
     */
    public PopupContainer container;
    /** The popup's own action bar, when its layout has one. */
    public ToolbarView toolbarView;
    public long lastResumeTime;
    /**
     * Applied to the dialog window only in onCreateDialog, so setSoftInputMode2 affects only
     * dialogs created after the call.
     */
    public int softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

    /**
     * True within one second of the last onResume; for example, resumed at 10,000 ms and checked
     * at 10,600 ms gives 600 < 1000, so true.
     */
    public boolean isRecentlyResumed() {
        return System.currentTimeMillis() - lastResumeTime < 1000;
    }

    public class PopupContainer extends FrameLayout {

        public PopupContainer(Context context) {
            super(context);
            setFitsSystemWindows(true);
        }

        @Override
        public void onLayout(boolean changed, int left, int top, int right, int bottom) {
            // The child tagged TAG_CONTENT is centered, and every other child is placed by
            // layoutAligned through delegateLayoutChild.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if ("TAG_CONTENT".equals(child.getTag())) {
                    layoutCentered(child, this);
                } else {
                    delegateLayoutChild(BaseDialogFragment3.this, child, this, left, top, right, bottom);
                }
            }
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // width and height are the space inside the padding; contentWidth and contentHeight
            // add the padding back, so they equal the sizes given by the specs.
            int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
            int contentWidth = width + getPaddingLeft() + getPaddingRight();
            int contentHeight = height + getPaddingTop() + getPaddingBottom();
            // The content child is measured exactly to the area inside the padding; other children
            // get the full width and exactly their layout-param height.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if ("TAG_CONTENT".equals(child.getTag())) {
                    measureExact(child, this, width, height);
                } else {
                    ViewGroup.LayoutParams lp = child.getLayoutParams();
                    child.measure(
                            MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
                }
            }
            setMeasuredDimension(contentWidth, contentHeight);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Falls back to the first child when no child is tagged TAG_CONTENT.
            View content = getChildAt(0);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if ("TAG_CONTENT".equals(child.getTag())) {
                    content = child;
                    break;
                }
            }
            // A press that starts outside the content bounds is always consumed; it dismisses only
            // when the fragment is resumed and cancelable.
            if (event.getAction() == MotionEvent.ACTION_DOWN && (x < content.getLeft() || x > content.getRight() || y < content.getTop() || y > content.getBottom())) {
                if (isResumed() && isCancelable()) {
                    dismiss();
                }
                return true;
            }
            return super.onTouchEvent(event);
        }
    }

    public static void delegateLayoutChild(BaseDialogFragment3 dlg, View child, ViewGroup group, int l, int t, int r, int b) {
        dlg.layoutAligned(child, group, l, t, r, b);
    }

    public void layoutCentered(View child, ViewGroup group) {
        // Centers within the padded area; with width 1080, no padding and a child 800 wide, x = (0
        // + 1080 - 0 - 800) / 2 = 140.
        int x = (group.getPaddingLeft() + group.getWidth() - group.getPaddingRight() - child.getMeasuredWidth()) / 2;
        int y = (group.getPaddingTop() + group.getHeight() - group.getPaddingBottom() - child.getMeasuredHeight()) / 2;
        child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
    }

    public final void layoutAligned(View child, ViewGroup group, int l, int t, int r, int b) {
        // On tablet resources the child spans l..r with its top at t; otherwise its bottom sits at
        // b minus the bottom padding, e.g. b 2000, padding 48 and height 300 give top 1652 and
        // bottom 1952.
        if (Utilities.isTabletResources(child.getResources())) {
            child.layout(l, t, r, t + child.getMeasuredHeight());
        } else {
            child.layout(l, b - child.getMeasuredHeight() - group.getPaddingBottom(), r, b - group.getPaddingBottom());
        }
    }

    public void measureExact(View child, ViewGroup group, int width, int height) {
        child.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The back key goes to dismissOrFinish instead of the default dialog handling.
        Dialog dialog = new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                dismissOrFinish();
            }
        };
        dialog.getWindow().setSoftInputMode(softInputMode);
        return dialog;
    }

    public void dismissOrFinish() {
        // A popup that can't be cancelled is not just closed; the back key finishes the whole
        // activity.
        if (isCancelable()) {
            getDialog().cancel();
        } else {
            getActivity().finish();
        }
    }

    public ToolbarView getToolbarView() {
        return toolbarView;
    }

    public void setToolbarView(View view) {
        // The cast throws ClassCastException unless view is a ToolbarView.
        toolbarView = (ToolbarView) view;
    }

    public void requestRelayout() {
        container.requestLayout();
    }

    public void setSoftInputMode2(int softInputMode) {
        this.softInputMode = softInputMode;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Copies the window's current attributes and overrides only the size, so the container
        // fills the window.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getDialog().getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().setContentView(container, params);

        View view = getView();

        if (view != null) {
            // The tag is what PopupContainer looks for when measuring, laying out and hit-testing
            // the content.
            view.setTag("TAG_CONTENT");
            container.addView(view);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style is in place before onCreateDialog reads getTheme().
        setStyle(STYLE_NORMAL, R.style.AppTheme_Popup);

        container = new PopupContainer(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        lastResumeTime = System.currentTimeMillis();
    }
}
