/*
 * Bridges fragment code and a transition framework, passing transitions as plain Objects so the
 * concrete subclass decides their type. Subclasses implement the target, merging and epicenter
 * operations. The base class supplies defaults that do nothing, return false or null, or finish at
 * once. It also provides view helpers that compute screen bounds, swap and restore transition
 * names around shared elements, and collect named views from a hierarchy.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class TransitionImpl {
    public abstract void addMultipleTransitions(Object transition, Object first, ArrayList<View> firstViews, Object second,
            ArrayList<View> secondViews, Object third, ArrayList<View> thirdViews);

    public abstract void addTarget(Object transition, View view);

    public abstract Object cloneTransition(Object transition);

    public abstract boolean canHandle(Object transition);

    public abstract void beginDelayedTransition(ViewGroup sceneRoot, Object transition);

    public abstract void removeTargets(Object transition, View view, ArrayList<View> views);

    public abstract void replaceTargets(Object transition, ArrayList<View> oldTargets, ArrayList<View> newTargets);

    public abstract void setEpicenterView(Object transition, View epicenterView, ArrayList<View> friendViews);

    public abstract void setTargetList(Object transition, ArrayList<View> targets);
    public abstract Object wrapWithTransitionSet(Object transition);
    public abstract Object mergeSequential(Object first, Object second, Object third);
    public abstract Object mergeTogether(Object first, Object second, Object third);
    public abstract void setEpicenterRect(Object transition, Rect rect);
    public abstract void excludeTarget(Object transition, View view);

    public Object beginTransitionSet(ViewGroup sceneRoot, Object transition) {
        return null;
    }

    /**
     * Leaves the rect unchanged for a detached view. Otherwise it maps the view's own bounds
     * through its matrix into parent coordinates, then through each ancestor's scroll, matrix and
     * position, and finally adds the root view's screen location before rounding into the rect.
     */
    public void getBoundsOnScreen(View view, Rect epicenter) {
        if (!view.isAttachedToWindow()) {
            return;
        }
        RectF bounds = new RectF();
        bounds.set(0, 0, view.getWidth(), view.getHeight());
        view.getMatrix().mapRect(bounds);
        bounds.offset(view.getLeft(), view.getTop());
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            View parentView = (View) parent;
            bounds.offset(-parentView.getScrollX(), -parentView.getScrollY());
            parentView.getMatrix().mapRect(bounds);
            bounds.offset(parentView.getLeft(), parentView.getTop());
            parent = parentView.getParent();
        }
        int[] loc = new int[2];
        view.getRootView().getLocationOnScreen(loc);
        bounds.offset(loc[0], loc[1]);
        epicenter.set(Math.round(bounds.left), Math.round(bounds.top),
                Math.round(bounds.right), Math.round(bounds.bottom));
    }

    /**
     * Always false here; when INFO logging is enabled for the FragmentManager tag, it logs how to
     * enable seeking.
     */
    public boolean isSeekingSupported() {
        if (android.util.Log.isLoggable("FragmentManager", android.util.Log.INFO)) {
            Log.i("FragmentManager", "Older versions of AndroidX Transition do not support seeking." +
                    " Add dependency on AndroidX Transition 1.5.0 or higher to enable seeking.");
        }
        return false;
    }

    public boolean isSeekable(Object transition) {
        return false;
    }

    public void setListenerForTransition(Object transition, Runnable transitionCompleteRunnable) {
    }

    /**
     * Returns the views' transition names in list order and clears each name on its view, so
     * callers must keep the list to restore the names.
     */
    public ArrayList<String> captureTransitionNames(ArrayList<View> sharedViews) {
        final ArrayList<String> transitionNames = new ArrayList<>();
        final int sharedViewCount = sharedViews.size();
        for (int i = 0; i < sharedViewCount; i++) {
            View view = sharedViews.get(i);
            transitionNames.add(ViewInvalidator.getTransitionName(view));
            ViewInvalidator.setTransitionName(view, null);
        }
        return transitionNames;
    }

    public void setProgress(Object transitionObj, float progress) {
    }

    public void startTransition(androidx.fragment.app.AppFragment inFragment, Object transitionObj,
            CancelSignal cancellationSignal, Runnable completeRunnable) {
        startTransitionWithCallbacks(inFragment, transitionObj, cancellationSignal, null,
                completeRunnable);
    }

    /**
     * The default ignores the fragment, signal and start callback, and runs completeRunnable
     * synchronously.
     */
    public void startTransitionWithCallbacks(androidx.fragment.app.AppFragment inFragment, Object transitionObj,
            CancelSignal cancellationSignal, Runnable startedRunnable, Runnable completeRunnable) {
        completeRunnable.run();
    }

    public void setSelectedTransition(Object transition) {
    }

    /**
     * Loops count = sharedElementsOut.size() times, so sharedElementsIn must be at least that
     * long, and every non-null in-view name needs an entry in nameOverrides because equals is
     * called on the looked-up value. Each named in-view gives its name to the out-view whose
     * shared name equals the override. The pre-draw listener then restores each out-view to
     * sharedElementNames and each in-view to its saved name, null included.
     */
    public void setNameOverrides(
            View sceneRoot,
            final ArrayList<View> sharedElementsIn,
            final ArrayList<View> sharedElementsOut,
            final ArrayList<String> sharedElementNames,
            final Map<String, String> nameOverrides
    ) {
        final int count = sharedElementsOut.size();
        final ArrayList<String> removedNames = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View view = sharedElementsIn.get(i);
            String name = ViewInvalidator.getTransitionName(view);
            removedNames.add(name);
            if (name != null) {
                ViewInvalidator.setTransitionName(view, null);
                String targetName = nameOverrides.get(name);
                for (int j = 0; j < count; j++) {
                    if (targetName.equals(sharedElementNames.get(j))) {
                        ViewInvalidator.setTransitionName(sharedElementsOut.get(j), name);
                        break;
                    }
                }
            }
        }
        androidx.core.view.OneShotPreDrawListener.add(sceneRoot,new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < count; i++) {
                    ViewInvalidator.setTransitionName(sharedElementsOut.get(i), sharedElementNames.get(i));
                    ViewInvalidator.setTransitionName(sharedElementsIn.get(i), removedNames.get(i));
                }
            }
        });
    }

    public static boolean isListNullOrEmpty(List list) {
        return list == null || list.isEmpty();
    }

    /**
     * Compares by identity and checks only the first max entries, so views beyond that prefix are
     * not considered.
     */
    public static boolean containsViewUpTo(List<View> views, View view, int max) {
        for (int i = 0; i < max; i++){
            if (views.get(i) == view) return true;
        }
        return false;
    }

    /**
     * Breadth-first: nothing happens if top is already in the list; otherwise top is appended when
     * it has a transition name, and the loop visits only views appended by this call. A child is
     * appended only when it is named, and unnamed groups are never descended into, so named views
     * beneath them are not collected. If top has no name, the list does not grow and the loop does
     * not run.
     */
    public static void collectTransitionViews(List<View> outViews, View top) {
        int count = outViews.size();
        if (containsViewUpTo(outViews, top, count)) {
            return;
        }
        String transitionName = ViewInvalidator.getTransitionName(top);
        if (transitionName != null) {
            outViews.add(top);
        }
        // Walk the newly added views in order, appending their named children as they are found.
        for (int i = count; i < outViews.size(); i++) {
            View view = outViews.get(i);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                int childCount = group.getChildCount();
                for (int index = 0; index < childCount; ++index) {
                    View child = group.getChildAt(index);
                    if (!containsViewUpTo(outViews, child, count)
                            && ViewInvalidator.getTransitionName(child) != null) {
                        outViews.add(child);
                    }
                }
            }
        }
    }

}
