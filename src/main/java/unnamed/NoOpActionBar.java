/*
 * A do-nothing ToolbarView: every setter and action ignores its input, and getters return fixed
 * neutral values. Those values are zero for sizes and offset, null for the question-mark view, a
 * shared no-op StateListener and a click listener that ignores clicks. Callers can hold it in
 * place of a real toolbar and call any method without null checks. It has no fields that change,
 * so one shared instance from getInstance serves all users.
 */
package unnamed;

import android.view.View;

/**
 * @Class unnamed.NoOpActionBar
 */

public class NoOpActionBar implements ToolbarView {

    public static final NoOpActionBar instance = new NoOpActionBar();
    /**
     * Built once, so getNavigationBtnClickListener returns this same object every time;
     * setNavigationBtnClickListener never replaces it.
     */
    public static final View.OnClickListener navigationClickListener = view -> onNavigationClick(view);

    public static NoOpActionBar getInstance() {
        return instance;
    }

    private static void onNavigationClick(View view) {
    }

    @Override
    public void setExpanded(boolean expanded) {
    }

    @Override
    public void setNavigationIcon(int iconId, int contentDescriptionId) {
    }

    @Override
    public void setNavigationIcon(int iconId) {
    }

    @Override
    public void setTitle(int stringId) {
    }

    @Override
    public void setTitle(FormattedText2 title) {
    }

    @Override
    public void setSubTitle(FormattedText2 subtitle) {
    }

    @Override
    public void setActionButtons(ActionButton... buttons) {
    }

    @Override
    public void setBackgroundResource(int resId) {
    }


    @Override
    public void reset() {
    }

    @Override
    public void setSideBarTitle(CharSequence text) {
    }

    @Override
    public void setSideBarMiTitle(CharSequence text) {
    }

    @Override
    public void setNavigationBtnClickListener(View.OnClickListener listener) {
    }

    @Override
    public View.OnClickListener getNavigationBtnClickListener() {
        return navigationClickListener;
    }

    @Override
    public void setSidebarLongClickListener(View.OnLongClickListener listener) {
    }

    @Override
    public void collapse() {
    }

    @Override
    public StateListener getDelegate() {
        // Returns the shared no-op listener whatever was passed to setDelegate, which is ignored.
        return NoOpStateListener.getInstance();
    }

    @Override
    public void setDelegate(StateListener delegate) {
    }

    @Override
    public void setTabIds(int... tabIds) {

    }

    @Override
    public void setTabNames(String... tabNames) {

    }

    @Override
    public void setTabsVisible(boolean visible) {

    }

    @Override
    public int getTabHeight() {
        // Zero, like getHeight and getOffset, so any size math that uses it adds nothing.
        return 0;
    }

    @Override
    public void setTabIndicatorPosition(float offset) {

    }

    @Override
    public void setOffset(float offset) {

    }

    @Override
    public float getOffset() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public void setTextColor(int color) {

    }

    @Override
    public void setCustomLayout(CustomLayout layout) {

    }

    @Override
    public View getQuestionMarkView() {
        // Null, so a caller must check before using the view.
        return null;
    }

    @Override
    public void setQuestionMarkVisible(boolean visible, View.OnClickListener listener) {

    }
}
