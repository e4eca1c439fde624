/*
 * A full-size frame holding one vertical list of menu rows, which is built from a Menu and placed
 * next to an anchor rectangle. Clicks on the frame itself, which is tagged MENU_TAG, report a
 * dismiss, and clicks on a row report an item click. Both go to the current listener, which falls
 * back to a no-op instance so it is never null. Each constructor sets up the no-op listener and an
 * empty anchor before calling initView.
 */
package com.brirotix.app.menu;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;

import androidx.core.view.MenuItemCompat;

public final class BaseMenuLayout extends FrameLayout implements View.OnClickListener {
    public Rect anchorRect;
    public LinearLayout contentList;
    public MenuListener listener;
    /**
     * Stands in whenever no listener is set, so onClick can call through without a null check.
     */
    public final MenuListener noOpListener;

    public interface MenuListener {
        void onDismiss();

        void onItemClick(View view);
    }

    public BaseMenuLayout(Context context) {
        super(context);
        this.noOpListener = new MenuListener() { 
            @Override 
            public void onItemClick(View view) {
            }

            @Override 
            public void onDismiss() {
            }
        };
        this.anchorRect = new Rect();
        initView();
    }

    public BaseMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.noOpListener = new MenuListener() { 
            @Override 
            public void onItemClick(View view) {
            }

            @Override 
            public void onDismiss() {
            }
        };
        this.anchorRect = new Rect();
        initView();
    }

    public BaseMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.noOpListener = new MenuListener() { 
            @Override 
            public void onItemClick(View view) {
            }

            @Override 
            public void onDismiss() {
            }
        };
        this.anchorRect = new Rect();
        initView();
    }

    public final void initView() {
        setOnClickListener(this);
        setTag("MENU_TAG");
        // Inflated with no parent, so it gets no layout params from the XML; they are set on the
        // next line, with -2 meaning WRAP_CONTENT.
        this.contentList = (LinearLayout) View.inflate(getContext(), R.layout.base_menu_list, null);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(-2, -2);
        this.contentList.setLayoutParams(contentParams);
        this.listener = this.noOpListener;
    }

    public View getContent() {
        return this.contentList;
    }

    public void setMenuListener(MenuListener listener) {
        if (listener == null) {
            listener = this.noOpListener;
        }
        this.listener = listener;
    }

    public void setAnchorRect(Rect anchorRect) {
        // Stored by reference, so later changes to the caller's Rect affect the next layout pass;
        // a null here would make onLayout throw.
        this.anchorRect = anchorRect;
    }

    public LinearLayout getList() {
        return this.contentList;
    }

    public void inflateMenu(Menu menu) {
        // The list is detached from the frame before its rows are cleared and it is re-added, so
        // repeated calls do not hit addView's already-has-parent error.
        removeAllViews();
        this.contentList.removeAllViews();
        // -1 is MATCH_PARENT; all rows share one params object with a fixed height from dimens.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(-1, (int) getResources().getDimension(R.dimen.collection_menu_item_height));
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // The cast requires the root of base_menu_item_layout to be this TextView type.
            TextView itemView = (TextView) View.inflate(getContext(), R.layout.base_menu_item_layout, null);
            itemView.setText(item.getTitle());
            itemView.setLayoutParams(itemParams);
            // The row's view id is the menu item id, so onItemClick can tell which item was
            // tapped.
            itemView.setId(item.getItemId());
            Drawable icon = item.getIcon();
            if (icon != null) {
                // The tint list comes from the item, and a null icon is skipped.
                icon.setTintList(MenuItemCompat.getIconTintList(item));
            }
            itemView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
            // 0 is VISIBLE and 8 is GONE; hidden items still get a row, but it takes no space.
            itemView.setVisibility(item.isVisible() ? 0 : 8);
            // Rows share this listener but get no MENU_TAG here, so their clicks take the
            // onItemClick path.
            itemView.setOnClickListener(this);
            this.contentList.addView(itemView);
        }
        addView(this.contentList);
    }

    @Override 
    public void onClick(View v) {
        // Only the frame carries MENU_TAG, set in initView, so a tap that reaches the frame
        // dismisses.
        if ("MENU_TAG".equals(v.getTag())) {
            this.listener.onDismiss();
        } else {
            this.listener.onItemClick(v);
        }
    }

    // Places the list against a corner of the anchor rect where it fits, else at the left edge.
    @Override 
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Example: frame (0,0,1080,1920), anchor (800,100,1000,200), list 400x600. Since
        // 1000-400=600>0 and 100+600=700<1920, the first branch places the list at
        // (600,100,1000,700). Measured sizes come from the preceding measure pass.
        int listWidth = this.contentList.getMeasuredWidth();
        int listHeight = this.contentList.getMeasuredHeight();
        int itemLeft = this.anchorRect.left;
        int itemTop = this.anchorRect.top;
        int itemRight = this.anchorRect.right;
        int itemBottom = this.anchorRect.bottom;
        // The tries go in order: right-aligned opening downward, right-aligned opening upward,
        // then the same two left-aligned; comparisons are strict, so exactly touching an edge
        // counts as not fitting.
        if (itemRight - listWidth > left && itemTop + listHeight < bottom) {
            this.contentList.layout(itemRight - listWidth, itemTop, itemRight, itemTop + listHeight);
        } else if (itemRight - listWidth > left && itemBottom - listHeight > top) {
            this.contentList.layout(itemRight - listWidth, itemBottom - listHeight, itemRight, itemBottom);
        } else if (itemLeft + listWidth < right && itemTop + listHeight < bottom) {
            this.contentList.layout(itemLeft, itemTop, itemLeft + listWidth, itemTop + listHeight);
        } else if (itemLeft + listWidth < right && itemBottom - listHeight > top) {
            this.contentList.layout(itemLeft, itemBottom - listHeight, itemLeft + listWidth, itemBottom);
        } else {
            // The fallback keeps the anchor's top, so a tall list can run past the bottom.
            this.contentList.layout(left, itemTop, left + listWidth, itemTop + listHeight);
        }
    }
}
