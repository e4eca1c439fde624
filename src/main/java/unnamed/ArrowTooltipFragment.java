/*
 * Shows a tooltip whose layout, anchor and arrow geometry all come from a TooltipDelegate, which
 * must be set before the fragment is created. onCreate copies the layout id, anchor view id and
 * the two fractional points from the delegate, or removes the fragment when there is none.
 * onCreateView then inflates the layout, finds the anchor view inside it and adds an
 * ArrowConnectorView whose provider works out both arrow ends on demand from those fields.
 * showTooltip and dismiss hand off to the delegate, guarded by the shown and dismissed flags, and
 * taps on the root view go to the delegate's click listener.
 */
package unnamed;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.ui.components.ArrowConnectorView;

public class ArrowTooltipFragment extends androidx.fragment.app.AppFragment {
    /**
     * Fractions of the in-layout anchor view's visible width and height where the arrow starts,
     * copied from the delegate in onCreate.
     */
    public PointF anchorPoint;
    public View anchorView;
    /**
     * Id looked up in the inflated layout in onCreateView to fill anchorView.
     */
    public int anchorViewId;
    /**
     * Fractions of the delegate's anchor view's visible size where the arrow ends, copied in
     * onCreate.
     */
    public PointF arrowPoint;
    /**
     * Set by dismiss and never cleared in this class, so dismiss reaches the delegate at most once
     * per instance.
     */
    public boolean dismissed;
    public TooltipDelegate delegate;
    public int layoutId;
    public boolean shown;

    /**
     * getArrowPoint, getAnchorViewId, getAnchorPoint and getLayoutId are read once in onCreate and
     * createLayoutParams once per onCreateView, while getAnchorView and getClickListener are asked
     * again each time the arrow or a tap needs them.
     */
    public interface TooltipDelegate {
        ViewGroup.LayoutParams createLayoutParams(View view);

        void dismiss();

        int getAnchorViewId();

        PointF getAnchorPoint();

        View getAnchorView();

        PointF getArrowPoint();

        View.OnClickListener getClickListener();

        int getLayoutId();

        void show();
    }

    /**
     * The listener is fetched at tap time, so a listener the delegate changes applies to the next
     * tap. With no delegate or no listener the tap does nothing.
     */
    private void onTooltipClick(View view) {
        View.OnClickListener clickListener;
        TooltipDelegate tooltipDelegate = this.delegate;
        if (tooltipDelegate != null) {
            clickListener = tooltipDelegate.getClickListener();
        } else {
            clickListener = null;
        }
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    /**
     * Without a delegate nothing changes, and dismissed is left false, so a later call after
     * setDelegate still works.
     */
    public void dismiss() {
        TooltipDelegate tooltipDelegate = this.delegate;
        if (tooltipDelegate != null && !this.dismissed) {
            tooltipDelegate.dismiss();
            this.shown = false;
            this.dismissed = true;
        }
    }

    /**
     * Maps fractional coordinates onto the view's locally visible rectangle, truncating to whole
     * pixels. For a visible rect (0,0)-(200,100) and point (0.5, 1.0) the result is (100, 100). A
     * null view gives null, which the arrow provider passes on unchanged.
     */
    public final Point getPointInView(View view, PointF pointF) {
        if (view == null) {
            return null;
        }
        Rect rect = new Rect();
        view.getLocalVisibleRect(rect);
        return new Point((int) (rect.left + (rect.width() * pointF.x)), (int) (rect.top + (rect.height() * pointF.y)));
    }

    public boolean isDismissed() {
        return this.dismissed;
    }

    public boolean isShown() {
        return this.shown;
    }

    public void setDelegate(TooltipDelegate tooltipDelegate) {
        this.delegate = tooltipDelegate;
    }

    /**
     * Shows at most once while shown is true. Because dismiss clears shown but this check ignores
     * dismissed, a call after dismiss reaches the delegate's show again.
     */
    public void showTooltip() {
        TooltipDelegate tooltipDelegate = this.delegate;
        if (tooltipDelegate != null && !this.shown) {
            tooltipDelegate.show();
            this.shown = true;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        TooltipDelegate tooltipDelegate = this.delegate;
        if (tooltipDelegate != null) {
            this.arrowPoint = tooltipDelegate.getArrowPoint();
            this.anchorViewId = this.delegate.getAnchorViewId();
            this.anchorPoint = this.delegate.getAnchorPoint();
            this.layoutId = this.delegate.getLayoutId();
            return;
        }
        // Without a delegate none of the fields can be filled, so the fragment removes itself.
        // onCreateView separately returns the superclass view unchanged in that case.
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflation from layoutId only happens when the superclass supplies no view; attachToRoot
        // is false, so the parent is used just for layout params. Either way the delegate's layout
        // params are applied.
        View view = super.onCreateView(layoutInflater, viewGroup, bundle);
        if (this.delegate == null) {
            return view;
        }
        if (view == null) {
            view = layoutInflater.inflate(this.layoutId, viewGroup, false);
        }
        view.setLayoutParams(this.delegate.createLayoutParams(view));
        // Null when the layout has no view with anchorViewId; the arrow's start point is then null
        // too.
        this.anchorView = view.findViewById(this.anchorViewId);
        // The connector is added as the last child of the root, so it draws above the other
        // children; the root must therefore be a ViewGroup for the cast below.
        ArrowConnectorView arrowConnectorView = new ArrowConnectorView(getContext());
        arrowConnectorView.setArrowConnectorDataProvider(new ArrowConnectorView.ArrowDataProvider() {
            @Override
            public float getCurvature() {
                return ArrowConnectorDefaults.getArrowRatio(this);
            }

            @Override
            public Point getEndPoint() {
                ArrowTooltipFragment arrowTooltipFragment = ArrowTooltipFragment.this;
                // The end view is fetched from the delegate on each call rather than cached, and
                // arrowPoint gives the fractional spot inside it.
                return ArrowTooltipFragment.pointInView(arrowTooltipFragment, getEndView(), ArrowTooltipFragment.getArrowPoint(arrowTooltipFragment));
            }

            @Override
            public View getEndView() {
                return ArrowTooltipFragment.getDelegate(ArrowTooltipFragment.this).getAnchorView();
            }

            @Override
            public Point getStartPoint() {
                ArrowTooltipFragment arrowTooltipFragment = ArrowTooltipFragment.this;
                // Starts at anchorPoint inside the anchor view found in this fragment's own
                // layout.
                return ArrowTooltipFragment.pointInView(arrowTooltipFragment, getStartView(), ArrowTooltipFragment.getAnchorPoint(arrowTooltipFragment));
            }

            @Override
            public View getStartView() {
                return ArrowTooltipFragment.getAnchorView(ArrowTooltipFragment.this);
            }
        });
        ((ViewGroup) view).addView(arrowConnectorView);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Makes the whole tooltip root take taps and pass them to onTooltipClick.
        view.setClickable(true);
        view.setOnClickListener(clickedView -> onTooltipClick(clickedView));
    }

    /**
     * These static accessors read the given fragment's fields, and the arrow provider reaches
     * fragment state through them.
     */
    public static PointF getAnchorPoint(ArrowTooltipFragment arrowTooltipFragment) {
        return arrowTooltipFragment.anchorPoint;
    }

    public static View getAnchorView(ArrowTooltipFragment arrowTooltipFragment) {
        return arrowTooltipFragment.anchorView;
    }

    public static PointF getArrowPoint(ArrowTooltipFragment arrowTooltipFragment) {
        return arrowTooltipFragment.arrowPoint;
    }

    public static TooltipDelegate getDelegate(ArrowTooltipFragment arrowTooltipFragment) {
        return arrowTooltipFragment.delegate;
    }

    public static Point pointInView(ArrowTooltipFragment arrowTooltipFragment, View view, PointF pointF) {
        return arrowTooltipFragment.getPointInView(view, pointF);
    }
}
