/*
 * The contract for a toolbar with a collapsible offset, tabs, a sidebar title, a navigation
 * button, a question mark, action buttons and an optional custom layout. State changes go to a
 * StateListener, read and replaced through getDelegate and setDelegate. Titles and icons each have
 * two overloads.
 */
package unnamed;

import android.view.View;

public interface ToolbarView{

    int getHeight();

    int getTabHeight();
    float getOffset();

    void setOffset(float offset);

    void setTextColor(int color);

    /**
     * Tab ids and tab names are passed as separate variable-length lists.
     */
    void setTabIds(int... ids);

    void setSideBarTitle(CharSequence title);

    void setSideBarMiTitle(CharSequence miTitle);

    void setTabNames(String... names);

    void setNavigationBtnClickListener(View.OnClickListener onClickListener);

    void setSubTitle(FormattedText2 subTitle);

    void setTabsVisible(boolean visible);

    StateListener getDelegate();

    void setDelegate(StateListener delegate);

    void setExpanded(boolean expanded);

    void setTabIndicatorPosition(float position);

    void setCustomLayout(CustomLayout customLayout);

    void collapse();

    void setTitle(int res);

    void setTitle(FormattedText2 title);

    void setSidebarLongClickListener(View.OnLongClickListener onLongClickListener);

    void setNavigationIcon(int resId);

    /**
     * This overload adds a tint color to the drawable resource id.
     */
    void setNavigationIcon(int drawableResID, int tintColor);

    /**
     * Visibility and the click listener are set in one call, and getQuestionMarkView returns the
     * view they apply to.
     */
    void setQuestionMarkVisible(boolean visible, View.OnClickListener onQuestionMarkClickListener);

    View getQuestionMarkView();

    View.OnClickListener getNavigationBtnClickListener();

    void setActionButtons(ActionButton... actionButtons);
    void setBackgroundResource(int backgroundRes);

    void reset();
}
